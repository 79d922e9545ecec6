// Plain stand-in of the host platform: the parameters for opening a list.
package kd.bos.list;

import kd.bos.form.FormShowParameter;

/**
 * Holds the bill form id, an isolation flag that starts true, and one filter holder.
 */
public class ListShowParameter extends FormShowParameter {

    private String billFormId;

    private boolean isolationOrg = true;

    private final ListFilterParameter listFilterParameter = new ListFilterParameter();

    public String getBillFormId() {
        return billFormId;
    }

    public void setBillFormId(String billFormId) {
        this.billFormId = billFormId;
    }

    public boolean isIsolationOrg() {
        return isolationOrg;
    }

    public void setIsolationOrg(boolean isolationOrg) {
        this.isolationOrg = isolationOrg;
    }

    public ListFilterParameter getListFilterParameter() {
        return listFilterParameter;
    }
}
