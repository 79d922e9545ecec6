/*
 * Static helpers for cashier bills that share no state apart from the DELIMITERS constant. The
 * central routine, dealReverse, turns a payment bill into an unsaved reversal copy tied to a
 * chosen set of draft ids. Other methods append draft rows to the draft-info entries of payment or
 * receipt applications, or detach a draft from the payment application a payment bill came from
 * and save that application. The remaining methods build an error entry, show a modal
 * operation-result summary, or shorten long number lists at delimiter boundaries.
 */
package kd.tmc.cdm.common.helper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.DataEntitySerializerOption;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.operate.result.IOperateInfo;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.validate.ErrorLevel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.helper.CodeRuleHelper;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * @Description 出纳帮助类
 */
public class CasHelper {

    /**
     * Default delimiters for the two-argument subString, tried in this order: semicolon first,
     * then comma.
     */
    private static final String[] DELIMITERS = {";", ","};

    @SdkDeprecated
    public static boolean isEmpty(Object object) {
        return EmptyUtil.isEmpty(object);
    }

    @SdkDeprecated
    public static OperateErrorInfo getOperateErrorInfo(Object pk, String message, String title) {
        OperateErrorInfo operateErrorInfo = new OperateErrorInfo();
        operateErrorInfo.setTitle(title);
        operateErrorInfo.setLevel(ErrorLevel.Error);
        operateErrorInfo.setPkValue(pk);
        operateErrorInfo.setMessage(message);

        return operateErrorInfo;
    }

    @SdkDeprecated
    public static void showOperationResultMulti(OperationResult operationResult, String operateName, IFormView view) {
        List<IOperateInfo> errorInfos = operationResult.getAllErrorOrValidateInfo();
        FormShowParameter parameters = new FormShowParameter();
        parameters.getOpenStyle().setShowType(ShowType.Modal);
        parameters.setFormId("bos_operationresult");
        parameters.setShowTitle(false);
        parameters.setCustomParam("operateName", operateName);

        HashMap<Object, Object> pkNumbers = new HashMap<>();
        // The bill numbers are passed only when at least one key succeeded and numbers exist;
        // otherwise the form still receives an empty map.
        if (operationResult.getSuccessPkIds() != null && !operationResult.getSuccessPkIds().isEmpty() && !operationResult.getBillNos().isEmpty()) {
            pkNumbers.putAll(operationResult.getBillNos());
        }
        parameters.setCustomParam("pkNumbers", pkNumbers);
        DataEntitySerializerOption option = new DataEntitySerializerOption();
        option.setIncludeComplexProperty(true);
        // 如果"操作名"不为空，要展示 成功"xx"x张,失败y张 的描述语
        int errorCount = errorInfos.size();
        String title = String.format(ResManager.loadKDString("共%1$s张单据，%2$s成功%3$s张，失败%4$s张", "CasHelper_1", "tmc-cdm-common", new Object[0]), operationResult.getBillCount(), StringUtils.isBlank(operateName) ? "" : operateName,
                operationResult.getBillCount() - errorCount, // 成功单据数
                errorCount); // 失败单据数
        parameters.setCustomParam("title", title);
        StringBuilder buf = new StringBuilder();
        buf.append(new String("<div style='overflow:auto;word-wrap:break-word;word-break:break-all;width:100%'>"));
        // At most the first five messages are rendered; with 7 infos, five lines are built and
        // hasMore is true.
        for (int i = 0, len = errorInfos.size(); i < 5 && i < len; i++) {
            buf.append(errorInfos.get(i).getMessage()).append("<br/>");
        }
        parameters.setCustomParam("hasMore", errorInfos.size() > 5);
        parameters.setCustomParam("errorMsg", buf.append("</div>").toString().trim());
        view.showForm(parameters);
    }

