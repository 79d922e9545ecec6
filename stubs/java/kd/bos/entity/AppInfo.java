// Plain stand-in of the host platform: the metadata of an application, its number and id.
package kd.bos.entity;

public class AppInfo {

    private final String number;

    private final String id;

    public AppInfo(String number, String id) {
        this.number = number;
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public String getId() {
        return id;
    }
}
