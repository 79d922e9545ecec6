/*
 * Manages the status of cheque records in the cdm_cheque_purch entity, moving them between the
 * four codes in the constants below: blank "0", received "1", filled "2" and void "3". Filling
 * first calls checkCheque to send cheques the bill no longer lists back to blank, then fills the
 * requested ones. Voiding only changes filled cheques linked to the given bill, and updateByDel
 * returns one cheque to blank. Both batch updaters are static synchronized, so they run one at a
 * time on the class lock within a JVM; createNosBy builds zero-padded serial numbers capped by
 * getMaxValue.
 */
package kd.tmc.cdm.common.helper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.cdm.common.property.ChequeProp;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * 支票工具类<br>
 */
public class ChequeHelper {
    
    private static final Log log = LogFactory.getLog(ChequeHelper.class);
    
    /**
     * 空白
     */
    public static final String CHEQUESTATUS_EMPTY = "0";

    /**
     * 已领用
     */
    public static final String CHEQUESTATUS_USED = "1";

    /**
     * 已填开
     */
    public static final String CHEQUESTATUS_FILL = "2";

    /**
     * 已作废
     */
    public static final String CHEQUESTATUS_INVALID = "3";
    
    /**
     * Maps each status code to its localized label, filled once in the static block; the updaters
     * use it to report the current status of cheques they refused to change.
     */
    public static final Map<String, String> chequeStatusMap = new HashMap<>();

    static {
        chequeStatusMap.put(CHEQUESTATUS_EMPTY, ResManager.loadKDString("空白", "ChequeStatusEnum_0", "tmc-cdm-common", new Object[0])); // 空白
        chequeStatusMap.put(CHEQUESTATUS_USED, ResManager.loadKDString("已领用", "ChequeHelper_0", "tmc-cdm-common", new Object[0])); // 已领用
        chequeStatusMap.put(CHEQUESTATUS_FILL, ResManager.loadKDString("已填开", "ChequeStatusEnum_1", "tmc-cdm-common", new Object[0])); // 已填开
        chequeStatusMap.put(CHEQUESTATUS_INVALID, ResManager.loadKDString("已作废", "ChequeStatusEnum_2", "tmc-cdm-common", new Object[0])); // 已作废
    }

    /**
     * 获取UUID
     * @return
     */
    public static String createBatchNo() {
        // A random UUID with its hyphens removed, giving a 32-character hex string.
        return UUID.randomUUID().toString().replace("-","");
    }

    /**
     * 根据支票类型、银行账户、币种获取对应最小的当前可用支票id<br>
     * @param billTypeId : 支票类型
     * @param accountId ：银行账户
     * @param currencyId ：币种
     * @return
     */
    @SdkDeprecated
    public static Object getMinChequeNoBy(String billTypeId,long accountId,long currencyId){
        // Account ids below 1 count as unset and return null without querying.
        if (accountId < 1) {
            return null;
        }
        List<QFilter> filters=new ArrayList<>();
        // Long.valueOf throws NumberFormatException when billTypeId is null or not numeric.
        filters.add(new QFilter("billtype", "=", Long.valueOf(billTypeId)));
        filters.add(new QFilter("accountbank", "=", accountId));
        filters.add(new QFilter("chequestatus","=",ChequeHelper.CHEQUESTATUS_EMPTY));
        filters.add(new QFilter("currency","=",currencyId));
        //获取最小
        String orderBys="purchdate asc,createtime asc,billno asc";
        // With limit 1 and this ordering, the result is the earliest-purchased blank cheque (ties
        // broken by creation time, then bill number), which is not necessarily the lowest cheque
        // number.
        DynamicObjectCollection cheques = QueryServiceHelper.query("cdm_cheque_purch", "id,billno", filters.toArray(new QFilter[0]),orderBys,1);
        if(cheques!=null && !cheques.isEmpty()) {
            // The id comes back as a boxed Long in an Object; null means no blank cheque matched
            // all four filters.
            return cheques.get(0).getLong("id");
        }
        return null;
    }
    
