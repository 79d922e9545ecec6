// Plain stand-in of the host platform: how a form opens.
package kd.bos.form;

public enum ShowType {
    MainNewTabPage,
    NewTabPage,
    Modal
}
