// Plain stand-in of the host platform: the id of an application by its number.
package kd.bos.entity;

import java.util.Map;

public class AppMetadataCache {

    /** The apps whose id differs from their number. */
    private static final Map<String, String> IDS = Map.of("cdm", "0=GV6L3QZ3D+");

    /** The app of that number; its id is the known one (cdm: "0=GV6L3QZ3D+") or else the number. */
    public static AppInfo getAppInfo(String appNumber) {
        return new AppInfo(IDS.getOrDefault(appNumber, appNumber));
    }
}