    /**
     * Returns an unsaved clone of payBill with amounts negated, status reset to "A", and audit,
     * pay and link fields cleared. Header amounts, entry amounts and every draft row's fbasedataid
     * must be non-null, since they are negated or dereferenced directly. draftIdSet must be
     * non-null, and it both selects the draft rows and filters the draft-info entries.
     */
    public static DynamicObject dealReverse(DynamicObject payBill, Set<Long> draftIdSet) {
        // 复制付款单生成退票单
        DynamicObject newPayBill = (DynamicObject) OrmUtils.clone(payBill, payBill.getDataEntityType(), true, true);
        newPayBill.set("actpayamt", newPayBill.getBigDecimal("actpayamt").negate());
        newPayBill.set("fee", newPayBill.getBigDecimal("fee").negate());
        newPayBill.set("localamt", newPayBill.getBigDecimal("localamt").negate());
        newPayBill.set("dpamt", newPayBill.getBigDecimal("dpamt").negate());
        newPayBill.set("dplocalamt", newPayBill.getBigDecimal("dplocalamt").negate());
        newPayBill.set("billstatus", "A");
        newPayBill.set("expectdate", null);
        newPayBill.set("bizdate", new Date());
        newPayBill.set("description", String.format(ResManager.loadKDString("【票据退票】%s", "CasHelper_0", "tmc-cdm-common", new Object[0]), newPayBill.getString("description")));
        // srcdraftbillno is set only when the bill type defines it, so bill types without that
        // field still pass through.
        if (payBill.getDataEntityType().getProperties().containsKey("srcdraftbillno")) {
            newPayBill.set("srcdraftbillno", payBill.getString("billno"));
        }
        // The code rule runs while the clone still has the old billno and the reversed amounts. If
        // it returns nothing, a fourteen-digit timestamp to the second is used, so two reversals
        // built in the same second get equal numbers.
        String generateNumber = CodeRuleHelper.generateNumber("cas_paybill", newPayBill, (String) null, (String) null);
        if (StringUtils.isEmpty(generateNumber)) {
            generateNumber = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        }
        // 源单没有，手工填写退票单，需要设置票据头的票据数据
        DynamicObjectCollection draftBills = newPayBill.getDynamicObjectCollection("draftbill");
        // Draft rows are replaced only when they fail to cover every requested id. With rows {1,2}
        // and request {2,3}, the rows become the loaded drafts 2 and 3. With request {2}, the rows
        // {1,2} are kept. If the load yields nothing, the original rows stay.
        Set<Long> payBillDraftIdSet = draftBills.stream().map(x -> x.getDynamicObject("fbasedataid").getLong("id")).collect(Collectors.toSet());
        if (!payBillDraftIdSet.containsAll(draftIdSet)) {
            DynamicObject[] draftBillsDb = BusinessDataServiceHelper.load(draftIdSet.toArray(), EntityMetadataCache.getDataEntityType("cdm_draftbillf7"));
            if (EmptyUtil.isNoEmpty(draftBillsDb)) {
                draftBills.clear();
                for (DynamicObject draftBill : draftBillsDb) {
                    DynamicObject draftRow = draftBills.addNew();
                    draftRow.set("fbasedataid", draftBill);
                    draftRow.set("fbasedataid_id", draftBill.getPkValue());
                }
            }
        }
        newPayBill.set("billno", generateNumber);
        newPayBill.set("isvoucher", null);
        newPayBill.set("auditor", null);
        newPayBill.set("auditdate", null);
        newPayBill.set("cashier", null);
        newPayBill.set("paydate", null);
        newPayBill.set("sourcetype", "CDM"); // 付款单来源
        newPayBill.set("entrance", null); // 来源单据

        DynamicObjectCollection entrys = newPayBill.getDynamicObjectCollection("entry");
        DynamicObjectCollection oldEntrys = payBill.getDynamicObjectCollection("entry");
        // New and old entries are paired by index, which relies on the clone keeping entry order
        // and count.
        for (int i = 0; i < entrys.size(); i++) {
            DynamicObject entry = entrys.get(i);
            DynamicObject oldEntryDy = oldEntrys.get(i);
            entry.set("e_payableamt", entry.getBigDecimal("e_payableamt").negate());
            entry.set("e_payablelocamt", entry.getBigDecimal("e_payablelocamt").negate());
            entry.set("e_unsettledlocalamt", entry.getBigDecimal("e_unsettledlocalamt").negate());
            entry.set("e_discountamt", entry.getBigDecimal("e_discountamt").negate());
            entry.set("e_discountlocamt", entry.getBigDecimal("e_discountlocamt").negate());
            entry.set("e_actamt", entry.getBigDecimal("e_actamt").negate());
            entry.set("e_localamt", entry.getBigDecimal("e_localamt").negate());
            entry.set("e_lockamt", entry.getBigDecimal("e_lockamt").negate());
            entry.set("e_unlockamt", entry.getBigDecimal("e_unlockamt").negate());
            entry.set("e_settledamt", BigDecimal.ZERO);
            entry.set("e_settledlocalamt", BigDecimal.ZERO);
            // This must run after e_payableamt is negated: payable 100 becomes -100, unsettled
            // becomes -100 and settled becomes 0.
            entry.set("e_unsettledamt", entry.getBigDecimal("e_payableamt"));
            // 源单单据编号、源单单据体id
            entry.set("e_sourcebillid", oldEntryDy.getLong("e_sourcebillid"));
            entry.set("e_sourcebillentryid", oldEntryDy.getLong("e_sourcebillentryid"));

            // 清除关联的单据单据
            entry.set("e_scheid", 0);
            DynamicObjectCollection entry_lk = entry.getDynamicObjectCollection("entry_lk");
            if (EmptyUtil.isNoEmpty(entry_lk)) {
                entry_lk.clear();
            }
        }
        // This block runs only when the clone had draft-info rows. Rows whose draft is outside
        // draftIdSet are removed. The rebuild-from-draftbill branch is therefore reached only when
        // every row was filtered out.
        DynamicObjectCollection draftInfoEntrys = newPayBill.getDynamicObjectCollection("cas_draftinfo");
        if (EmptyUtil.isNoEmpty(draftInfoEntrys)) {
            List<DynamicObject> otherDraftList = draftInfoEntrys.stream().filter(e -> !draftIdSet.contains(e.getDynamicObject("draftbillinfo").getLong("id"))).collect(Collectors.toList());
            if (EmptyUtil.isNoEmpty(otherDraftList)) {
                draftInfoEntrys.removeAll(otherDraftList);
            }
            StringJoiner settlementNum = new StringJoiner(";");
            if (EmptyUtil.isNoEmpty(draftInfoEntrys)) {
                for (int i = 0; i < draftInfoEntrys.size(); ++i) {
                    DynamicObject draftInfoEntry = draftInfoEntrys.get(i);
                    // Surviving rows lose their log and source references and are renumbered from
                    // 1.
                    draftInfoEntry.set("draftbilllogid", 0L);
                    draftInfoEntry.set("srcbillid", 0L);
                    draftInfoEntry.set("srcbillid", 0L);
                    draftInfoEntry.set("srcbillindex", i + 1);
                    DynamicObject draftBill = draftInfoEntry.getDynamicObject("draftbillinfo");
                    settlementNum.add(draftBill.getString("draftbillno"));
                }
            } else if (EmptyUtil.isNoEmpty(draftBills)) {
                for (int i = 0; i < draftBills.size(); i++) {
                    DynamicObject newDraft = draftBills.get(i);
                    DynamicObject fbasedataid = newDraft.getDynamicObject("fbasedataid");
                    if (EmptyUtil.isNoEmpty(fbasedataid)) {
                        DynamicObject cas_draftinfo = draftInfoEntrys.addNew();
                        cas_draftinfo.set("transamount", fbasedataid.getBigDecimal("amount")); // 交易金额
                        cas_draftinfo.set("paybillcurrency", fbasedataid.getDynamicObject("currency").getLong("id")); // 收款币别
                        cas_draftinfo.set("draftbillinfo", fbasedataid); // 票据号码
                        cas_draftinfo.set("srcbillindex", i + 1);
                        // subbillrange is copied only when the entry type defines it.
                        if (cas_draftinfo.getDynamicObjectType().getProperties().containsKey("subbillrange")) {
                            cas_draftinfo.set("subbillrange", fbasedataid.get("subbillrange"));
                        }
                        settlementNum.add(fbasedataid.getString("draftbillno"));
                    }
                }
            }
            String numberStr = settlementNum.toString();
            // Draft numbers are joined with ";", so drafts A1 and A2 give "A1;A2", and the result
            // is hard-cut at 2000 characters.
            newPayBill.set("settletnumber", settlementNum.length() > 2000 ? numberStr.substring(0, 2000) : numberStr);
        }

        return newPayBill;
    }

