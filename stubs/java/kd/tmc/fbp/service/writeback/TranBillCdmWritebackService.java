// Small replacement of the sibling finance module: the ifm app's transfer-bill write-back service, setting paid status in the store.
package kd.tmc.fbp.service.writeback;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.BizService;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.fbp.common.bean.TransBillUpdatePaidInfo;

/**
 * Registered as "tranBillCdmWritebackService". Its one method, updatePaidStatus, takes a
 * List of TransBillUpdatePaidInfo.
 */
public class TranBillCdmWritebackService implements BizService {

    private static final String TRANSFER_BILL_ENTITY = "ifm_transhandlebill";

    @Override
    public String name() {
        return "tranBillCdmWritebackService";
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(String method, Object... args) {
        if (!"updatePaidStatus".equals(method) || args.length != 1 || !(args[0] instanceof List)) {
            throw new KDBizException("tranBillCdmWritebackService has no method " + method + " for these arguments");
        }
        return updatePaidStatus((List<TransBillUpdatePaidInfo>) args[0]);
    }

    /**
     * Sets paidstatus of each stored transfer bill transBillId to paidStatus and its settletnumber
     * to the draft number. Each item is marked successful or failed with its message; the failed
     * items are returned, so an empty list means every item succeeded.
     */
    public List<TransBillUpdatePaidInfo> updatePaidStatus(List<TransBillUpdatePaidInfo> infos) {
        List<TransBillUpdatePaidInfo> failed = new ArrayList<>();
        for (TransBillUpdatePaidInfo info : infos) {
            DynamicObject bill = BusinessDataServiceHelper.loadSingle(info.getTransBillId(), TRANSFER_BILL_ENTITY);
            if (bill == null) {
                info.setSuccess(false);
                info.setErrorMsg("Transfer bill " + info.getTransBillId() + " does not exist.");
                failed.add(info);
                continue;
            }
            bill.set("paidstatus", info.getPaidStatus());
            bill.set("settletnumber", info.getDraftBillno());
            SaveServiceHelper.save(new DynamicObject[]{bill});
            info.setSuccess(true);
            info.setErrorMsg(null);
        }
        return failed;
    }
}
