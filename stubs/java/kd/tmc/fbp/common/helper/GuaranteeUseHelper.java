// Small replacement of the sibling finance module: release, and cancel of release, of guarantee use kept in the store.
package kd.tmc.fbp.common.helper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tmc.fbp.common.model.guaranteeuse.GuaranteeUseReturnBean;

/**
 * A guarantee use is a stored record of entity "tmc_guaranteeuse": bizbillid (the business bill
 * that holds it), amount (the guaranteed amount it occupies), returnamount (the total released so
 * far) and entry "returnentry", one row per release: returnbillid, returnbilltype, returnamount,
 * returndate.
 */
public class GuaranteeUseHelper {

    private static final String GUARANTEE_USE_ENTITY = "tmc_guaranteeuse";

    private static final String RETURN_ENTRY = "returnentry";

    /**
     * Releases returnAmount of the guarantee use held by each bean's bizBillId, recorded under its
     * return bill. Several uses of one bill are released in store order, each up to what it still
     * holds. A bill that holds no use is passed over; a release above what the bill still holds
     * throws a KDBizException, and that bean and the ones after it change nothing.
     */
    public static synchronized void returnGuaranteeUse(List<GuaranteeUseReturnBean> returns) {
        for (GuaranteeUseReturnBean bean : returns) {
            DynamicObject[] uses = BusinessDataServiceHelper.load(GUARANTEE_USE_ENTITY, "id",
                    new QFilter("bizbillid", QCP.equals, bean.getBizBillId()).toArray());
            BigDecimal rest = bean.getReturnAmount() == null ? BigDecimal.ZERO : bean.getReturnAmount();
            if (uses.length == 0 || rest.signum() <= 0) {
                continue;
            }
            BigDecimal held = BigDecimal.ZERO;
            for (DynamicObject use : uses) {
                held = held.add(unreleased(use));
            }
            if (held.compareTo(rest) < 0) {
                throw new KDBizException("The guarantee use of bill " + bean.getBizBillId() + " holds " + held
                        + ", less than the amount to release: " + rest);
            }
            List<DynamicObject> changed = new ArrayList<>();
            for (DynamicObject use : uses) {
                BigDecimal part = rest.min(unreleased(use));
                if (part.signum() <= 0) {
                    continue;
                }
                DynamicObject row = use.getDynamicObjectCollection(RETURN_ENTRY).addNew();
                row.set("returnbillid", bean.getReturnBillId());
                row.set("returnbilltype", bean.getReturnBillType());
                row.set("returnamount", part);
                row.set("returndate", new Date());
                use.set("returnamount", use.getBigDecimal("returnamount").add(part));
                changed.add(use);
                rest = rest.subtract(part);
            }
            SaveServiceHelper.save(changed.toArray(new DynamicObject[0]));
        }
    }

    private static BigDecimal unreleased(DynamicObject use) {
        return use.getBigDecimal("amount").subtract(use.getBigDecimal("returnamount")).max(BigDecimal.ZERO);
    }

    /**
     * Undoes every release recorded under each bean's return bill (returnBillId and
     * returnBillType), giving the released amounts back to the uses.
     */
    public static synchronized void cancelReturnGuaranteeUse(List<GuaranteeUseReturnBean> returns) {
        for (GuaranteeUseReturnBean bean : returns) {
            List<DynamicObject> changed = new ArrayList<>();
            DynamicObject[] uses = BusinessDataServiceHelper.load(GUARANTEE_USE_ENTITY, "id",
                    new QFilter(RETURN_ENTRY + ".returnbillid", QCP.equals, bean.getReturnBillId()).toArray());
            for (DynamicObject use : uses) {
                DynamicObjectCollection rows = use.getDynamicObjectCollection(RETURN_ENTRY);
                List<DynamicObject> cancelled = new ArrayList<>();
                for (DynamicObject row : rows) {
                    if (row.getLong("returnbillid") == bean.getReturnBillId()
                            && row.getString("returnbilltype").equals(String.valueOf(bean.getReturnBillType()))) {
                        cancelled.add(row);
                        use.set("returnamount", use.getBigDecimal("returnamount").subtract(row.getBigDecimal("returnamount")));
                    }
                }
                if (!cancelled.isEmpty()) {
                    rows.removeAll(cancelled);
                    changed.add(use);
                }
            }
            SaveServiceHelper.save(changed.toArray(new DynamicObject[0]));
        }
    }
}