    /**
     * 更新支票状态，并返回失败信息
     * @param ids
     */
    public static synchronized Map<Long, String> updateCheques4Fill(List<Long> ids, Long billId, String billType, String number, BigDecimal amount){
        // Empty input returns null rather than an empty map, so callers must handle both.
        if(ids == null || ids.isEmpty()) {
            return null;
        }
        //清空此支票单原有状态
        checkCheque(ids, billId);
        // Holds refused cheques keyed by cheque id; an empty map at the end means every loaded
        // cheque was filled.
        Map<Long, String> result = new HashMap<>();
        QFilter filter = new QFilter("id", "in", ids);
        DynamicObject[] cheques = BusinessDataServiceHelper.load("cdm_cheque_purch", ChequeProp.getSelectField(), new QFilter[] {filter});
        List<DynamicObject> updateList = new ArrayList<>();
        for(DynamicObject cheque : cheques) {
            // A cheque can be filled if it is already linked to this bill (a re-save) or is still
            // blank. Example: bill 100 asks for A (blank), B (filled for 100) and C (filled for
            // 200); A and B are filled, and C is reported with the label of "2".
            if(String.valueOf(billId).equals(cheque.getString("relatebillid")) || CHEQUESTATUS_EMPTY.equals(cheque.getString("chequestatus"))) {
                cheque.set("chequestatus", CHEQUESTATUS_FILL);
                cheque.set("filldate", new Date());
                cheque.set("filluser", RequestContext.get().getUserId());
                cheque.set("relatebillid", billId);
                cheque.set("relatebillnumber", number);
                cheque.set("relatebilltype", billType);
                cheque.set("relateamount", amount);
                updateList.add(cheque);
            } else {
                // Ids that match no stored cheque appear neither here nor in the update list.
                result.put(cheque.getLong("id"), chequeStatusMap.get(cheque.get("chequestatus")));
            }
        }
        if(updateList.size() > 0) {
            // All accepted cheques are written in one save, and only when at least one changed.
            SaveServiceHelper.save(updateList.toArray(new DynamicObject[0]));
        }
        return result;
    }
    
    /**
     * Releases every cheque linked to billId that is missing from ids: status goes to blank, fill
     * data is cleared and relateamount becomes 0. Example: the bill held cheques 1, 2 and 3 and
     * ids is now [2, 3, 4], so only cheque 1 is reset; 2 and 3 are left for the caller to refresh.
     */
    public static void checkCheque(List<Long> ids, Long billId) {
        QFilter oldFilter = new QFilter("relatebillid", "=", billId);
        DynamicObject[] oldCheques = BusinessDataServiceHelper.load("cdm_cheque_purch", ChequeProp.getSelectField(), new QFilter[] {oldFilter});
        List<DynamicObject> updateList = new ArrayList<>();
        DynamicObject oldChe;
        for(int i = 0; i < oldCheques.length; i++) {
            oldChe = oldCheques[i];
            if(ids.contains(oldChe.getLong("id"))){
                continue;
            }
            // Status is reset whatever it was, so a voided cheque dropped from the bill also
            // returns to blank.
            oldChe.set("chequestatus", CHEQUESTATUS_EMPTY);
            oldChe.set("filldate", null);
            oldChe.set("filluser", null);
            oldChe.set("relatebillid", null);
            oldChe.set("relatebillnumber", null);
            oldChe.set("relatebilltype", null);
            oldChe.set("relateamount", 0);
            updateList.add(oldChe);
        }
        if(updateList.size() > 0) {
            SaveServiceHelper.save(updateList.toArray(new DynamicObject[0]));
        }
    }

    /**
     * 更新支票状态为已作废
     * @param ids
     * @return 失败信息
     */
    public static synchronized Map<Long, String> updateCheques4Invalid(List<Long> ids, Long relatebillId){
        // Empty input returns null rather than an empty map.
        if(ids == null || ids.isEmpty()) {
            return null;
        }
        Map<Long, String> result = new HashMap<>();
        QFilter filter = new QFilter("id", "in", ids);
        QFilter billIdfilter = new QFilter("relatebillid", "=", relatebillId);
        // Both filters must hold, so ids linked to a different bill are neither voided nor
        // reported.
        DynamicObject[] cheques = BusinessDataServiceHelper.load("cdm_cheque_purch", ChequeProp.getSelectField(), new QFilter[] {filter, billIdfilter});
        if (cheques == null) {
            // This error is keyed by the bill id, not by a cheque id like the other entries.
            result.put(relatebillId, ResManager.loadKDString("找不到billId为%s的单据，请检查。", "ChequeHelper_1", "tmc-cdm-common", new Object[] {relatebillId}));
            return result;
        }
        List<DynamicObject> updateList = new ArrayList<>();
        for(DynamicObject cheque : cheques) {
            // Only filled cheques become void; blank, received or already void ones are reported
            // with their current label, so voiding twice reports the void label.
            if(CHEQUESTATUS_FILL.equals(cheque.getString("chequestatus"))) {
                cheque.set("chequestatus", CHEQUESTATUS_INVALID);
                cheque.set("invaliddate", new Date());
                cheque.set("invaliduser", RequestContext.get().getUserId());
                updateList.add(cheque);
            }else {
                result.put(cheque.getLong("id"), chequeStatusMap.get(cheque.getString("chequestatus")));
            }
        }
        if(updateList.size() > 0) {
            SaveServiceHelper.save(updateList.toArray(new DynamicObject[0]));
        }
        return result;
    }

