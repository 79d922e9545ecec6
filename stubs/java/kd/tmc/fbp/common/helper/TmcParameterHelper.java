// Small replacement of the sibling finance module: org-level app parameters, read through the platform.
package kd.tmc.fbp.common.helper;

import kd.bos.servicehelper.parameter.SystemParamServiceHelper;

public class TmcParameterHelper {

    /** The view type of org-level app parameters. */
    private static final String ORG_VIEW_TYPE = "08";

    /**
     * The value of parameter key of the app for the org: a Boolean, a String, a record or null.
     */
    public static Object getAppParameter(String appId, long orgId, String key) {
        return SystemParamServiceHelper.getAppParameter(appId, ORG_VIEW_TYPE, orgId, key);
    }
}
