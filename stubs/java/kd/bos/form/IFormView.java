// Plain stand-in of the host platform: a form view, implemented by the host.
package kd.bos.form;

public interface IFormView {

    void showForm(FormShowParameter parameter);

    void showTipNotification(String message);
}
