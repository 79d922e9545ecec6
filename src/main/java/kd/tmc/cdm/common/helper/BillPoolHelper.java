/*
 * Finds the enabled bill pools a set of organisations may use and turns them into dropdown items.
 * getAuthorizedBillPool either queries enabled pools directly or first runs SQL over the pool
 * header and member-entry tables. That SQL collects ids of pools whose header company or member
 * company is authorised, then loads id and name for those pools. initBillPoolList converts the
 * resulting map into ComboItems, and getBillPoolQFilter expresses the same header-or-member rule
 * as an ORM filter.
 */
package kd.tmc.cdm.common.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.db.DB;
import kd.bos.form.field.ComboItem;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.fbp.common.constant.DBRouteConst;
import kd.tmc.fbp.common.helper.TmcBusinessBaseHelper;

public class BillPoolHelper {

    /**
     * 获取有权限的票据池数据，最多20条
     * 
     * @param authOrgIds 有权限的公司ID; 入参为null时，获取已启用的票据池数据
     * @return 返回有权限的票据池
     */
    public static Map<Long, String> getAuthorizedBillPool(List<Long> authOrgIds) {
        Map<Long, String> map = new HashMap<>(32);
        // The same limit of 20 caps both the collected ids and the final pool query.
        final int top = 20;
        DataSet query;
        if (authOrgIds == null) {
            QFilter qFilter = new QFilter("enable", QCP.equals, "1");
            query = QueryServiceHelper.queryDataSet("BillPoolHelper_BILLPOOL", "cdm_billpool",
                    "id,name", qFilter.toArray(), null, top);
        } else {
            // 表头公司或分录成员公司在权限范围内的已启用票据池
            List<Long> poolIds = new ArrayList<>(10);
            // The left join repeats a pool once per member entry, so distinct keeps each pool id
            // once; the same id list fills both %s placeholders.
            String distinctPoolSql = "select distinct t.fid id from " + "t_cdm_billpool t left join t_cdm_billpool_entry e on t.fid = e.fid "
                    + "where t.fenable = '1' and (t.fcompanyid in (%s) or e.fcompanyid in (%s));";
            String ids = TmcBusinessBaseHelper.idListToString(new ArrayList<>(authOrgIds));
            try (DataSet distinctPools = DB.queryDataSet("queryGuaranteeData", DBRouteConst.TMC,
                    String.format(distinctPoolSql, ids, ids))) {
                if (!distinctPools.isEmpty()) {
                    int count = 0;
                    // Only the first 20 distinct ids are kept; with 25 matching pools, 5 are left
                    // out according to the order the database returns rows.
                    for (Row row : distinctPools) {
                        poolIds.add(row.getLong("id"));
                        if (++count >= top) {
                            break;
                        }
                    }
                }
            }

            QFilter qFilter = new QFilter("id", QCP.in, poolIds);
            query = QueryServiceHelper.queryDataSet("BillPoolHelper_BILLPOOL", "cdm_billpool",
                    "id,name", qFilter.toArray(), null, top);
        }

        // Keys are pool ids, so each pool appears once; HashMap keeps no order, so the dropdown
        // built from this map is not sorted by name or id.
        try (query) {
            for (Row row : query) {
                map.put(row.getLong("id"), row.getString("name"));
            }
        }

        return map;
    }

    /**
     * 获取有权限的票据池 传入分录成员公司or 表头公司
     * 
     * @param  companyIds  票据池模式公司
     * @return             返回权限过滤器
     */
    public static QFilter getBillPoolQFilter(List<Long> companyIds) {
        QFilter billPoolFilter = new QFilter("enable", QCP.equals, "1");
        // A pool qualifies when either a member-entry company or its header company is in
        // companyIds, and it must also be enabled.
        QFilter memberFilter = new QFilter("entryentity.e_company", QCP.in, companyIds).or(new QFilter("company", QCP.in, companyIds));
        return billPoolFilter.and(memberFilter);
    }
    
    /**
     * 将票据池map转换成下拉显示的list
     * 
     * @param billPools 票据池数据
     * @return 返回显示数据的list
     */
    public static List<ComboItem> initBillPoolList(Map<Long, String> billPools) {
        List<ComboItem> billPoolItems = new ArrayList<>(10);
        for (Map.Entry<Long, String> entry : billPools.entrySet()) {
            ComboItem item = new ComboItem();
            item.setCaption(new LocaleString(entry.getValue()));
            // The pool id becomes the item's string value and the pool name its caption, so a
            // selected value must be parsed back to a Long id.
            item.setValue(String.valueOf(entry.getKey()));
            billPoolItems.add(item);
        }
        return billPoolItems;
    }
}
