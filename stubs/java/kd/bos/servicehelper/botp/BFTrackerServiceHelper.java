// Plain stand-in of the host platform: reads the links between source and target bills from T_BOTP_BillTracker.
package kd.bos.servicehelper.botp;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.botp.runtime.BFRow;
import kd.bos.entity.botp.runtime.BFRowId;
import kd.bos.entity.botp.runtime.TableDefine;

/**
 * A link is a row (FSTableId, FSBillId, FTTableId, FTBillId) of T_BOTP_BillTracker on the
 * basedata route; table ids come from TableDefine.getTableId.
 */
public class BFTrackerServiceHelper {

    private static final String SOURCES_SQL =
            "select FSTableId, FSBillId from T_BOTP_BillTracker where FTTableId = ? and FTBillId = ?";

    /** Target id -> its direct source links; ids without a source are left out. */
    public static Map<Long, List<BFRow>> findDirtSourceBills(String targetEntity, Long[] targetIds) {
        Long tableId = TableDefine.getTableId(targetEntity);
        Map<Long, List<BFRow>> result = new LinkedHashMap<>();
        for (Long targetId : targetIds) {
            List<BFRow> rows = new ArrayList<>();
            for (BFRowId source : sources(tableId, targetId)) {
                rows.add(new BFRow(source));
            }
            if (!rows.isEmpty()) {
                result.put(targetId, rows);
            }
        }
        return result;
    }

    /**
     * Every upstream bill of the targets, the sources of sources included: source entity name
     * (the table id as text when its name is unknown) -> source ids.
     */
    public static Map<String, HashSet<Long>> findSourceBills(String targetEntity, Long[] targetIds) {
        Map<String, HashSet<Long>> result = new LinkedHashMap<>();
        Long tableId = TableDefine.getTableId(targetEntity);
        Deque<BFRowId> pending = new ArrayDeque<>();
        Set<String> seen = new HashSet<>();
        for (Long targetId : targetIds) {
            BFRowId target = new BFRowId(tableId, targetId);
            pending.add(target);
            seen.add(target.toString());
        }
        while (!pending.isEmpty()) {
            BFRowId target = pending.poll();
            for (BFRowId source : sources(target.getMainTableId(), target.getBillId())) {
                if (seen.add(source.toString())) {
                    String name = TableDefine.getEntityName(source.getMainTableId());
                    result.computeIfAbsent(name == null ? String.valueOf(source.getMainTableId()) : name,
                            k -> new HashSet<>()).add(source.getBillId());
                    pending.add(source);
                }
            }
        }
        return result;
    }

    private static List<BFRowId> sources(Long targetTableId, Long targetId) {
        List<BFRowId> sources = new ArrayList<>();
        try (DataSet rows = DB.queryDataSet("BFTrackerServiceHelper", DBRoute.basedata, SOURCES_SQL,
                new Object[]{targetTableId, targetId})) {
            for (Row row : rows) {
                sources.add(new BFRowId(row.getLong("FSTableId"), row.getLong("FSBillId")));
            }
        }
        return sources;
    }
}