    /**
     * @description 出票后的票据添加到付款申请单出纳信息上
     * @param draftInfoEntries
     * @param draftBills
     */
    public static void addCasDraftInfoEntry(DynamicObjectCollection draftInfoEntries, DynamicObject... draftBills) {
        // Existing draft keys are collected once before the loop and not updated inside it. A
        // draft already present is skipped, but a draft passed twice in one call gets two rows.
        if (draftInfoEntries == null || EmptyUtil.isEmpty(draftBills)) {
            return;
        }
        Set<Object> draftIdSet = draftInfoEntries.stream().map(draft -> draft.getDynamicObject("draftbillinfo").getPkValue()).collect(Collectors.toSet());
        for (DynamicObject draftBill : draftBills) {
            if (!draftIdSet.contains(draftBill.getPkValue())) {
                DynamicObject cas_draftinfo = draftInfoEntries.addNew();
                cas_draftinfo.set("transamount", draftBill.getBigDecimal("amount")); // 交易金额
                // This payment version stores the currency as its long id; the receipt version
                // stores the currency object itself.
                cas_draftinfo.set("paybillcurrency", draftBill.getDynamicObject("currency").getLong("id")); // 收款币别
                cas_draftinfo.set("draftbillinfo", draftBill); // 票据号码
                if (cas_draftinfo.getDynamicObjectType().getProperties().containsKey("subbillrange")) {
                    cas_draftinfo.set("subbillrange", draftBill.get("subbillrange"));
                }
            }
        }
    }