    /**
     * 判断支票状态
     * @param id
     * @param status
     * @return
     */
    public static boolean checkChequeStatus(Object id, String status){
        QFilter filter = new QFilter("id", "=", id);
        filter.and(new QFilter("chequestatus", "=", status));
        // True only when a cheque with this id currently has exactly the given status code.
        return TmcDataServiceHelper.exists("cdm_cheque_purch", new QFilter[] {filter});
    }

    /**
     * 删除更新支票状态
     * @param id
     * @return
     */
    public static void updateByDel(Object id){
        // An empty id is ignored with no load or save.
        if (EmptyUtil.isEmpty(id)) {
            return;
        }
        DynamicObject cheque = TmcDataServiceHelper.loadSingle(id, "cdm_cheque_purch");
        // The reset applies whatever the current status is and matches checkCheque; the invalid
        // date and user are left as they were.
        cheque.set("chequestatus", CHEQUESTATUS_EMPTY);
        cheque.set("filldate", null);
        cheque.set("filluser", null);
        cheque.set("relatebillid", null);
        cheque.set("relatebillnumber", null);
        cheque.set("relatebilltype", null);
        cheque.set("relateamount", 0);
        SaveServiceHelper.save(new DynamicObject[]{cheque});
    }

    /**
     * 根据传入的数量批量生成编号
     * @param amount:生成编号的数量
     * @param codeRule:编码规则
     * @param startNo:流水号起始值
     * @param replaceChar:流水号在编码规则中占位字符
     * @return
     */
    public static List<String> createNosBy(int amount, String codeRule, String startNo, String replaceChar) {
        // The placeholder run spans from the first to the last replaceChar in codeRule, and each
        // number is zero-padded to that width. Example: rule "ZP####", "#", start "7", amount 3
        // gives ZP0007, ZP0008, ZP0009.
        List<String> noList = new ArrayList<>(amount);
        int firstIndex = codeRule.indexOf(replaceChar);
        int endIndex = codeRule.lastIndexOf(replaceChar);
        int replaceLength = endIndex - firstIndex + 1;
        StringBuilder replaceBuilder = new StringBuilder(replaceChar);
        for(int i = 1; i < replaceLength; i++){
            replaceBuilder.append(replaceChar);
        }
        String replace = replaceBuilder.toString();
        long firstNo = Long.parseLong(startNo);
        long lastNo = firstNo + amount -1L;
        long maxVal = getMaxValue(replaceLength);
        // Capping at the largest value the width can hold may return fewer than amount entries:
        // width 2, start 98, amount 5 yields only 98 and 99, and a start above the cap yields an
        // empty list.
        lastNo = Math.min(lastNo, maxVal);
        for(long n = firstNo; n <= lastNo; n++){
            String num = String.valueOf(n);
            int diffLength = replaceLength - num.length();
            num = "0".repeat(diffLength) + num;
            noList.add(codeRule.replace(replace, num));
        }
        return noList;
    }

    /**
     * Returns a run of nines as long as the width, for example 4 gives 9999. Widths over 18 use 18
     * nines, because 19 nines would not fit in a long.
     */
    private static long getMaxValue(int replaceLength) {
        String subStr = "999999999999999999";
        if (replaceLength > 18) {
            return Long.parseLong(subStr);
        }
        subStr = subStr.substring(0, replaceLength);
        return Long.parseLong(subStr);
    }

}
