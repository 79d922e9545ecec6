// Plain stand-in of the host platform: a plug-in of a form, bound to its view.
package kd.bos.form.plugin;

import kd.bos.form.IFormView;

public class AbstractFormPlugin {

    private final IFormView view;

    public AbstractFormPlugin(IFormView view) {
        this.view = view;
    }

    public IFormView getView() {
        return view;
    }
}