    /**
     * @description 出票后的票据添加到收款申请单出纳信息上
     * @param draftInfoEntries
     * @param draftBills
     */
    public static void addCasRecDraftInfoEntry(DynamicObjectCollection draftInfoEntries, DynamicObject... draftBills) {
        // Same duplicate check as the payment version, but the currency is stored as the object
        // and subbillrange is not copied.
        if (draftInfoEntries == null || EmptyUtil.isEmpty(draftBills)) {
            return;
        }
        Set<Object> draftIdSet = draftInfoEntries.stream().map(draft -> draft.getDynamicObject("draftbillinfo").getPkValue()).collect(Collectors.toSet());
        for (DynamicObject draftBill : draftBills) {
            if (!draftIdSet.contains(draftBill.getPkValue())) {
                DynamicObject cas_draftinfo = draftInfoEntries.addNew();
                cas_draftinfo.set("transamount", draftBill.getBigDecimal("amount")); // 交易金额
                cas_draftinfo.set("recbillcurrency", draftBill.getDynamicObject("currency")); // 收款币别
                cas_draftinfo.set("draftbillinfo", draftBill); // 票据号码
            }
        }
    }

    /**
     * @description 付款申请单选用票据付款时，生成的付款单被删除后，将票据号、票据号码从付款申请单分录剔除。
     * @param draftBill
     * @param payBill
     */
    public static void removePayApplyCasDraftInfo(DynamicObject draftBill, DynamicObject payBill) {
        // Acts only when the payment bill's source is cas_payapplybill with a non-empty source id,
        // and loads only the listed fields.
        String sourcebilltype = payBill.getString("sourcebilltype");
        long sourcebillid = payBill.getLong("sourcebillid");
        if ("cas_payapplybill".equals(sourcebilltype) && EmptyUtil.isNoEmpty(sourcebillid)) {
            DynamicObject payapplyBill = TmcDataServiceHelper.loadSingle("cas_payapplybill", "id,cas_payinfo,entry_settletnumber,entry_draftbill,cas_draftinfo,draftbillinfo", new QFilter[] {new QFilter("id", "=", Long.valueOf(sourcebillid))});
            if (EmptyUtil.isNoEmpty(payapplyBill)) {
                DynamicObjectCollection cas_payinfo = payapplyBill.getDynamicObjectCollection("cas_payinfo");
                if (EmptyUtil.isNoEmpty(cas_payinfo)) {
                    for (DynamicObject payInfo : cas_payinfo) {
                        String entry_settletnumber = payInfo.getString("entry_settletnumber");
                        String draftbillno = draftBill.getString("draftbillno");
                        // Matching is by exact equality of the settlement number with the draft's
                        // number; both the number and the draft are cleared on matching rows.
                        if (EmptyUtil.isNoEmpty(entry_settletnumber) && entry_settletnumber.equals(draftbillno)) {
                            payInfo.set("entry_settletnumber", null);
                            payInfo.set("entry_draftbill", null);
                        }
                    }
                    DynamicObjectCollection cas_draftinfo = payapplyBill.getDynamicObjectCollection("cas_draftinfo");
                    if (EmptyUtil.isNoEmpty(cas_draftinfo)) {
                        // Draft-info rows are matched by the draft's primary key, not by its
                        // number.
                        cas_draftinfo.removeIf(draftInfo -> draftBill.getPkValue().equals(draftInfo.getDynamicObject("draftbillinfo").getPkValue()));
                    }
                    // The save sits inside the cas_payinfo check, so an application with no
                    // payment rows is never saved, even when its draft-info rows were edited.
                    SaveServiceHelper.save(new DynamicObject[] {payapplyBill});
                }
            }
        }
    }

