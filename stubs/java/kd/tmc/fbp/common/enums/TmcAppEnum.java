// Small replacement of the sibling finance module: the treasury apps and their app ids.
package kd.tmc.fbp.common.enums;

import kd.bos.entity.AppMetadataCache;

public enum TmcAppEnum {
    CDM("cdm");

    private final String number;

    TmcAppEnum(String number) {
        this.number = number;
    }

    /**
     * The app id, as the platform's app metadata gives it for the app number, so it is one id with
     * AppMetadataCache.getAppInfo("cdm").getId().
     */
    public String getId() {
        return AppMetadataCache.getAppInfo(number).getId();
    }
}
