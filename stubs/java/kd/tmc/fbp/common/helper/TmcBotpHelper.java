// Small replacement of the sibling finance module: BOTP links read from the tracker table, and opening linked bills.
package kd.tmc.fbp.common.helper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.Tuple;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.botp.runtime.TableDefine;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;

/**
 * Links are rows of T_BOTP_BillTracker on the basedata route: source table and bill
 * (FSTableId, FSBillId) to target table and bill (FTTableId, FTBillId), the table ids being
 * TableDefine.getTableId of the entities.
 */
public class TmcBotpHelper {

    private static final String TARGETS_SQL = "select FTBillId from T_BOTP_BillTracker"
            + " where FSTableId = ? and FSBillId = ? and FTTableId = ?";

    /**
     * The ids of the targetEntity bills linked downstream from that source bill, each once, in
     * link order; empty when there are none.
     */
    public static Long[] getTargetBillIds(String sourceEntity, Long sourceBillId, String targetEntity) {
        Set<Long> ids = new LinkedHashSet<>();
        if (sourceBillId == null) {
            return new Long[0];
        }
        Object[] params = {TableDefine.getTableId(sourceEntity), sourceBillId, TableDefine.getTableId(targetEntity)};
        try (DataSet rows = DB.queryDataSet("TmcBotpHelper.getTargetBillIds", DBRoute.basedata, TARGETS_SQL, params)) {
            for (Row row : rows) {
                ids.add(row.getLong("FTBillId"));
            }
        }
        return ids.toArray(new Long[0]);
    }

    /**
     * Opens the bills of each (entity, ids) pair in the view, in a new main tab: one bill in its
     * bill form for viewing, several in the entity's list filtered to them. Pairs without ids open
     * nothing.
     */
    public static void showTrackParameter(List<Tuple<String, List<Long>>> entityAndIds, IFormView view) {
        for (Tuple<String, List<Long>> pair : entityAndIds) {
            List<Long> ids = pair.item2 == null ? new ArrayList<>() : pair.item2;
            if (ids.size() == 1) {
                BillShowParameter parameter = new BillShowParameter();
                parameter.setFormId(pair.item1);
                parameter.setPkId(ids.get(0));
                parameter.setStatus(OperationStatus.VIEW);
                parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
                view.showForm(parameter);
            } else if (ids.size() > 1) {
                ListShowParameter parameter = new ListShowParameter();
                parameter.setBillFormId(pair.item1);
                parameter.setFormId("bos_list");
                parameter.getListFilterParameter().setFilter(new QFilter("id", "in", ids));
                parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
                view.showForm(parameter);
            }
        }
    }
}