    public static String subString(String str, int maxLength) {
        return subString(str, maxLength, DELIMITERS);
    }

    /**
     * Blank or short input is returned unchanged. Each delimiter is passed to String.split, so it
     * acts as a regex. Delimiter groups are appended while they fit, and the trailing delimiter is
     * dropped. For example, "AB;CD;EF" with maxLength 5 accumulates "AB;CD;", then stops at EF and
     * returns "AB;CD".
     */
    public static String subString(String str, int maxLength, String... delimiters) {
        if (StringUtils.isBlank(str) || str.length() <= maxLength) {
            return str;
        }
        // 以分隔符分隔为组，每个组最多maxLength个字符
        for (String delimiter : delimiters) {
            String[] split = str.split(delimiter);
            // A delimiter that does not occur leaves a single group, so the next delimiter is
            // tried.
            if (split.length == 1) {
                continue;
            }
            StringBuilder sb = new StringBuilder();
            for (String sn : split) {
                if (sb.length() + sn.length() > maxLength) {
                    // 第一组就超长时，此分隔符无法截取
                    if (sb.length() == 0) {
                        break;
                    }
                    sb.delete(sb.length() - delimiter.length(), sb.length());
                    return sb.toString();
                } else {
                    sb.append(sn).append(delimiter);
                }
            }
        }
        // 无分隔符或者没有合适的分隔符，用单一字符的方式截取，这一阶段总能找到合适的截取点
        return str.substring(0, maxLength);
    }
}
