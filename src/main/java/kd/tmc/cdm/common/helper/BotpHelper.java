/*
 * Reads bill-to-bill conversion (BOTP) links for the draft module. getLinkedBillIds lists the
 * bills of one entity linked to a bill, upstream (its sources) or downstream (its targets).
 * getTableIdByEntityKey gives the table id under which the tracker rows name an entity. The links
 * are the rows of T_BOTP_BillTracker on the basedata route, the table DraftHelper.deleteRation
 * deletes from: source table and bill (FSTableId, FSBillId) to target table and bill (FTTableId,
 * FTBillId).
 */
package kd.tmc.cdm.common.helper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.botp.runtime.TableDefine;

/**
 * BOTP关联关系工具类
 */
public class BotpHelper {

    private static final String SOURCES_SQL = "select FSBillId billid from T_BOTP_BillTracker"
            + " where FTBillId = ? and FSTableId = ?";

    private static final String TARGETS_SQL = "select FTBillId billid from T_BOTP_BillTracker"
            + " where FSBillId = ? and FTTableId = ?";

    /**
     * 获取单据关联的上游或下游单据ID
     *
     * @param billId     单据ID
     * @param isLinkUp   true 查上游（源单），false 查下游（目标单）
     * @param entityName 关联单据的实体标识
     * @return 关联单据ID，可能重复，无关联时为空列表
     */
    public static List<Long> getLinkedBillIds(Long billId, boolean isLinkUp, String entityName) {
        List<Long> billIds = new ArrayList<>();
        if (billId == null) {
            return billIds;
        }
        // The bill's own entity is not needed: the tracker rows are matched by the bill id on
        // one side and by the wanted entity's table id on the other. Duplicates are kept; the
        // callers de-duplicate.
        Object[] params = {billId, getTableIdByEntityKey(entityName)};
        String sql = isLinkUp ? SOURCES_SQL : TARGETS_SQL;
        try (DataSet rows = DB.queryDataSet("BotpHelper.getLinkedBillIds", DBRoute.basedata, sql, params)) {
            for (Row row : rows) {
                billIds.add(row.getLong("billid"));
            }
        }
        return billIds;
    }

    /**
     * 获取实体对应的BOTP主表ID
     *
     * @param entityKey 实体标识
     * @return 关联记录中该实体的表ID
     */
    public static Long getTableIdByEntityKey(String entityKey) {
        return TableDefine.getTableId(entityKey);
    }
}
