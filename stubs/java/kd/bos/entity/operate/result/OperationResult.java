// Plain stand-in of the host platform: the outcome of an operation.
package kd.bos.entity.operate.result;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OperationResult {

    private final List<OperateErrorInfo> errorInfos = new ArrayList<>();

    private List<Object> successPkIds;

    private final Map<Object, String> billNos = new LinkedHashMap<>();

    private int billCount;

    public void addErrorInfo(OperateErrorInfo info) {
        errorInfos.add(info);
    }

    /** The errors added so far, in order, as a new list. */
    public List<IOperateInfo> getAllErrorOrValidateInfo() {
        return new ArrayList<>(errorInfos);
    }

    /** The pks that succeeded; null until set. */
    public List<Object> getSuccessPkIds() {
        return successPkIds;
    }

    public void setSuccessPkIds(List<Object> successPkIds) {
        this.successPkIds = successPkIds;
    }

    /** pk -> bill number, live. */
    public Map<Object, String> getBillNos() {
        return billNos;
    }

    public int getBillCount() {
        return billCount;
    }

    public void setBillCount(int billCount) {
        this.billCount = billCount;
    }

    /** True while no error has been added. */
    public boolean isSuccess() {
        return errorInfos.isEmpty();
    }
}
