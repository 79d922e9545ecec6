/*
 * Provides static helpers for bills of exchange, called drafts here. They trace the payment and
 * receipt bills linked to receivable and payable drafts. They keep each draft's related-cash-bill
 * entries in step with those bills. They compute split ranges, default expiry dates, rough
 * discount interest and discount amounts, check work calendars and org parameters, and open linked
 * forms. The methods share no mutable state, only the logger and a few constants, and each one
 * queries or loads what it needs. Several build on one another: existsEntityBill and isRefund rely
 * on getBillIds, which falls back through trade links, BOTP links, direct queries and finally
 * isRefundTradeBill.
 */
package kd.tmc.cdm.common.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlParameter;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.param.AppParam;
import kd.bos.exception.KDBizException;
import kd.bos.extplugin.PluginProxy;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.kdtx.sdk.session.ec.ECGlobalSession;
import kd.bos.list.ListShowParameter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.botp.BFTrackerServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.sdk.annotation.SdkDeprecated;
import kd.sdk.tmc.cdm.extpoint.tradeSelectDraft.ITradeSelectDraftSchemeInterface;
import kd.tmc.cdm.common.enums.BillMediumEnum;
import kd.tmc.cdm.common.enums.BillStatusEnum;
import kd.tmc.cdm.common.enums.BillTypeUnitEnum;
import kd.tmc.cdm.common.enums.DraftBillStatusEnum;
import kd.tmc.cdm.common.enums.DraftTradeTypeEnum;
import kd.tmc.cdm.common.enums.DraftTranStatusEnum;
import kd.tmc.cdm.common.enums.PoolLockStatusEnum;
import kd.tmc.cdm.common.enums.ReceivePayTypeEnum;
import kd.tmc.cdm.common.enums.SettleMentTypeEnum;
import kd.tmc.cdm.common.resource.CdmBizResource;
import kd.tmc.fbp.common.bean.TransBillUpdatePaidInfo;
import kd.tmc.fbp.common.constant.Constants;
import kd.tmc.fbp.common.enums.TmcAppEnum;
import kd.tmc.fbp.common.helper.CreditLimitServiceHelper;
import kd.tmc.fbp.common.helper.GuaranteeUseHelper;
import kd.tmc.fbp.common.helper.TmcBotpHelper;
import kd.tmc.fbp.common.helper.TmcBusinessBaseHelper;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.helper.wc.WorkdayCalDispatchHelper;
import kd.tmc.fbp.common.model.CreditLimitInfo;
import kd.tmc.fbp.common.model.CreditLimitUseBean;
import kd.tmc.fbp.common.model.guaranteeuse.GuaranteeUseReturnBean;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.fbp.service.writeoff.bean.WriteOffParam;

/**
 * Every member is static, so the class is never instantiated and no data is shared between calls
 * apart from the logger.
 */
public class DraftHelper {
    /**日志*/
    private static final Log logger = LogFactory.getLog(DraftHelper.class);
    /**票据*/
    private static final String BANKBILLTYPE = "6";
    /**票据*/
    private static final String BUSINESSBILLTYPE = "5";
    /**商业汇票*/
    private static final String BILLTYPE = "3";
    /**分割开始下标为0*/
    private static final int SPLITSTARTINDEX = 0;
    /**分割结尾下标为3*/
    private static final int SPLITENDINDEX = 3;

    /**
     * 判断是否本票

     * @param drafttradetype
     * @return
     */
    @SdkDeprecated
    public static boolean isPromissory(Object drafttradetype) {
        // Returns true only when the argument is a DynamicObject whose settlementtype equals the
        // promissory value. Any other object gives false, and so does null, because instanceof is
        // false for null.
        if (drafttradetype instanceof DynamicObject &&
                StringUtils.equals(SettleMentTypeEnum.PROMISSORY.getValue(), ((DynamicObject) drafttradetype).getString("settlementtype"))){
            return true;
        }
        return false;
    }

    /**
     * 删除源单与目标单的关联关系
     * @param sBillId 原单据id
     * @param tBillId 目标单据id
     */
    public static void deleteRation(String sBillId, String tBillId) {
        // Deletes the BOTP tracker rows that link exactly this source bill to this target bill, on
        // the basedata route. Other links of either bill are untouched.
        List<SqlParameter> params = new ArrayList<>();

        String sql = "delete from T_BOTP_BillTracker where FSBillId= ? and FTBillId= ?";

        params.add(new SqlParameter(":FSBillId", Types.BIGINT, sBillId));
        params.add(new SqlParameter(":FTBillId", Types.BIGINT, tBillId));

        // TX.requiresNew opens a transaction scope of its own for the delete, separate from any
        // scope the caller has open. Try-with-resources closes the handle as soon as the statement
        // has run.
        try (TXHandle tx = TX.requiresNew()) {
            DB.execute(DBRoute.basedata, sql, params.toArray(new SqlParameter[params.size()]));
        }
    }

    /**
     * 取消担保释放
     *
     * @param payableBill 应付票据
     */
    public static void cancelReturnGuaranteeUse(DynamicObject payableBill) {
        // GuaranteeUseHelper works on lists, so the single bill is wrapped in a one-element list.
        // Only the return bill id and the entity type name of the bill identify which release to
        // cancel.
        List<GuaranteeUseReturnBean> returnList = new ArrayList<>(1);
        GuaranteeUseReturnBean returnContractBean = new GuaranteeUseReturnBean();
        returnContractBean.setReturnBillId(payableBill.getLong("id"));
        returnContractBean.setReturnBillType(payableBill.getDynamicObjectType().getName());
        returnList.add(returnContractBean);
        GuaranteeUseHelper.cancelReturnGuaranteeUse(returnList);
    }

    /**
     * 担保释放
     *
     * @param payableBill  应付票据
     * @param returnAmount 释放金额
     */
    public static void returnGuaranteeUse(DynamicObject payableBill, BigDecimal returnAmount) {
        // The business bill id and the return bill id are both set to the payable bill's id. The
        // same bill therefore owns the guarantee use and records the release of returnAmount.
        List<GuaranteeUseReturnBean> returnList = new ArrayList<>(1);
        GuaranteeUseReturnBean returnContractBean = new GuaranteeUseReturnBean();
        returnContractBean.setBizBillId(payableBill.getLong("id"));
        returnContractBean.setReturnBillId(payableBill.getLong("id"));
        returnContractBean.setReturnBillType(payableBill.getDynamicObjectType().getName());
        returnContractBean.setReturnAmount(returnAmount);
        returnList.add(returnContractBean);
        GuaranteeUseHelper.returnGuaranteeUse(returnList);
    }

    /**
     * 获取参数的值
     * @param orgId
     * @param key
     * @return
     */
    @SdkDeprecated
    public static boolean getCdmParameterBoolean(long orgId, String key) {
        // Reads the org-level application parameter. Null maps to false and a Boolean is returned
        // as it is. Any other value counts as true only when it equals the string "true" exactly,
        // so "TRUE" or the number 1 give false.
        Object value = SystemParamServiceHelper.getAppParameter("0=GV6L3QZ3D+", "08", orgId, key);
        if (value == null) {
            return false;
        }
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return "true".equals(value);
    }

    /**
     * 判断是否电子票据
     *
     * @param draftbilltype 票据类型
     */
    public static boolean isElectricDraft(DynamicObject draftbilltype) {
        // The enum value is the receiver of equals, so a null billmedium simply gives false. The
        // draftbilltype argument itself must not be null.
        if (BillMediumEnum.ELECTRIC.getValue().equals(draftbilltype.getString("billmedium"))) {
            return true;
        }
        return false;
    }

    /**
     * 检查票据是否存在已收款的收款单
     *
     * @param draftBillId 票据id
     * @return
     */
    public static boolean existsRecBill(Long draftBillId) {
        // Matches receipt bills whose multi-select draftbill field holds this id, whose status is
        // paid and whose hotaccount is empty. loadSingle returns at most one bill, and a non-zero
        // id counts as proof that one exists.
        QFilter filter = new QFilter("draftbill.fbasedataid.id",QCP.in,draftBillId);
        filter.and("billstatus", QCP.equals, BillStatusEnum.PAY.getValue());
        filter.and("hotaccount", QCP.equals, "");
        DynamicObject recBill = BusinessDataServiceHelper.loadSingle("cas_recbill", "id",new QFilter[] {filter} );
        if(recBill != null && recBill.getLong("id") != 0) {
            return true;
        }
        return false;
    }

    /**
     * 批量检查票据是否存在已收款的收款单
     * @param draftBillId
     * @return
     */
    @SdkDeprecated
    public static Map<Long,Boolean> existsRecBillByBatch(Object[] draftBillId) {
        // Applies the criteria of existsRecBill to many drafts in one query, and also excludes
        // receipts whose source bill type is the draft trade bill.
        QFilter filter = new QFilter("draftbill.fbasedataid.id",QCP.in,draftBillId);
        filter.and("billstatus", QCP.equals, BillStatusEnum.PAY.getValue());
        filter.and("hotaccount", QCP.equals, "");
        filter.and("sourcebilltype", QCP.not_equals, "cdm_drafttradebill");
        DynamicObjectCollection recBills = QueryServiceHelper.query("cas_recbill","draftbill.fbasedataid.id as draftid",new QFilter[] {filter} );

        // A receipt can carry several drafts and a draft can appear on several receipts, so
        // duplicate keys are merged by keeping the first. Drafts without a match are absent from
        // the map rather than mapped to false.
        return recBills.stream().collect(Collectors.toMap(s->s.getLong("draftid"),s->true, (k1, k2)->k1));
    }

    /**
     * 获取实体单据ID
     *
     * @param draftBillId 票据id
     * @param isLinkUp    是否上游
     * @param entityName  实体名称
     * @return 实体ID
     */
    public static List<Long> getBillIds(Long draftBillId, boolean isLinkUp, String entityName) {
        // For payment bills, the related-cash-bill entries stored on the draft are tried first. If
        // they yield any non-refused payment bill ids, those ids are returned at once and the
        // slower link searches below are skipped.
        if ("cas_paybill".equals(entityName)) {
            DynamicObjectCollection draftDyColl = QueryServiceHelper.query("cdm_draftbillf7","id,rptype",new QFilter[]{new QFilter("id", QCP.equals,draftBillId)});
            if(EmptyUtil.isNoEmpty(draftDyColl)){
                DynamicObject draftDy = draftDyColl.get(0);
                // rptype decides which entity holds the draft. "paybill" is read as a payable, and
                // every other value is read as a receivable.
                String rptype = draftDy.getString("rptype");
                DynamicObjectCollection draftBillArr = new DynamicObjectCollection();
                if("paybill".equals(rptype)){
                    //付款
                    draftBillArr = QueryServiceHelper.query("cdm_payablebill","id,releatedcasbillentrys,releatedcasbillentrys.rel_billtype,releatedcasbillentrys."+
                                    "rel_billno,releatedcasbillentrys.rel_billid,"+
                                    "releatedcasbillentrys.rel_bizdate,releatedcasbillentrys.rel_billamount,"+
                                    "releatedcasbillentrys.rel_isrefuse,releatedcasbillentrys.rel_modifytime,releatedcasbillentrys.rel_createtime"
                            ,new QFilter[]{new QFilter("id", QCP.equals,draftBillId),new QFilter("rptype",QCP.equals,"paybill")});

                }else{
                    //收款
                    draftBillArr = QueryServiceHelper.query("cdm_receivablebill","id,releatedcasbillentrys,releatedcasbillentrys.rel_billtype,releatedcasbillentrys.rel_billno,releatedcasbillentrys."+
                                    "rel_billid,releatedcasbillentrys.rel_bizdate,"+
                                    "releatedcasbillentrys.rel_billamount,releatedcasbillentrys.rel_isrefuse,releatedcasbillentrys.rel_modifytime,releatedcasbillentrys.rel_createtime"
                            ,new QFilter[]{new QFilter("id", QCP.equals,draftBillId),new QFilter("rptype",QCP.equals,"receivebill")});
                }
                // Each query row stands for one related-cash-bill entry. Filtering the rows keeps
                // the entries that are not refused and whose type equals cas_paybill, ignoring
                // case, and their rel_billid values become the result.
                if(EmptyUtil.isNoEmpty(draftBillArr) && draftBillArr.size() > 0){

                    //获取付款的id的集合
                    List<Long> casPayBillList = draftBillArr.stream().filter(e -> !e.getBoolean("releatedcasbillentrys.rel_isrefuse")
                            && "cas_paybill".equalsIgnoreCase(e.getString("releatedcasbillentrys.rel_billtype"))).map(e -> e.getLong("releatedcasbillentrys.rel_billid")).collect(Collectors.toList());
                    if(EmptyUtil.isNoEmpty(casPayBillList)){
                        return casPayBillList;
                    }
                }
            }

        }
        // Ids are gathered from several sources in turn, and duplicates are removed only at the
        // very end.
        List<Long> paybillIds = new ArrayList<>(0);
        // Looks for an audited endorsement trade with a successful transaction status that holds
        // this draft in its entries. Its downstream links are the most direct path to the bills of
        // entityName.
        DynamicObject drafttradebill = TmcDataServiceHelper.loadSingle("cdm_drafttradebill",
                "id", new QFilter("entrys.draftbill.id", QCP.equals, draftBillId)
                        .and("billstatus", QCP.equals, BillStatusEnum.AUDIT.getValue())
                        .and("tradetype", QCP.equals, DraftTradeTypeEnum.ENDORSE.getValue())
                        .and("draftbilltranstatus", QCP.equals, DraftTranStatusEnum.SUCCESS.getValue())
                .toArray());
        logger.info("getBillIds -> query drafttradebill is:" + EmptyUtil.isEmpty(drafttradebill));
        // The receivable is loaded whatever entityName is. Its equal-bill fields steer the
        // fallback below, and its draft number and company feed the direct payment-bill queries.
        DynamicObject receivableBill = TmcDataServiceHelper.loadSingle("cdm_receivablebill"
                , "id,draftbillno,company,isequalbill,supperbillid,equaltradebillid"
                , new QFilter("id", QCP.equals, draftBillId).toArray());
        // When no endorsement holds the draft itself, a draft flagged isequalbill can still be
        // traced through the trade that produced it or through its parent bill.
        if (null == drafttradebill) {
            boolean isEqualBill = receivableBill.getBoolean("isequalbill");
            if (isEqualBill) {
                // A set equaltradebillid points straight at the trade, which must still be an
                // audited, successful endorsement. Otherwise the endorsement that contains the
                // parent bill (supperbillid) is searched.
                long splitTradeId = receivableBill.getLong("equaltradebillid");
                logger.info("getBillIds -> query splitTradeId is:" + splitTradeId);
                if (EmptyUtil.isNoEmpty(splitTradeId)) {
                    drafttradebill = TmcDataServiceHelper.loadSingle("cdm_drafttradebill",
                            "id", new QFilter("id", QCP.equals, splitTradeId)
                                    .and("billstatus", QCP.equals, BillStatusEnum.AUDIT.getValue())
                                    .and("tradetype", QCP.equals, DraftTradeTypeEnum.ENDORSE.getValue())
                                    .and("draftbilltranstatus", QCP.equals, DraftTranStatusEnum.SUCCESS.getValue())
                            .toArray());
                } else {
                    long supperBillId = receivableBill.getLong("supperbillid");
                    drafttradebill = TmcDataServiceHelper.loadSingle("cdm_drafttradebill",
                            "id", new QFilter("entrys.draftbill.id", QCP.equals, supperBillId)
                                    .and("billstatus", QCP.equals, BillStatusEnum.AUDIT.getValue())
                                    .and("tradetype", QCP.equals, DraftTradeTypeEnum.ENDORSE.getValue())
                                    .and("draftbilltranstatus", QCP.equals, DraftTranStatusEnum.SUCCESS.getValue())
                            .toArray());
                }
                logger.info("getBillIds -> query drafttradebill is:" + EmptyUtil.isEmpty(drafttradebill));
                // In the equal-bill branch the result is returned early. It holds the links of the
                // found trade or, when those are empty, the payment bills found through the draft
                // log of the split. The direct queries further down do not run in this case.
                if (drafttradebill != null) {
                    paybillIds.addAll(BotpHelper.getLinkedBillIds(drafttradebill.getLong("id"), isLinkUp, entityName));
                    if (EmptyUtil.isEmpty(paybillIds)){
                        paybillIds.addAll(foundPayBillByLog(draftBillId));
                    }
                    logger.info("paybillIds is Empty after tradebill:" + EmptyUtil.isEmpty(paybillIds));
                    return paybillIds;
                }
            }
        }
        // Normal path: the links of the endorsement trade, when one was found, are added first,
        // and the links of the draft itself are added after them.
        if (drafttradebill != null) {
            paybillIds.addAll(BotpHelper.getLinkedBillIds(drafttradebill.getLong("id"), isLinkUp, entityName));
            logger.info("paybillIds is Empty after tradebill:" + EmptyUtil.isEmpty(paybillIds));
        }
        paybillIds.addAll(BotpHelper.getLinkedBillIds(draftBillId, isLinkUp, entityName));
        logger.info("paybillIds is Empty after bill:" + EmptyUtil.isEmpty(paybillIds));
        // For payment bills, the method also searches paid bills of the draft's company that have
        // a positive actual payment amount. It searches by draft id first. Only if that finds
        // nothing does it search by draft number, which matches any draft record sharing that
        // number.
        if ("cas_paybill".equals(entityName)) {
            String draftbillno = receivableBill.getString("draftbillno");
            DynamicObject company = receivableBill.getDynamicObject("company");
            //按票据查询
            logger.info("query receivableBill by id, draftBillId=" + draftBillId + ",draftbillno=" + draftbillno);

            DynamicObjectCollection paybillsById = QueryServiceHelper.query("cas_paybill", "id",
                    new QFilter("draftbill.fbasedataid.id", QCP.equals, draftBillId)
                            .and("org.id", QCP.equals, company.getLong("id"))
                            .and("billstatus", QCP.equals, BillStatusEnum.PAY.getValue())
                            .and("actpayamt", ">", 0)
                            .toArray());
            logger.info("query paybills by draftbillId org:" + EmptyUtil.isEmpty(paybillsById));
            if (paybillsById != null && paybillsById.size() > 0) {
                paybillIds.addAll(paybillsById.stream().map(item -> item.getLong("id")).collect(Collectors.toList()));
                logger.info("paybillIds is Empty after cas:" + EmptyUtil.isEmpty(paybillIds));
            } else {
                //票据号
                DynamicObjectCollection paybills = QueryServiceHelper.query("cas_paybill", "id",
                        new QFilter("draftbill.fbasedataid.draftbillno", QCP.equals, draftbillno)
                                .and("org.id", QCP.equals, company.getLong("id"))
                                .and("billstatus", QCP.equals, BillStatusEnum.PAY.getValue())
                                .and("actpayamt", ">", 0)
                                .toArray());
                logger.info("query paybills by draftbillno org:" + EmptyUtil.isEmpty(paybills));
                if (paybills != null && paybills.size() > 0) {
                    paybillIds.addAll(paybills.stream().map(item -> item.getLong("id")).collect(Collectors.toList()));
                    logger.info("paybillIds is Empty after cas:" + EmptyUtil.isEmpty(paybillIds));
                }
            }
        }
        // Last resort when every other route found nothing: the payment bill that was the source
        // of an endorsement generated by a repayment.
        if (EmptyUtil.isEmpty(paybillIds)) {

            //查询回款生成的背书交易对应的付款单
            paybillIds.addAll(isRefundTradeBill(draftBillId));

        }
        // distinct keeps the first occurrence of each id, so ids from earlier sources stay at the
        // front of the list.
        return paybillIds.stream().distinct().collect(Collectors.toList());
    }

    /**
     * 根据票据日志查询对应的付款单
     * @param draftBillId 票据id
     * @return 付款单id的集合
     */
    private static Set<Long> foundPayBillByLog(Long draftBillId) {
        /**付款单*/
        Set<Long> payBillSet = new HashSet<>(16);
        // Finds the draft log whose split sub bill is this draft. loadSingle takes a single log
        // even if several match.
        QFilter qFilter = new QFilter("splitedsubbillid", QCP.equals, draftBillId);
        DynamicObject draftBillLog = BusinessDataServiceHelper.loadSingle("cdm_draftbill_log", "id,draftid", qFilter.toArray());
        if (EmptyUtil.isNoEmpty(draftBillLog)){
            Long id = draftBillLog.getLong("id");
            // Payment bills whose draft info entries point at that log id are collected. A missing
            // log, or no such bill, gives an empty set.
            QFilter payMentFilter = new QFilter("cas_draftinfo.draftbilllogid", QCP.equals, id);
            DynamicObjectCollection payMentBills = QueryServiceHelper.query("cas_paybill", "id",payMentFilter.toArray());
            if (EmptyUtil.isNoEmpty(payMentBills)){
                payBillSet.addAll(payMentBills.stream().map(s -> s.getLong("id")).collect(Collectors.toSet()));
            }
        }
        return payBillSet;
    }

    /**
     * 是否存在下游单据
     *
     * @param draftBillId 票据id
     * @param isLinkUp    是否上游
     * @param entityName  实体名称
     * @return
     */
    public static boolean existsEntityBill(Long draftBillId, boolean isLinkUp, String entityName) {
        // Delegates to getBillIds, so it carries every query and fallback of that method. Any
        // non-empty result means at least one linked bill of entityName exists.
        List<Long> tBillIds = DraftHelper.getBillIds(draftBillId, isLinkUp, entityName);
        if (tBillIds != null && tBillIds.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 获取选择对象是否皆为“回款”
     *
     * @param selectedPKValues   选框中选中的id值
     * @param isCheckCasPaybill 是否判断已生成“支付”
     * @return
     * */
    public static boolean isRefund(Object[] selectedPKValues, boolean isCheckCasPaybill) {

        // First check: at least one selected draft is either a receivable in endorsed status or a
        // payable in registered status. exists is true as soon as any row matches, so this does
        // not prove that every selected draft qualifies.
        boolean result = QueryServiceHelper.exists("cdm_draftbillf7",
                new QFilter("id", QCP.in, selectedPKValues)
                    .and(new QFilter("rptype", QCP.equals, "receivebill")
                            .and("draftbillstatus", QCP.equals, DraftBillStatusEnum.ENDORSED.getValue())
                            .or(new QFilter("rptype", QCP.equals, "paybill")
                                    .and("draftbillstatus", QCP.equals, DraftBillStatusEnum.REGISTERED.getValue())))
                .toArray());
        //过滤是否存在billstatus<>'S'且draftbilltranstatus<>'success'的回款交易单
        boolean isRefund = QueryServiceHelper.exists("cdm_drafttradebill",
                new QFilter("entrys.draftbill.id", QCP.in, selectedPKValues)
                        .and("tradetype", QCP.equals, DraftTradeTypeEnum.REFUND.getValue())
                        .and("billstatus", QCP.not_equals, "S")
                        .and("draftbilltranstatus", QCP.not_equals, "success")
                .toArray());

        // isRefund here is true when at least one refund trade for the selected drafts is neither
        // in status S nor successful, meaning it is still pending.
        logger.info("result is:" + result + ",isRefund:" + isRefund);
        // Drafts are checked one by one only when some draft qualifies and no refund is pending. A
        // null id makes the whole result false. With isCheckCasPaybill, so does a draft without a
        // linked upstream payment bill.
        if (result && (!isRefund)) {
            for (Object selectedPKValue : selectedPKValues) {
                // Each id goes through existsEntityBill with isLinkUp true, so every selected
                // draft triggers a full getBillIds run. The id is parsed from its string form, so
                // it must be numeric.
                if (selectedPKValue == null || (isCheckCasPaybill && !DraftHelper.existsEntityBill(Long.parseLong(selectedPKValue.toString()), true, "cas_paybill"))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 查询回款生成的背书交易对应的付款单
     *
     * @param selectedPKValue
     * @return
     */
    public static Set<Long> isRefundTradeBill(Long selectedPKValue) {
        logger.info("isRefundTradeBill is start!");
        /**付款单*/
        Set<Long> payBillSet = new HashSet<>();
        // Only endorsements generated by a repayment (isrepaygen "1") that are audited and
        // successful qualify. loadSingle keeps one trade even if several match.
        DynamicObject drafttradebill = TmcDataServiceHelper.loadSingle("cdm_drafttradebill",
                "id,sourcebillid", new QFilter("entrys.draftbill.id", QCP.equals, selectedPKValue)

                        .and("billstatus", QCP.equals, BillStatusEnum.AUDIT.getValue())
                        .and("tradetype", QCP.equals, DraftTradeTypeEnum.ENDORSE.getValue())
                        .and("isrepaygen", QCP.equals, "1")
                        .and("draftbilltranstatus", QCP.equals, DraftTranStatusEnum.SUCCESS.getValue())
                        .toArray());

        if (drafttradebill != null) {
            // The trade's sourcebillid is looked up as a payment bill id. It is accepted only if
            // that bill is paid and its actual payment amount is above zero.
            long sourcebillid = drafttradebill.getLong("sourcebillid");
            logger.info("isRefundTradeBill drafttradebill is" + drafttradebill.getLong("id") + ",sourcebillid is:" + sourcebillid);
            if (EmptyUtil.isNoEmpty(sourcebillid)) {
                DynamicObjectCollection paybills = QueryServiceHelper.query("cas_paybill", "id",
                        new QFilter("id", QCP.equals, sourcebillid)
                                .and("billstatus", QCP.equals, BillStatusEnum.PAY.getValue())
                                .and("actpayamt", ">", 0)
                                .toArray());

                if (paybills != null && paybills.size() > 0) {
                    logger.info("isRefundTradeBill is true");
                    payBillSet.addAll(paybills.stream().map(x->x.getLong("id")).collect(Collectors.toSet()));
                }
            }
        }
        // The set is logged as JSON. It is empty when no repayment-generated endorsement exists or
        // when its source is not a qualifying payment bill.
        logger.info("isRefundTradeBill is payBillSet:" + SerializationUtils.toJsonString(payBillSet));
        return payBillSet;
    }


    /**
     * 已审核、已登记且交易成功的应收票据过滤条件
     *
     * @return
     */

    public static QFilter getAuditRegisterRecBill() {

        // Four equality conditions are joined with AND: audited bill status, receivable type,
        // registered draft status and successful transaction status. The filters are created fresh
        // on every call.
        QFilter qFilterStatus = new QFilter("billstatus", QCP.equals, "C");
        QFilter qFilterRptype = new QFilter("rptype", QCP.equals, "receivebill");
        QFilter qFilterDraftBillStatus = new QFilter("draftbillstatus", QCP.equals, "registered");
        QFilter qFilterDraftBillTranStatus = new QFilter("draftbilltranstatus", QCP.equals, "success");
        return qFilterStatus.and(qFilterRptype).and(qFilterDraftBillStatus).and(qFilterDraftBillTranStatus);
    }

    /**
     * 此处交易类型与票据状态变化
     * @param tradeType 交易类型
     * @return String
     */

    public static String tradeTypeStatus(String tradeType){
        // Maps a trade type to the draft status it leaves behind. For example, "discount" gives
        // the discounted status and "billsplit" gives registered. Unknown types give an empty
        // string. A null tradeType throws, because a switch on a String calls hashCode.
        switch (tradeType){
            // 背书
            case "endorse":
                return DraftBillStatusEnum.ENDORSED.getValue();
            // 贴现
            case "discount":
                return DraftBillStatusEnum.DISCOUNTED.getValue();
            // 质押
            case "pledge":
                return DraftBillStatusEnum.PLEDGED.getValue();
            case "billsplit":
                return DraftBillStatusEnum.REGISTERED.getValue();
            default:
                return "";
        }
    }

    /**
     *
     * @param orgId 业务组织
     * @param billTypeStr 票据类型
     * @return 是否受授信控制
     */
    public static boolean isNeedContorlApply(Long orgId, String billTypeStr) {
        // Control applies only when the org's isapply parameter is true and its applybilltype
        // parameter lists the given bill type, directly or through the rule below.
        boolean isNeedControl = false;
                boolean isapply = getCdmParameterBoolean(orgId, "isapply");
                if(isapply) {
                    String appId = AppMetadataCache.getAppInfo("cdm").getId();
                    // applybilltype is a comma-separated list. Splitting with limit -1 keeps empty
                    // trailing items, which never match. Example: the value "3,7" with type "5"
                    // does not contain "5", but the second branch returns true because "3" is
                    // present.
                    String applybilltype = (String) SystemParamServiceHelper.getAppParameter(appId, "08", orgId, "applybilltype");
                    if(EmptyUtil.isNoEmpty(applybilltype)){
                        Set<String> applybilltypeArr = Arrays.stream(applybilltype.split(",",-1)).collect(Collectors.toSet());
                        if(applybilltypeArr.contains(billTypeStr)) {
                            //有对应类型受授信
                            isNeedControl = true;
                        }else if((BANKBILLTYPE.equals(billTypeStr) || BUSINESSBILLTYPE.equals(billTypeStr)) && applybilltypeArr.contains(BILLTYPE)){
                            //票据类型为6或5且参数包含3时也需要控制
                            isNeedControl = true;
                        }
                    }
                }
        return isNeedControl;
    }


    /**
     *
     * @param applybilltypeArr
     *            业务组织系统参数的集合
     * @param billTypeStr 票据类型
     * @return 是否受授信控制
     */
    public static boolean isNeedContorlApply(Set<String> applybilltypeArr, String billTypeStr) {
        // Makes the same decision as the overload that reads parameters, but on a list that is
        // already split. Callers can then read the parameters once for many bills. An empty set
        // means no control.
        boolean isNeedControl = false;
        if (EmptyUtil.isNoEmpty(applybilltypeArr)) {
            if(applybilltypeArr.contains(billTypeStr)) {
                //有对应类型受授信
                isNeedControl = true;
            }else if((BANKBILLTYPE.equals(billTypeStr) || BUSINESSBILLTYPE.equals(billTypeStr)) && applybilltypeArr.contains(BILLTYPE)){
                //票据类型为6或5且参数包含3时也需要控制
                isNeedControl = true;
            }
        }
        return isNeedControl;
    }

    /**
     * 设置原分割区间、原子票金额及票据识别码
     * @param bill 票据
     */
    public static void setBillCodeinfo(DynamicObject bill){
        // The original range, original amount and identity code are filled only when they are
        // empty, so a second call does not change them. The available and locked amounts are
        // recomputed only for bills not yet stored.
        BigDecimal amount = bill.getBigDecimal("amount");
        String originalsubbillrang = bill.getString("originalsubbillrang");
        String billidentitycode = bill.getString("billidentitycode");
        String draftbillno = bill.getString("draftbillno");
        BigDecimal originalsubbillamount = bill.getBigDecimal("originalsubbillamount");
        String subbillrange = bill.getString("subbillrange");
        bill.getString("source");

        // The original sub bill range is copied once from the current range, and only when a
        // current range exists.
        if(EmptyUtil.isEmpty(originalsubbillrang) && EmptyUtil.isNoEmpty(subbillrange)){
            bill.set("originalsubbillrang",subbillrange);
        }
        if(EmptyUtil.isEmpty(originalsubbillamount)){
            bill.set("originalsubbillamount",amount);
        }
        // Read again after the copy above, so that the identity code is built from the value just
        // set.
        String newOriginalsubbillrang = bill.getString("originalsubbillrang");
        // The identity code is the draft number alone when the range is empty or "0". Otherwise it
        // is the number, a dash and the range. Example: number N with range "1-500" gives
        // "N-1-500".
        if(EmptyUtil.isEmpty(billidentitycode) && EmptyUtil.isNoEmpty(draftbillno)){
            if(EmptyUtil.isEmpty(newOriginalsubbillrang) || "0".equals(newOriginalsubbillrang)){
                bill.set("billidentitycode",draftbillno);
            }else {
                bill.set("billidentitycode",draftbillno + "-" + newOriginalsubbillrang);
            }
        }
        // An id of 0 marks a new object. A non-zero id is checked against the draft F7 entity to
        // tell a preassigned id from a stored bill. Only bills not yet stored get their available
        // and locked amounts reset.
        long billId = bill.getLong("id");
        if ( 0 == billId){//新建票据时设置可用金额与锁定金额
            setBillEqualInfo(bill,amount);
        }else{
            //票据尚未保存时设置可用金额与锁定金额
            boolean isExists = QueryServiceHelper.exists("cdm_draftbillf7",Long.valueOf(billId));
            if (!isExists){
                setBillEqualInfo(bill,amount);
            }
        }
    }

    /**
     * 设置原分割区间、原子票金额及票据识别码
     * @param bill 票据
     * @param isExists 票据是否已存在
     */
    public static void setBillCodeinfo(DynamicObject bill,boolean isExists){
        // Follows the same rules as the single-argument overload, but the caller states whether
        // the bill is stored. Batch callers save one exists query per bill this way.
        BigDecimal amount = bill.getBigDecimal("amount");
        String originalsubbillrang = bill.getString("originalsubbillrang");
        String billidentitycode = bill.getString("billidentitycode");
        String draftbillno = bill.getString("draftbillno");
        BigDecimal originalsubbillamount = bill.getBigDecimal("originalsubbillamount");
        String subbillrange = bill.getString("subbillrange");
        if(EmptyUtil.isEmpty(originalsubbillrang) && EmptyUtil.isNoEmpty(subbillrange)){
            bill.set("originalsubbillrang",subbillrange);
        }
        if(EmptyUtil.isEmpty(originalsubbillamount)){
            bill.set("originalsubbillamount",amount);
        }
        String newOriginalsubbillrang = bill.getString("originalsubbillrang");
        if(EmptyUtil.isEmpty(billidentitycode) && EmptyUtil.isNoEmpty(draftbillno)){
            if(EmptyUtil.isEmpty(newOriginalsubbillrang) || "0".equals(newOriginalsubbillrang)){
                bill.set("billidentitycode",draftbillno);
            }else {
                bill.set("billidentitycode",draftbillno + "-" + newOriginalsubbillrang);
            }
        }
        long billId = bill.getLong("id");
        if ( 0 == billId){//新建票据时设置可用金额与锁定金额
            setBillEqualInfo(bill,amount);
        }else{
            //票据尚未保存时设置可用金额与锁定金额
            if (!isExists){
                setBillEqualInfo(bill,amount);
            }
        }
    }

    /**
     * 设置票据的可用金额与锁定金额
     * @param bill 票据
     * @param amount 票据金额
     */
    private static void setBillEqualInfo(DynamicObject bill,BigDecimal amount){
        // The available amount becomes the full amount, and the locked amount is the original sub
        // bill amount minus the amount. Example: original 1000.00 and amount 600.00 give available
        // 600.00 and locked 400.00.
        bill.set("availableamount",amount);
        BigDecimal newOriginalsubbillamount = bill.getBigDecimal("originalsubbillamount");
        // originalsubbillamount must be non-null here. Both setBillCodeinfo overloads fill it from
        // amount first when it is empty, which makes the lock 0 for a fresh bill.
        BigDecimal lockAmount = newOriginalsubbillamount.subtract(amount);//锁定金额 = 原金额 - 票据金额
        bill.set("availableamount",amount);//冗余可用金额;
        bill.set("lockedamount",lockAmount);//锁定金额
    }

    /**
     * 分割份数与区间标识
     * @param bill
     */
    public static void setSubBillInfo(DynamicObject bill){
        // Bills that cannot be split get start and end flags of 0. Splittable electronic bills
        // that have no new electronic status are marked "registering". Splittable non-electronic
        // bills, and splittable bills without a type, are left as they are.
        boolean isSplit = bill.getBoolean("issplit");
        if(!isSplit) {
            // 不可分割带出0
            bill.set("subbillstartflag", 0);
            bill.set("subbillendflag", 0);
        } else {
            DynamicObject draftBillType = bill.getDynamicObject("draftbilltype");
            if (EmptyUtil.isNoEmpty(draftBillType)){
                String billMedium = draftBillType.getString("billmedium");
                if (BillMediumEnum.ELECTRIC.getValue().equals(billMedium)){
                    String eledraftstatusnew = bill.getString("eledraftstatusnew");
                    if (EmptyUtil.isEmpty(eledraftstatusnew)){
                        bill.set("eledraftstatusnew","registering");
                    }
                }
            }
        }
    }

    /**
     * 判断来源为票据报表明细时是否需要隐藏工具
     *
     * @param sourceBill 查询报告源单
     * @return boolean ，true 隐藏
     */
    public static boolean needToHideToolForRecAndPayBill(String sourceBill) {
        // True only when the report source is exactly the dynamic detail report form id.
        return StringUtils.equals(sourceBill, "cdm_report_bill_dy_detail");
    }


    /**
     * 重置提供担保信息
     * @param model
     */
    public static void resetGuaranteeInfo(IDataModel model) {
        // Sets the guarantee flag to "0" and clears every other guarantee and guarantee
        // credit-limit field on the model, including the guarantee id and the release date. Keep
        // this list in step when guarantee fields are added to the form.
        model.setValue("guarantflag", "0");
        model.setValue("guarantbizdate", null);
        model.setValue("guaranttype", null);
        model.setValue("guarantortext", null);
        model.setValue("guarantcreditlimitorg", null);
        model.setValue("guarantcreditlimit", null);
        model.setValue("guarantcreditcurrency", null);
        model.setValue("guarantcreditamount", null);
        model.setValue("guaranteeid", null);
        model.setValue("unguarantbizdate", null);
    }

    /**
     * 判断是否为付款单选择背书而来
     *
     * @param tradebill
     * @return 返回 “” 为非付款单生成，返回值就是对应票据付款单id
     */
    public static String checkReleatedByPayBillSelectEndorseBill(DynamicObject tradebill) {
        // An empty string is the "not generated from a payment bill" result, so callers must test
        // for emptiness rather than null. Only endorsements not created by cas or by draft
        // allocation are examined.
        String sourceBillId = "";
        String source = tradebill.getString("source");
        String draftType = tradebill.getString("tradetype");
        boolean isEndorse = DraftTradeTypeEnum.ENDORSE.getValue().equals(draftType);
        // CAS生成；代付异动单分配金额
        if (!"cas".equalsIgnoreCase(source) && !"cdm-draftallocate".equalsIgnoreCase(source) && isEndorse) {
            // 取首行分录的票据日志判断来源是否为付款单
            DynamicObjectCollection entrys = tradebill.getDynamicObjectCollection("entrys");
            // The trade is expected to have at least one entry, and only the first entry's draft
            // log is read. If the log's source type is cas_paybill, case ignored, its sourcebillid
            // is returned as a string.
            long billlogid = entrys.get(0).getLong("billlogid");
            DynamicObject draftBillLog = QueryServiceHelper.queryOne("cdm_draftbill_log", "id,sourcebilltype,bizbillno,sourcebillid", new QFilter[]{new QFilter("id", "=", billlogid)
            });
            if (EmptyUtil.isNoEmpty(draftBillLog)) {
                String sourcebilltype = draftBillLog.getString("sourcebilltype");
                if ("cas_paybill".equalsIgnoreCase(sourcebilltype)) {
                    sourceBillId = draftBillLog.getString("sourcebillid");
                }
            }
        }
        logger.info("sourceBillId is that:" + sourceBillId);
        return sourceBillId;
    }

    /**
     * 维护票据关联的资金单据分录
     * @param billSet 票据集合
     * @param sourceBillType 资金单据类型
     * @param deleteOrAdd 删除或添加
     * @param sourCasBillId 资金单据id
     */
    public static Set<DynamicObject> updateDratBillCasEntry(Set<DynamicObject> billSet, String sourceBillType, String deleteOrAdd, Long sourCasBillId) {
        /**需要更新的票据*/
        Set<DynamicObject> needUpdateDySet = new HashSet<>(8);
        // Returns only the drafts whose related-cash-bill entries were actually changed, so the
        // caller saves exactly those. An empty input, or an empty cash bill id, gives an empty set
        // and no change.
        if (EmptyUtil.isEmpty(billSet)){
            return needUpdateDySet;
        }
        if (EmptyUtil.isNoEmpty(sourCasBillId)){
            List<DynamicObject> draftList = new ArrayList<>(billSet);
            // All drafts are assumed to share one entity type. That type is taken from the first
            // draft and used to read the stored entries of every draft again.
            String draftbillType = draftList.get(0).getDataEntityType().getName();
            DynamicObjectCollection casBills = new DynamicObjectCollection();
            // Each cash bill type keeps its status and amount in different fields. Transfer
            // handling bills use paidstatus instead of billstatus, and receipts use actrecamt
            // instead of actpayamt. Any other type leaves casBills empty, so no entry is ever
            // added.
            switch (sourceBillType){
                case "cas_paybill":
                     casBills = QueryServiceHelper.query(sourceBillType, "id,billstatus,billno,bizdate,actpayamt", new QFilter[]{
                            new QFilter("id", QCP.equals, sourCasBillId)
                    });
                     break;
                case "cas_recbill":
                    casBills = QueryServiceHelper.query(sourceBillType, "id,billstatus,billno,bizdate,actrecamt", new QFilter[]{
                            new QFilter("id", QCP.equals, sourCasBillId)
                    });
                    break;
                case "ifm_transhandlebill":
                    casBills = QueryServiceHelper.query(sourceBillType, "id,paidstatus,billno,bizdate,actpayamt", new QFilter[]{
                            new QFilter("id", QCP.equals, sourCasBillId)
                    });
                    break;
                default:
                    break;
            }
            /**实际单据*/
            DynamicObject casBill = null;
            /**实际单据状态Str*/
            String billStatus = "";
            if (EmptyUtil.isNoEmpty(casBills)){
                casBill = casBills.get(0);
                if ("ifm_transhandlebill".equalsIgnoreCase(sourceBillType)){
                    billStatus = casBill.getString("paidstatus");
                }else{
                    billStatus = casBill.getString("billstatus");
                }
            }
            //查询票据已有的资金关联分录
            Set<Long> draftBillIdSet = billSet.stream().map(e->e.getLong("id")).collect(Collectors.toSet());
            // Stored entries are read from the database so the decision does not rest only on the
            // in-memory copies. There is one row per entry, grouped by draft id below.
            DynamicObjectCollection hasExistCasEntryRecBillColl = QueryServiceHelper.query(draftbillType,"id,releatedcasbillentrys,releatedcasbillentrys.rel_billtype,releatedcasbillentrys.rel_billno,releatedcasbillentrys.rel_billid,releatedcasbillentrys.rel_bizdate,releatedcasbillentrys.rel_billamount,releatedcasbillentrys.rel_isrefuse,releatedcasbillentrys.rel_modifytime,releatedcasbillentrys.rel_createtime", new QFilter[]{
                    new QFilter("id", QCP.in, draftBillIdSet)
            });

            Map<Long, List<DynamicObject>> draftIdAndMapNew = hasExistCasEntryRecBillColl.stream().collect(Collectors.groupingBy(e -> e.getLong("id")));
            for (DynamicObject data : billSet) {
                long draftBillId = data.getLong("id");

                if(EmptyUtil.isNoEmpty(draftIdAndMapNew) && draftIdAndMapNew.size() > 0){
                    List<DynamicObject> draftBillDyList = draftIdAndMapNew.get(draftBillId);
                    if(EmptyUtil.isNoEmpty(draftBillDyList)){
                        // Skips the draft when the database already matches the request: a live,
                        // non-refused entry for this cash bill exists and the request is "add", or
                        // none exists and the request is "delete".
                        Set<DynamicObject> newMatchDraftDy = draftBillDyList.stream().filter(e -> sourCasBillId == e.getLong("releatedcasbillentrys.rel_billid") && !e.getBoolean("releatedcasbillentrys.rel_isrefuse")).collect(Collectors.toSet());
                        if ((EmptyUtil.isNoEmpty(newMatchDraftDy) && "add".equals(deleteOrAdd)) || (EmptyUtil.isEmpty(newMatchDraftDy) && "delete".equals(deleteOrAdd))){
                            continue;
                        }
                    }
                }
                /**票据的资金关联分录*/
                DynamicObjectCollection releatedcasbillEntrys = data.getDynamicObjectCollection("releatedcasbillentrys");
                // The in-memory entries are then tested the same way. This test decides what is
                // added to or removed from the object the caller will save.
                Set<DynamicObject> matchCasBills = releatedcasbillEntrys.stream().filter(e -> sourCasBillId == e.getLong("rel_billid") && !e.getBoolean("rel_isrefuse")).collect(Collectors.toSet());
                if (EmptyUtil.isEmpty(matchCasBills) || matchCasBills.size() == 0){
                    if("add".equals(deleteOrAdd)){
                        // A new entry is added only when the cash bill was found and its status is
                        // "D". Its amount comes from actpayamt for payments and transfer bills and
                        // from actrecamt for receipts. The create and modify times are both set to
                        // now.
                        if (null != casBill && "D".equals(billStatus)){

                            String billno = casBill.getString("billno");
                            Date bizdate = casBill.getDate("bizdate");
                            BigDecimal actpayamt = BigDecimal.ZERO;
                            if (sourceBillType.equalsIgnoreCase("cas_paybill") || sourceBillType.equalsIgnoreCase("ifm_transhandlebill")){
                                actpayamt = casBill.getBigDecimal("actpayamt");
                            }else if (sourceBillType.equalsIgnoreCase("cas_recbill")){
                                actpayamt = casBill.getBigDecimal("actrecamt");
                            }
                            DynamicObject newCasBillEntry = releatedcasbillEntrys.addNew();
                            newCasBillEntry.set("rel_billid",sourCasBillId);
                            newCasBillEntry.set("rel_billno",billno);
                            newCasBillEntry.set("rel_billtype",sourceBillType);
                            newCasBillEntry.set("rel_bizdate",bizdate);
                            newCasBillEntry.set("rel_billamount",actpayamt);
                            newCasBillEntry.set("rel_createtime",new Date());
                            newCasBillEntry.set("rel_modifytime",new Date());
                            needUpdateDySet.add(data);
                        }
                    }
                }else{
                    // Delete removes every live entry for this cash bill. Refused entries with the
                    // same bill id are kept.
                    if(EmptyUtil.isNoEmpty(matchCasBills) && "delete".equals(deleteOrAdd)){
                        //删除匹配的资金关联分录
                        releatedcasbillEntrys.removeAll(matchCasBills);
                        needUpdateDySet.add(data);
                    }
                }
            }
        }
        return needUpdateDySet;
    }

    /**
     * 获取票据关联的资金单据ID
     */
    public static Set<Long> getCasBillId(Object[] cdmPayBillIdArr, String rpTypeStr, String casBillType, ListShowParameter parameter) {

        // Query rows are flattened: each row is one related-cash-bill entry of a draft. A draft
        // with three entries therefore yields three rows with the same id and company.
        QFilter qFilterRpType = new QFilter("rptype", QCP.equals, rpTypeStr);
        QFilter qFilterId = new QFilter("id", QCP.in, cdmPayBillIdArr);

        DynamicObjectCollection payBills = new DynamicObjectCollection();

        if ("paybill".equals(rpTypeStr)){

             payBills = QueryServiceHelper.query("cdm_payablebill",
                    "id,company,releatedcasbillentrys.rel_billtype,releatedcasbillentrys.rel_billno,releatedcasbillentrys.rel_billid," +
                            "releatedcasbillentrys.rel_bizdate", new QFilter[]{qFilterRpType, qFilterId});
        }else{
             payBills = QueryServiceHelper.query("cdm_receivablebill",
                    "id,company,claimnoticebillno,releatedcasbillentrys.rel_billtype,releatedcasbillentrys.rel_billno,releatedcasbillentrys." +
                            "rel_billid,releatedcasbillentrys.rel_bizdate", new QFilter[]{qFilterRpType, qFilterId});
        }
        Set<Long> casPayBillIdSetAll = new HashSet<>(8);
        Set<Long> casPayBillIdSet = new HashSet<>(8);
        Set<Long> casPayOrgIdSet = new HashSet<>(8);

        for (DynamicObject payBill : payBills) {

            String rel_billtype = payBill.getString("releatedcasbillentrys.rel_billtype");

            // Entries of the requested cash bill type contribute their bill id, and the draft's
            // company is added to the org set.
            if (casBillType.equals(rel_billtype)) {

                Long rel_billid = payBill.getLong("releatedcasbillentrys.rel_billid");
                Long companyId = payBill.getLong("company");

                casPayBillIdSet.add(rel_billid);
                casPayOrgIdSet.add(companyId);
            }

            //通过应收票据找到下游认领通知单 = cas_claimcenterbill
            if ("receivebill".equals(rpTypeStr) && "cas_recbill".equals(casBillType)) {

                // For receivables that carry a claim notice number, receipts are also reached
                // through BOTP: receivable, then claim center bill, then receipt. Rows repeat per
                // entry, so this lookup can run several times for one draft, and the sets absorb
                // the duplicates.
                String claimnoticebillno = payBill.getString("claimnoticebillno");
                if (EmptyUtil.isEmpty(claimnoticebillno)){
                    continue;
                }
                Long recBillId = payBill.getLong("id");
                //认领通知
                Long[] claimCenterBills = TmcBotpHelper.getTargetBillIds("cdm_receivablebill", recBillId, "cas_claimcenterbill");
                if (EmptyUtil.isNoEmpty(claimCenterBills)){

                    for (Long claimCenterBill : claimCenterBills) {
                        //收款
                        Long[] recBillIds = TmcBotpHelper.getTargetBillIds("cas_claimcenterbill", claimCenterBill, "cas_recbill");
                        if (EmptyUtil.isNoEmpty(recBillIds)){
                            Long companyId = payBill.getLong("company");

                            casPayBillIdSet.addAll(Arrays.stream(recBillIds).collect(Collectors.toSet()));
                            casPayOrgIdSet.add(companyId);
                        }
                    }
                }
            }

        }
        //资金单据
        if (EmptyUtil.isNoEmpty(casPayBillIdSet)){
            casPayBillIdSetAll.addAll(casPayBillIdSet);
            // When a list parameter is passed and ids were found, it is set up to open the cash
            // bill list in a new main tab, filtered to those ids, with the org set and status
            // range as custom params. Receipts reached from receivables get "nostatus" instead of
            // "D". When nothing is found, the parameter is left untouched.
            if (EmptyUtil.isNoEmpty(parameter)) {
                parameter.setBillFormId(casBillType);
                parameter.setFormId("bos_list");
                parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
                parameter.getListFilterParameter().setFilter(new QFilter("id", QCP.in, casPayBillIdSetAll));
                parameter.getCustomParams().put("isFromDraftBill", "Y");
                parameter.getCustomParams().put("orgIdrange", casPayOrgIdSet);
                parameter.getCustomParams().put("statusrange", "D");
                if ("receivebill".equals(rpTypeStr) && "cas_recbill".equals(casBillType)) {
                    parameter.getCustomParams().put("statusrange", "nostatus");
                }
            }
        }

        return casPayBillIdSetAll;
    }

    /**
     * 更新票据关联资金单据分录的拒绝标识
     * @param draftIdSet
     * @param casCorrectId
     * @param refuse
     * @return
     */
    public static DynamicObject updateCasEntryIsRefuse(Set<Long> draftIdSet, Long casCorrectId,String refuse) {
        // Receivables are tried first, and payables only when no receivable matches. The filter on
        // the entry bill id loads only drafts that have an entry for casCorrectId.
        DynamicObject[] recBills = BusinessDataServiceHelper.load("cdm_receivablebill", "id,releatedcasbillentrys,releatedcasbillentrys.rel_billtype,releatedcasbillentrys.rel_billno,releatedcasbillentrys.rel_billid,releatedcasbillentrys.rel_bizdate,releatedcasbillentrys." +
                "rel_billamount,releatedcasbillentrys.rel_modifytime,releatedcasbillentrys.rel_isrefuse", new QFilter[]{
                new QFilter("id", QCP.in, draftIdSet),
                new QFilter("rptype", QCP.equals, "receivebill"),
                new QFilter("releatedcasbillentrys.rel_billid", QCP.equals, casCorrectId)
        });
        if (EmptyUtil.isEmpty(recBills)){
            recBills = BusinessDataServiceHelper.load("cdm_payablebill", "id,releatedcasbillentrys,releatedcasbillentrys.rel_billtype,releatedcasbillentrys.rel_billno,releatedcasbillentrys.rel_billid,releatedcasbillentrys.rel_bizdate,releatedcasbillentrys." +
                    "rel_billamount,releatedcasbillentrys.rel_modifytime,releatedcasbillentrys.rel_isrefuse", new QFilter[]{
                    new QFilter("id", QCP.in, draftIdSet),
                    new QFilter("rptype", QCP.equals, "paybill"),
                    new QFilter("releatedcasbillentrys.rel_billid", QCP.equals, casCorrectId)
            });
        }

        if(EmptyUtil.isNoEmpty(recBills)){
            //只处理第一条
            DynamicObject recBill = recBills[0];
            // Only the first loaded draft is changed, even if several drafts reference the cash
            // bill, and within it only the first matching entry.
            DynamicObjectCollection releatedcasbillentrys = recBill.getDynamicObjectCollection("releatedcasbillentrys");
            boolean needUpdate = false;
            for (DynamicObject releatedcasbillentry : releatedcasbillentrys) {

                long rel_billid = releatedcasbillentry.getLong("rel_billid");

                if (casCorrectId == rel_billid) {
                    releatedcasbillentry.set("rel_isrefuse",refuse);
                    releatedcasbillentry.set("rel_modifytime",new Date());
                    needUpdate = true;
                    break;
                }
            }
            // Returns the changed draft for the caller to save, or null when nothing matched. The
            // method never saves anything itself.
            if (needUpdate){

                return recBill;
            }else {
                return null;
            }
        }
        return null;
    }


    /**
     * Loads the payable drafts named on a payment bill, leaving out the ids in recBillSet, so the
     * caller can update their related-cash-bill entries. The payment bill query returns one row
     * per draft selected on it.
     */
    public static Set<DynamicObject> getPayBillDatas(Set<Long> recBillSet, long sourCasBillId, boolean needCheckPayStatus, boolean needCheckNotPayStatus) {
        /**付款单信息*/
        DynamicObjectCollection casPayDatas = QueryServiceHelper.query("cas_paybill", "id,billstatus,billno,bizdate,draftbill.fbasedataid", new QFilter[]{
                new QFilter("id", QCP.equals, sourCasBillId)
        });
        Set<DynamicObject> payBillDatas = new HashSet<>(8);
        if (EmptyUtil.isNoEmpty(casPayDatas)){

            boolean isPayStatus = needCheckPayStatus && (!("D".equals(casPayDatas.get(0).getString("billstatus"))));
            boolean isNotPayStatus = needCheckNotPayStatus && ("D".equals(casPayDatas.get(0).getString("billstatus")));
            if (isPayStatus || isNotPayStatus){
                return payBillDatas;
            }
            // Each row yields one draft id from the multi-select draftbill field, so the set holds
            // every draft on the payment bill.
            Set<Long> billIdSet = casPayDatas.stream().map(e -> e.getLong("draftbill.fbasedataid")).collect(Collectors.toSet());
            if(EmptyUtil.isNoEmpty(billIdSet)){

                // Drafts already handled as receivables are removed. Only this local set changes,
                // never the caller's recBillSet.
                billIdSet.removeAll(recBillSet);
                if (EmptyUtil.isNoEmpty(billIdSet)){

                    // Loaded with the full entry fields so the returned objects can be edited and
                    // saved. Only drafts of type paybill are included.
                    DynamicObject[] payBillArr = BusinessDataServiceHelper.load("cdm_payablebill", "id,releatedcasbillentrys,releatedcasbillentrys.rel_billtype,releatedcasbillentrys.rel_billno," +
                            "releatedcasbillentrys.rel_billid,releatedcasbillentrys.rel_bizdate,releatedcasbillentrys." +
                            "rel_billamount,releatedcasbillentrys.rel_isrefuse,releatedcasbillentrys.rel_modifytime,releatedcasbillentrys.rel_createtime", new QFilter[]{
                            new QFilter("id", QCP.in, billIdSet),
                            new QFilter("rptype", QCP.equals, "paybill")
                    });
                    if(EmptyUtil.isNoEmpty(payBillArr)){
                        payBillDatas.addAll(Arrays.stream(payBillArr).collect(Collectors.toSet()));
                    }
                }
            }
        }
        return payBillDatas;
    }

    /**
     * Finds the receivable drafts whose related-cash-bill entries must be updated when a trade is
     * processed. For a repayment-generated trade these are the receivables behind its successful
     * source trades. For a rejected refund they are the trade's own drafts, with split parents
     * replaced by their sub bills.
     */
    public static Set<DynamicObject> getSourceSuccDraftBillWhenRepay(boolean rejectRefund, boolean isrepayrecall, DynamicObject data) {
        Set<DynamicObject> sourceRecBillSet = new HashSet<>(8);

        boolean isrepaygen = data.getBoolean("isrepaygen");
        // The repayment branch runs only when this is neither a recall nor a rejected refund.
        // rejectRefund always takes the second branch. A recall that is not a rejection returns an
        // empty set.
        if (isrepaygen && (!isrepayrecall) && (!rejectRefund)) {
            //当前正在处理是回款单的情况
            Map<String, HashSet<Long>> sourceBillIdMap = BFTrackerServiceHelper.findSourceBills("cdm_drafttradebill", new Long[]{data.getLong("id")});
            if (EmptyUtil.isNoEmpty(sourceBillIdMap)) {
                // Upstream trades of the same entity type are found through BOTP tracking of this
                // trade's id.
                HashSet<Long> sourceDraftTradeBillSet = sourceBillIdMap.get("cdm_drafttradebill");
                if (EmptyUtil.isNoEmpty(sourceDraftTradeBillSet)){
                    DynamicObjectCollection draftTradeArr = QueryServiceHelper.query("cdm_drafttradebill",
                            "id,entrys.transtatus as transtatus,entrys.billlogid as billlogid", new QFilter[]{
                                    new QFilter("id", QCP.in, sourceDraftTradeBillSet)
                            });

                    /**记录要更新的上游源头收款单id*/
                    Set<Long> sourceNeedUpdateDraftIdSet = new HashSet<>(8);
                    // Rows are per trade entry. Only entries with a "success" transaction status
                    // and a log id contribute their log ids.
                    if (EmptyUtil.isNoEmpty(draftTradeArr)) {
                        //日志
                        Set<Long> draftLogSet = draftTradeArr.stream().filter(s -> "success".equals(s.getString("transtatus")) && EmptyUtil.isNoEmpty(s.getLong("billlogid"))).map(s -> s.getLong("billlogid")).collect(Collectors.toSet());
                        if (EmptyUtil.isNoEmpty(draftLogSet)) {
                            // Logs whose deleteflag is not "0" are ignored.
                            DynamicObjectCollection draftBillLogColl = QueryServiceHelper.query("cdm_draftbill_log", "id,deleteflag,issplit,draftid,splitedsubbillid", new QFilter[]{
                                    new QFilter("id", QCP.in, draftLogSet),
                                    new QFilter("deleteflag", QCP.equals, "0")
                            });
                            //日志关联对应的收款单
                            for (DynamicObject draftBillLog : draftBillLogColl) {
                                long draftBillId = draftBillLog.getLong("draftid");
                                boolean isSplit = draftBillLog.getBoolean("issplit");
                                // For a split log, the sub bill it produced is updated instead of
                                // the original. Example: a log with draftid 10 and
                                // splitedsubbillid 11 adds 11.
                                if (isSplit) {
                                    long splitSubBillId = draftBillLog.getLong("splitedsubbillid");
                                    sourceNeedUpdateDraftIdSet.add(splitSubBillId);
                                } else {
                                    sourceNeedUpdateDraftIdSet.add(draftBillId);
                                }
                            }
                        }
                    }

                    /**登记生成的源收款单*/
                    if (EmptyUtil.isNoEmpty(sourceNeedUpdateDraftIdSet)) {
                        DynamicObject[] sourceRecBillArr = BusinessDataServiceHelper.load("cdm_receivablebill", "id,releatedcasbillentrys,releatedcasbillentrys.rel_billtype,releatedcasbillentrys.rel_billno,releatedcasbillentrys.rel_billid,releatedcasbillentrys.rel_bizdate,releatedcasbillentrys." +
                                "rel_billamount,releatedcasbillentrys.rel_isrefuse,releatedcasbillentrys.rel_modifytime,releatedcasbillentrys.rel_createtime", new QFilter[]{
                                new QFilter("id", QCP.in, sourceNeedUpdateDraftIdSet),
                                new QFilter("rptype", QCP.equals, "receivebill")
                        });
                        // Only drafts of type receivebill are loaded, with full entry fields so
                        // they can be changed and saved.
                        sourceRecBillSet = Arrays.stream(sourceRecBillArr).collect(Collectors.toSet());
                    }
                }
            }
        } else if (rejectRefund) {

            //拒绝回款
            Set<Long> draftBillIdSet = data.getDynamicObjectCollection("entrys").stream().map(e -> e.getDynamicObject("draftbill").getLong("id")).collect(Collectors.toSet());

            // Sub bills split from this trade's drafts are those whose parent is one of the drafts
            // and whose equal trade is this trade.
            DynamicObjectCollection splitSupperBillColl = QueryServiceHelper.query("cdm_receivablebill", "id,supperbillid", new QFilter[]{
                    new QFilter("supperbillid", QCP.in, draftBillIdSet),
                    new QFilter("equaltradebillid", QCP.equals, data.getLong("id"))
            });
            /**上游原票*/
            Set<Long> supperbillidSet = new HashSet<>(16);
            /**子票*/
            Set<Long> subbillidSet = new HashSet<>(16);
            if (EmptyUtil.isNoEmpty(splitSupperBillColl) && splitSupperBillColl.size() > 0) {
                supperbillidSet = splitSupperBillColl.stream().map(e -> e.getLong("supperbillid")).collect(Collectors.toSet());
                subbillidSet = splitSupperBillColl.stream().map(e -> e.getLong("id")).collect(Collectors.toSet());
            }
            // Each sub bill replaces its parent: the children are added and the parents removed.
            // Example: drafts {1, 2} with sub bill 5 of parent 1 give {2, 5}.
            if (EmptyUtil.isNoEmpty(supperbillidSet) && supperbillidSet.size() > 0) {
                if (EmptyUtil.isNoEmpty(subbillidSet) && subbillidSet.size() > 0) {
                    draftBillIdSet.addAll(subbillidSet);
                }
            }
            if (EmptyUtil.isNoEmpty(supperbillidSet) && supperbillidSet.size() > 0) {
                draftBillIdSet.removeAll(supperbillidSet);
            }

            if (EmptyUtil.isNoEmpty(draftBillIdSet) && draftBillIdSet.size() > 0) {
                DynamicObject[] sourceRecBillByReFundArr = BusinessDataServiceHelper.load("cdm_receivablebill", "id,supperbillid,releatedcasbillentrys,releatedcasbillentrys.rel_billtype,releatedcasbillentrys.rel_billno,releatedcasbillentrys.rel_billid," +
                        "releatedcasbillentrys.rel_bizdate,releatedcasbillentrys." +
                        "rel_billamount,releatedcasbillentrys.rel_isrefuse,releatedcasbillentrys.rel_modifytime,releatedcasbillentrys.rel_createtime", new QFilter[]{
                        new QFilter("id", QCP.in, draftBillIdSet)
                });
                // Loaded without an rptype filter, so ids are taken as receivable ids as they
                // stand.
                sourceRecBillSet = Arrays.stream(sourceRecBillByReFundArr).collect(Collectors.toSet());
            }
        }

        return sourceRecBillSet;
    }

    /**
     * Pushes a draft's paid status to the transfer handling bill named by the draft's
     * sourcebillid. Returns an error message, which is empty on success, when no transfer bill is
     * found, or when only the settlement number needed syncing.
     */
    public static String callIfmTransBillPayStatus(DynamicObject data, String paidstatusStr) {
        String errorMsg = "";
        String sourceBillId = data.getString("sourcebillid");
        long draftId = data.getLong("id");
        String draftBillno = data.getString("draftbillno");
        // sourcebillid must be a numeric string, because Long.valueOf rejects anything else.
        DynamicObject[] ifmTransBills = BusinessDataServiceHelper.load("ifm_transhandlebill", "id,paidstatus,settletnumber", new QFilter[]{
                new QFilter("id", QCP.equals, Long.valueOf(sourceBillId))
        });

        if (EmptyUtil.isNoEmpty(ifmTransBills) && ifmTransBills.length > 0) {

            DynamicObject ifmTransBill = ifmTransBills[0];

            // If the transfer bill already has the requested status, only its settlement number is
            // synced to the draft number and saved directly. The service call is skipped, and
            // nothing is saved when the number already matches.
            if (paidstatusStr.equalsIgnoreCase(ifmTransBill.getString("paidstatus"))) {
                String settletnumber = ifmTransBill.getString("settletnumber");

                if (draftBillno.equals(settletnumber)) {
                    return errorMsg;
                }
                ifmTransBill.set("settletnumber", draftBillno);
                SaveServiceHelper.save(new DynamicObject[]{ifmTransBill});
                return errorMsg;
            }

            long ifmTransBillId = ifmTransBill.getLong("id");
            logger.info("casll ifmTransBillId is:" + ifmTransBillId + ",paidstatus is:" + paidstatusStr);

            List<TransBillUpdatePaidInfo> infos = new ArrayList<>(8);
            TransBillUpdatePaidInfo info = new TransBillUpdatePaidInfo();
            info.setBizBillId(draftId);
            info.setDraftBillno(draftBillno);
            info.setPaidStatus(paidstatusStr);
            info.setTransBillId(ifmTransBillId);
            infos.add(info);

            // The ifm service updates the paid status and returns a per-item outcome list. Only
            // the message of the first failed item is returned.
            Object result = DispatchServiceHelper.invokeBizService("tmc", "ifm", "tranBillCdmWritebackService", "updatePaidStatus", new Object[]{infos});
            // An empty result from the service is treated as success.
            if (EmptyUtil.isNoEmpty(result)) {
                List<TransBillUpdatePaidInfo> resultList = (List<TransBillUpdatePaidInfo>) result;
                List<TransBillUpdatePaidInfo> hasFailSet = resultList.stream().filter(e-> !e.isSuccess()).collect(Collectors.toList());
                if (EmptyUtil.isNoEmpty(hasFailSet)) {
                    errorMsg = hasFailSet.get(0).getErrorMsg();
                    return errorMsg;
                }
            }
        }
        return errorMsg;
    }

    /**
     * 通过组织 带出企业本位币币别 id
     * @param orgDy
     */
    public static long getMainCurrByOrg(DynamicObject orgDy) {
        // Returns 0 when the org has no cash management init record, so callers must read 0 as "no
        // currency".
        long standardCurrency = 0L;

        DynamicObject initOrg = QueryServiceHelper.queryOne("cas_cashmgtinit", "id,standardcurrency", new QFilter[]{
                new QFilter("org", QCP.equals, orgDy.getLong("id"))
        });
        
        if (initOrg != null){
            standardCurrency = initOrg.getLong("standardcurrency");
        }
        return standardCurrency;
    }

    /**
     * 批量设置子票据分割信息
     * @param targetBills 目标票据
     */
    public static void batchSetSubBillInfo(List<DynamicObject> targetBills) {
        // Does the same work as setSubBillInfo with fillAutoFieldByBankCode, for a whole list. It
        // issues one bank query and one config query for all bills instead of two per bill.
        if (EmptyUtil.isEmpty(targetBills)){
            return;
        }
        for (DynamicObject targetBill : targetBills) {
            BigDecimal amount = targetBill.getBigDecimal("amount");
            boolean issplit = targetBill.getBoolean("issplit");
            if (issplit){

                // A standard unit of 0.01 makes one sub bill per cent, so the range end is amount
                // × 100. Example: amount 1234.56 gives range "1-123456" and quantity 123456. Bills
                // that already have a range other than "0" keep it.
                targetBill.set("standardbillamount",new BigDecimal("0.01"));
                String subbillrange = targetBill.getString("subbillrange");
                if(EmptyUtil.isEmpty(subbillrange) || "0".equals(subbillrange)){
                    // longValue drops digits beyond the cent instead of rounding them: 10.005 ×
                    // 100 = 1000.500 gives 1000.
                    long subEndFlag = amount.multiply(new BigDecimal("100")).longValue();
                    targetBill.set("subbillrange", "1" + "-" + subEndFlag);
                    targetBill.set("subbillquantity", subEndFlag);
                    targetBill.set("subbillstartflag", 1L);
                    targetBill.set("subbillendflag", subEndFlag);
                }
            }
        }

        // The first pass collects bank ids only for bills that can get auto accept or auto
        // receive. These are bank settlement, or business settlement with billmedium "2", and they
        // must have a drawer account with a bank and a draft type.
        Set<Long> bankIdSet = new HashSet<>(16);

        for (DynamicObject targetBill : targetBills) {

            DynamicObject drawerAccount = targetBill.getDynamicObject("draweraccount");
            DynamicObject draftTypeDy = targetBill.getDynamicObject("draftbilltype");
            if (EmptyUtil.isEmpty(drawerAccount) || EmptyUtil.isEmpty(drawerAccount.getDynamicObject("bank"))
                    || EmptyUtil.isEmpty(draftTypeDy)){
                continue;
            }
            String settlementType = draftTypeDy.getString("settlementtype");
            String billmedium = draftTypeDy.getString("billmedium");
            if(StringUtils.equals(settlementType, SettleMentTypeEnum.BANK.getValue())
                    || (StringUtils.equals(settlementType, SettleMentTypeEnum.BUSINESS.getValue()) && "2".equals(billmedium))){
                //纸票带出自动承兑自动收票
                bankIdSet.add(drawerAccount.getDynamicObject("bank").getLong("id"));
            }
        }

        Map<Long,DynamicObject> finOrgMap = new HashMap<>(16);
        if(EmptyUtil.isNoEmpty(bankIdSet)){
            DynamicObjectCollection finOrgColl = QueryServiceHelper.query("bd_finorginfo", "id,union_number", new QFilter[]{
                    new QFilter("id", QCP.in, bankIdSet)
            });

            //银行
            finOrgMap = finOrgColl.stream().collect(Collectors.toMap(e -> e.getLong("id"), e -> e));


            // The config query has no filter, so it reads every base config row, one row per
            // discount bank entry. Grouping by id and picking the first row's id keeps only the
            // entries of the first config.
            DynamicObjectCollection configColl = QueryServiceHelper.query("cdm_baseconfig","id,discountbank,discountbank.banktype,discountbank.banktype.type_code,discountbank.iscallbyworkcalendar,discountbank.autoaccept,discountbank.autoreceive", null);

            List<DynamicObject> discountbankColl = null;
            if (EmptyUtil.isNoEmpty(configColl)) {

                long baseConfigId = configColl.get(0).getLong("id");

                Map<Long, List<DynamicObject>> baseConfigMap = configColl.stream().collect(Collectors.groupingBy(e -> e.getLong("id")));
                discountbankColl = baseConfigMap.get(baseConfigId);
            }

            for (DynamicObject targetBill : targetBills) {

                DynamicObject drawerAccount = targetBill.getDynamicObject("draweraccount");
                DynamicObject draftTypeDy = targetBill.getDynamicObject("draftbilltype");
                if (EmptyUtil.isEmpty(drawerAccount) || EmptyUtil.isEmpty(drawerAccount.getDynamicObject("bank"))
                        || EmptyUtil.isEmpty(draftTypeDy)) {
                    continue;
                }
                String settlementType = draftTypeDy.getString("settlementtype");
                String billmedium = draftTypeDy.getString("billmedium");
                if (!(StringUtils.equals(settlementType, SettleMentTypeEnum.BANK.getValue())
                        || (StringUtils.equals(settlementType, SettleMentTypeEnum.BUSINESS.getValue()) && "2".equals(billmedium)))){
                    continue;
                }
                //纸票带出自动承兑自动收票

                DynamicObject finOrgInfoDO = finOrgMap.get(drawerAccount.getDynamicObject("bank").getLong("id"));

                if (EmptyUtil.isEmpty(finOrgInfoDO)){
                    continue;
                }

                String union_number = finOrgInfoDO.getString("union_number");
                if (EmptyUtil.isEmpty(union_number) || union_number.length() < 3) {
                    continue;
                }

                // The first three characters of the bank's union number are the key matched
                // against the configured bank type codes.
                String bankCodePrefix = union_number.substring(SPLITSTARTINDEX, SPLITENDINDEX);
                if (EmptyUtil.isEmpty(discountbankColl)) {
                    continue;
                }

                for (DynamicObject discountbank : discountbankColl) {

                    if (EmptyUtil.isNoEmpty(discountbank.getLong("discountbank.banktype")) && EmptyUtil.isNoEmpty(discountbank.getString("discountbank.banktype.type_code"))) {

                        String typeCodeStr = discountbank.getString("discountbank.banktype.type_code");
                        // contains is a substring test, so prefix "102" matches type code "102"
                        // and any longer code containing it. The first matching entry sets both
                        // fields and stops the loop.
                        if (typeCodeStr.contains(bankCodePrefix)) {
                            String autoaccept = discountbank.getString("discountbank.autoaccept");
                            String autoreceive = discountbank.getString("discountbank.autoreceive");
                            setAutoParamField(autoaccept, "autoaccept", targetBill);
                            setAutoParamField(autoreceive, "autoreceive", targetBill);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置子票据分割信息
     * @param targetBill
     */
    public static void setSubBillInfo(DynamicObject targetBill, BigDecimal actpayamt) {
        // Unlike the batch form, the range is computed from the actpayamt passed in rather than
        // the bill's amount; for example 50.00 gives "1-5000". The auto fields are then filled for
        // this bill alone, with up to two queries.
        boolean issplit = targetBill.getBoolean("issplit");
        if (issplit){

            targetBill.set("standardbillamount",new BigDecimal("0.01"));
            String subbillrange = targetBill.getString("subbillrange");
            //如果原票据未分割明细时进行明细的设置赋值
            if(EmptyUtil.isEmpty(subbillrange) || "0".equals(subbillrange)){
                long subEndFlag = actpayamt.multiply(new BigDecimal("100")).longValue();
                long subStartFlag = 1L;
                targetBill.set("subbillrange", subStartFlag + "-" + subEndFlag);
                targetBill.set("subbillquantity", subEndFlag);
                targetBill.set("subbillstartflag", subStartFlag);
                targetBill.set("subbillendflag", subEndFlag);
            }
        }
        fillAutoFieldByBankCode(targetBill);
    }

    /**
     * 通过银行联行号前缀判断是否需要带出自动收票/自动承兑
     * @param targetBill 票据信息
     */
    private static void fillAutoFieldByBankCode(DynamicObject targetBill) {
        DynamicObject drawerAccount = targetBill.getDynamicObject("draweraccount");
        DynamicObject draftTypeDy = targetBill.getDynamicObject("draftbilltype");

        if (EmptyUtil.isEmpty(drawerAccount) || EmptyUtil.isEmpty(drawerAccount.getDynamicObject("bank"))
                || EmptyUtil.isEmpty(draftTypeDy)){
            return;
        }
        String settlementType = draftTypeDy.getString("settlementtype");
        String billmedium = draftTypeDy.getString("billmedium");
        if(!(StringUtils.equals(settlementType, SettleMentTypeEnum.BANK.getValue())
                || (StringUtils.equals(settlementType, SettleMentTypeEnum.BUSINESS.getValue()) && "2".equals(billmedium)))){
            return;
        }
        //纸票带出自动承兑自动收票
        DynamicObject finOrgInfoDO = QueryServiceHelper.queryOne("bd_finorginfo", "union_number", new QFilter[]{
                new QFilter("id", QCP.equals, drawerAccount.getDynamicObject("bank").getLong("id"))
        });

        // Without a fin org record, or with a union number shorter than three characters, the auto
        // fields keep their current values.
        if (EmptyUtil.isNoEmpty(finOrgInfoDO)){
            String union_number = finOrgInfoDO.getString("union_number");
            if (EmptyUtil.isEmpty(union_number) || union_number.length() < 3) {
                return;
            }

            String bankCodePrefix = union_number.substring(SPLITSTARTINDEX, SPLITENDINDEX);
            DynamicObjectCollection configColl = QueryServiceHelper.query("cdm_baseconfig",
                    "id,discountbank,discountbank.banktype,discountbank.banktype.type_code,discountbank.iscallbyworkcalendar,discountbank.autoaccept,discountbank.autoreceive", null);
            if (EmptyUtil.isNoEmpty(configColl)) {

                long baseConfigId = configColl.get(0).getLong("id");

                Map<Long, List<DynamicObject>> baseConfigMap = configColl.stream().collect(Collectors.groupingBy(e -> e.getLong("id")));
                List<DynamicObject> discountbankColl = baseConfigMap.get(baseConfigId);

                // discountbankColl comes from grouping a non-empty collection by its first row's
                // id, so it is never null here.
                for (DynamicObject discountbank : discountbankColl) {

                    if (EmptyUtil.isNoEmpty(discountbank.getLong("discountbank.banktype")) && EmptyUtil.isNoEmpty(discountbank.getString("discountbank.banktype.type_code"))) {

                        String typeCodeStr = discountbank.getString("discountbank.banktype.type_code");
                        if (typeCodeStr.contains(bankCodePrefix)) {
                            String autoaccept = discountbank.getString("discountbank.autoaccept");
                            String autoreceive = discountbank.getString("discountbank.autoreceive");
                            setAutoParamField(autoaccept,"autoaccept",targetBill);
                            setAutoParamField(autoreceive,"autoreceive",targetBill);
                            // Returns after the first matching bank type, so earlier config
                            // entries take priority.
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps the config code "A" to true and "B" to false. Any other value, including null, leaves
     * the field unchanged.
     */
    private static void setAutoParamField(String autoaccept,String field,DynamicObject targetBill) {
        if ("A".equals(autoaccept)){
            //自动
            targetBill.set(field,true);
        }else if("B".equals(autoaccept)){
            //不自动
            targetBill.set(field,false);
        }
    }

    /**
     * 自动占用额度并确认
     *
     * @param bill
     * @param entry
     * @return CreditLimitInfo
     */
    public static CreditLimitInfo getCreditLimitUseInfos(DynamicObject bill, DynamicObject entry, boolean preOccupy,
                                                         String creditLimitNumber, Long creditId, BigDecimal creditAmount) {

        // The entry's draft supplies the validity window and is the object confirmed. The trade
        // bill supplies company, currency, draft type and receiving body.
        DynamicObject draftbill = entry.getDynamicObject("draftbill");
        // 1.占用额度
        // 授信占用生成参数对象
        CreditLimitUseBean useBean = new CreditLimitUseBean();
        // The entry id serves both as the use record id and as the source bill id, so each trade
        // entry gets a credit use of its own.
        useBean.setPkId(entry.getLong("id"));
        useBean.setEntityName("cdm_receivablebill");
        // company and currency must be set on the bill, because their pk values are cast straight
        // to Long.
        useBean.setOrgId((Long) bill.getDynamicObject("company").getPkValue());
        useBean.setCurrencyId((Long) bill.getDynamicObject("currency").getPkValue());
        DynamicObject draftbilltype = bill.getDynamicObject("drafttype");
        if (EmptyUtil.isNoEmpty(draftbilltype)) {

            // 授信金融机构ID
            useBean.setFinOrgId(bill.getDynamicObject("recbody").getLong("id"));
            // 授信金融机构类型
            useBean.setCreditFinType("bd_finorginfo");

            DynamicObject credittypeDO = draftbilltype.getDynamicObject("credittype");
            if (EmptyUtil.isNoEmpty(credittypeDO)){
                useBean.setCreditTypeId((Long) credittypeDO.getPkValue());
            }
            useBean.setCreditVariety(draftbilltype.getString("name"));// 授信品种
        }
        // 显式传入额度
        useBean.setMaxAmt(creditAmount);
        useBean.setStartDate(draftbill.getDate("issuedate")); // 生效日期
        useBean.setEndDate(draftbill.getDate("draftbillexpiredate")); // 失效日期
        // creditAmount serves as both the maximum and the business amount, so the occupied amount
        // is exactly the explicit amount and is not derived from the draft.
        useBean.setBizAmt(creditAmount);
        useBean.setSourceBillId(entry.getLong("id"));
        useBean.setPreOccupy(preOccupy);
        useBean.setCreditLimitNo(creditLimitNumber);
        // The occupation below must run before the confirmation, which confirms the draft's credit
        // use as of the draft's bizdate and returns the resulting info.
        useBean.setCreditLimitId(creditId);
        //自动占用额度
        CreditLimitServiceHelper.autoUseCreditLimit(useBean);

        //确认额度
        return CreditLimitServiceHelper.confirmCreditLimit(draftbill, null, true, draftbill.getDate("bizdate"));
    }

    /**
     * 大致利息的计算方式
     *
     * @param targetBill 单据体
     * @return 大致利息
     */
    public static BigDecimal calRoughlyInterest(DynamicObject targetBill) {
        /**总额*/
        BigDecimal sumAmount = targetBill.getBigDecimal("amount");
        // bizdate is passed through getDataFormat before the day count, and the expiry date of
        // each draft is treated the same way.
        Date bizDate = DateUtils.getDataFormat(targetBill.getDate("bizdate"), true);
        /**贴现天数*/
        int discountDays  = targetBill.getInt("discountdays");
        /**贴现利率(%)*/
        double rate = targetBill.getBigDecimal("rate").doubleValue() * 0.01;
        /**年天数*/
        int interestDay = targetBill.getInt("interestday");
        // A zero amount, a missing date, a zero rate or a zero year-day count all give 0, which
        // also avoids dividing by interestDay.
        if (sumAmount == null || sumAmount.floatValue() == 0.0f || EmptyUtil.isEmpty(bizDate) ||
                rate == 0.0 || interestDay == 0) {
            return BigDecimal.ZERO;
        }
        //每一张票的所得利息的总和
        BigDecimal roughlyInterest = Constants.ZERO;
        // Precision defaults to 2. Each entry whose draft has a currency replaces it, so the last
        // such entry decides the precision used when the header has no currency.
        int entryCurAmtPrecision = 2;

        DynamicObjectCollection entrys = targetBill.getDynamicObjectCollection("entrys");

        if (!EmptyUtil.isEmpty(entrys)) {
            for (DynamicObject entry : entrys) {
                boolean isinvalid = entry.getBoolean("isinvalid");
                // Invalidated entries add no interest.
                if (isinvalid) {
                    continue;
                }
                DynamicObject draft = entry.getDynamicObject("draftbill");
                // 获取天数
                if (!EmptyUtil.isEmpty(draft)) {

                    Date expireDate = DateUtils.getDataFormat(draft.getDate("draftbillexpiredate"), true);//到期日

                    BigDecimal amount = entry.getBigDecimal("billamt");
                    if (null != draft.getDynamicObject("currency")){
                        entryCurAmtPrecision = draft.getDynamicObject("currency").getInt("amtprecision");
                    }
                    //天数：业务日期至到期日相差天数 - 1 + 贴现天数
                    int day = DateUtils.getDiffDays(bizDate, expireDate) - 1 + discountDays;
                    // Per entry the interest is billamt × rate × days / year days, rounded half-up
                    // at that entry's precision, where days = days from bizdate to expiry − 1 +
                    // discountdays. Example: 100000.00 at rate field 3, 90 days apart, 0 extra
                    // days, 360-day year gives 100000 × 0.03 × 89 / 360 = 741.67. The factor is
                    // computed as a double.
                    BigDecimal entryRoughlyInterest = amount.multiply(BigDecimal.valueOf(rate * day / interestDay)).setScale(entryCurAmtPrecision, RoundingMode.HALF_UP);
                    roughlyInterest = roughlyInterest.add(entryRoughlyInterest);
                }
            }
        }
        // The sum of the rounded entry amounts is rounded again to the header currency's precision
        // when one is set.
        return getScalaInterest(targetBill,roughlyInterest,entryCurAmtPrecision);
    }

    /**
     * 根据分录上币别和表头上的币别，获取最终的利息
     * @param targetBill 票据
     * @param disInt 利息
     * @param entryCurAmtprec
     * @return
     */
    public static BigDecimal getScalaInterest(DynamicObject targetBill, BigDecimal disInt, Integer entryCurAmtprec) {
        BigDecimal interest;
        // The header currency's precision wins, and the entry precision passed in is used
        // otherwise. Rounding is half-up. With neither precision the value
        // is returned unrounded.
        DynamicObject currency = targetBill.getDynamicObject("currency");
        if (EmptyUtil.isNoEmpty(currency)) {
            int amtprecision = currency.getInt("amtprecision");
            interest = disInt.setScale(amtprecision, RoundingMode.HALF_UP);
        }else{
            //表头无币别时按分录币别精度处理
            if (null != entryCurAmtprec){
                interest =  disInt.setScale(entryCurAmtprec, RoundingMode.HALF_UP);
            }else{
                interest = disInt;
            }
        }
        return interest;
    }

    /**
     * 计算贴现金额
     *
     * @param targetBill 单据体
     * @return 票面金额减去银行手续费与大致利息后的金额
     */
    public static BigDecimal calDiscAmt(DynamicObject targetBill) {
        /**总额*/
        BigDecimal sumAmount = targetBill.getBigDecimal("amount");
        if (sumAmount == null || sumAmount.floatValue() == 0.0f) {
            return BigDecimal.ZERO;
        }
        /**银行手续费*/
        BigDecimal bankCharge = targetBill.getBigDecimal("bankcharge");
        /**大致利息*/
        BigDecimal roughlyInterest = targetBill.getBigDecimal("roughlyinterest");
        // Discount amount = face amount − bank charge − rough interest. Example: 100000.00 − 50.00
        // − 741.67 = 99208.33.
        BigDecimal discAmt = sumAmount.subtract(bankCharge).subtract(roughlyInterest);
        DynamicObject currency = targetBill.getDynamicObject("currency");
        BigDecimal discAmount;
        if (EmptyUtil.isNoEmpty(currency)) {
            int amtprecision = currency.getInt("amtprecision");
            // Rounds by formatting to the currency precision and parsing the result back. The
            // grouping commas are removed first because BigDecimal cannot parse them.
            discAmount = new BigDecimal(TmcBusinessBaseHelper.formatDecimal(discAmt, amtprecision).replaceAll(",", ""));
        } else {
            discAmount = discAmt;
        }
        return discAmount;
    }

    /**
     * 根据票据类型获取默认到期日，isSave为true时处理保存数据，否则处理校验数据
     */
    public static Map<Long, Map<Date, Date>> getDraftBillDefaultExpireDate(ExtendedDataEntity[] validDatas,DynamicObject[] needSetExpireDateList, boolean isSave) {

        // The result maps a draft type id to a map of issue date to computed expiry date.
        // dealDate computes each issue date of a type once.
        Map<Long, Map<Date, Date>> dealMap = new HashMap<>(16);
        // Validation mode reads every given entity. Save mode reads only bills that have an issue
        // date and no expiry date yet. Mixing the mode with the wrong array returns an empty map.
        if (!isSave && (null != validDatas)) {
            for (ExtendedDataEntity extendedDataEntity : validDatas) {
                //票据类型
                DynamicObject data = extendedDataEntity.getDataEntity();
                DynamicObject draftbilltypeDO = data.getDynamicObject("draftbilltype");
                //出票日期
                Date issuedate = data.getDate("issuedate");
                dealDate(dealMap,draftbilltypeDO,issuedate,isSave);
            }
        }else if(isSave && (null != needSetExpireDateList)){

            for (DynamicObject needSetExpireDateBill : needSetExpireDateList) {
                //出票日期
                Date issueDate = needSetExpireDateBill.getDate("issuedate");
                Date draftbillExpiredate = needSetExpireDateBill.getDate("draftbillexpiredate");

                if (null == issueDate || null != draftbillExpiredate){
                    continue;
                }

                //票据类型
                DynamicObject draftbilltypeDO = needSetExpireDateBill.getDynamicObject("draftbilltype");
                dealDate(dealMap,draftbilltypeDO,issueDate,isSave);
            }
        }
        return dealMap;
    }

    /**
     * Computes the default expiry date for one draft type and issue date and stores it in dealMap
     * under the type id. Nothing is stored when the type is empty or no date can be derived.
     */
    public static void dealDate(Map<Long, Map<Date, Date>> dealMap, DynamicObject draftbilltypeDO, Date issuedate, boolean isSave) {
        if (EmptyUtil.isNoEmpty(draftbilltypeDO)) {
            Date draftbillexpiredate = null;
            //默认有效期
            int validitytime = draftbilltypeDO.getInt("defaulttime");
            //默认有效期单位
            String unit = draftbilltypeDO.getString("defaultunit");
            // Save mode uses the type's default term, defaulttime and defaultunit. Validation mode
            // uses validitytime and unit instead.
            if (!isSave) {
                validitytime = draftbilltypeDO.getInt("validitytime");
                unit = draftbilltypeDO.getString("unit");
            }
            // An issue date already in the type's map is skipped; another one is added to it.
            Map<Date, Date> map = dealMap.get(draftbilltypeDO.getLong("id"));
            if (EmptyUtil.isEmpty(map) || !map.containsKey(issuedate)) {

                //按月计算到期日
                boolean defaultMonthCondition = StringUtils.equals(unit, BillTypeUnitEnum.MONTH.getValue()) && issuedate != null;
                //按天计算到期日
                boolean defaultDayCondition = StringUtils.equals(unit, BillTypeUnitEnum.DAY.getValue()) && issuedate != null;

                if (!isSave){
                    defaultMonthCondition = defaultMonthCondition && EmptyUtil.isNoEmpty(validitytime);
                    defaultDayCondition = defaultDayCondition && EmptyUtil.isNoEmpty(validitytime);
                }

                // For a month term, if the resulting day of month differs from the issue day, the
                // date is moved back by its own day of month. That lands on the last day of the
                // month before it.
                if (defaultMonthCondition) {
                    draftbillexpiredate = DateUtils.getNextMonth(issuedate,validitytime);

                    if (draftbillexpiredate.getDate() != issuedate.getDate()) {
                        draftbillexpiredate = DateUtils.getNextDay(draftbillexpiredate, -draftbillexpiredate.getDate());
                    }

                } else if (defaultDayCondition) {
                    // Day terms simply add validitytime days to the issue date.
                    draftbillexpiredate = DateUtils.getNextDay(issuedate, validitytime);
                }
                if (null != draftbillexpiredate) {
                    Map<Date, Date> dateMap = dealMap.computeIfAbsent(draftbilltypeDO.getLong("id"), k -> new HashMap<>(16));
                    dateMap.put(issuedate,draftbillexpiredate);
                }
            }
        }
    }

    /**
     * <p>
     *     根据票据类型和出票日期获取票据到期日
     * </p>
     * @param draftbilltypeDO 票据类型
     * @param issuedate 出票日期
     * @return 到期日
     */
    public static Date dealDateByImport(DynamicObject draftbilltypeDO, Date issuedate) {
        /**到期日*/
        Date draftbillexpiredate = null;
        //默认有效期
        int validitytime = draftbilltypeDO.getInt("defaulttime");
        //默认有效期单位
        String unit = draftbilltypeDO.getString("defaultunit");
        //按月计算到期日
        boolean defaultMonthCondition = StringUtils.equals(unit, BillTypeUnitEnum.MONTH.getValue()) && issuedate != null;
        //按天计算到期日
        boolean defaultDayCondition = StringUtils.equals(unit, BillTypeUnitEnum.DAY.getValue()) && issuedate != null;
        // Follows the save-mode rules of dealDate without the map. draftbilltypeDO must be
        // non-null. An unknown unit or a null issue date returns null.
        if (defaultMonthCondition) {
            draftbillexpiredate = DateUtils.getNextMonth(issuedate,validitytime);
            if (draftbillexpiredate.getDate() != issuedate.getDate()) {
                draftbillexpiredate = DateUtils.getNextDay(draftbillexpiredate, -draftbillexpiredate.getDate());
            }

        } else if (defaultDayCondition) {
            draftbillexpiredate = DateUtils.getNextDay(issuedate, validitytime);
        }
        return draftbillexpiredate;
    }

    /**
     * Dates are formatted with this pattern and parsed back, which drops the time of day before
     * they are compared.
     */
    private static final String FORMAT_DATE = "yyyy-MM-dd";

    /**
     * 校验承兑日期与出票日期、到期日的先后关系
     */
    public static List<String> checkDate(Date draftbillexpireDate, Date issueDate, Date acceptDate, String settlementtype) {

        List<String> errorMsgList = new ArrayList<>(16);

        // The checks apply only to business or bank settlement with an accept date. Any other case
        // returns an empty list.
        if ((StringUtils.equals(settlementtype, SettleMentTypeEnum.BUSINESS.getValue())
                || StringUtils.equals(settlementtype, SettleMentTypeEnum.BANK.getValue()))
                && EmptyUtil.isNoEmpty(acceptDate)) {

            CdmBizResource cdmBizResource = new CdmBizResource();

            Date acceptDateNew = DateUtils.stringToDate(DateUtils.formatString(acceptDate, FORMAT_DATE), FORMAT_DATE);

            if (EmptyUtil.isNoEmpty(issueDate)) {
                Date issueDateNew = DateUtils.stringToDate(DateUtils.formatString(issueDate, FORMAT_DATE), FORMAT_DATE);
                // Accepting before issue is an error. The same day passes, because before is
                // strict.
                if (acceptDateNew.before(issueDateNew)) {
                    errorMsgList.add(cdmBizResource.geAccDateCheck());
                }
            }

            // The expiry date is formatted unconditionally, so it must be set whenever an accept
            // date is given. An expiry earlier than acceptance adds the second message, and both
            // messages can be returned together.
            Date draftbillexpireDateNew = DateUtils.stringToDate(DateUtils.formatString(draftbillexpireDate, FORMAT_DATE), FORMAT_DATE);
            if (draftbillexpireDateNew.before(acceptDateNew)) {
                errorMsgList.add(cdmBizResource.geDraftExpirDateCheck());
            }
        }
        return errorMsgList;
    }

    /**
     * @param draftBillId 票据id
     * @return 是否存在未完成的付息交易或已付息金额与票据金额不一致
     */
    public static boolean isHavePayInterestTradeBill(Long draftBillId, BigDecimal amount) {
        // Any interest payment trade for the draft that is neither in status S nor successful
        // makes the answer true at once.
        boolean isPayInterest = QueryServiceHelper.exists("cdm_drafttradebill",
                new QFilter("entrys.draftbill.id", QCP.equals, draftBillId)
                        .and("tradetype", QCP.equals, DraftTradeTypeEnum.PAYINTEREST.getValue())
                        .and("billstatus", QCP.not_equals, "S")
                        .and("draftbilltranstatus", QCP.not_equals, "success")
                        .toArray());
        if (isPayInterest){
            return isPayInterest;
        }

        // Otherwise the entry amounts of all successful interest payment trades for the draft are
        // summed.
        QFilter filter = new QFilter("entrys.draftbill.id",QCP.equals,draftBillId);
        filter.and("tradetype", QCP.equals, DraftTradeTypeEnum.PAYINTEREST.getValue());
        filter.and("draftbilltranstatus", QCP.equals, "success");
        BigDecimal sumBillAmt = BigDecimal.ZERO;

        DataSet rows = QueryServiceHelper.queryDataSet("isHavePayInterestTradeBill", "cdm_drafttradebill",
                "entrys.billamt",
                filter.toArray(),null);
        // The DataSet is closed in finally, so its query resources are released even if reading a
        // row fails.
        try {
            for (Row row : rows) {
                BigDecimal billAmt = row.getBigDecimal("entrys.billamt");
                sumBillAmt = sumBillAmt.add(billAmt);
            }
        }finally{
            if(null != rows) {
                rows.close();
            }
        }
        // False when no interest payment succeeded or when the paid sum equals amount. Example:
        // amount 1000 with 600 paid gives true, and with 1000 paid gives false.
        if (sumBillAmt.compareTo(BigDecimal.ZERO) == 0 || amount.compareTo(sumBillAmt) == 0){
            return false;
        }else{
            return true;
        }
    }

    /**
     * @param draftBillId 票据id
     * @return 是否存在担保贴现单据
     */
    public static boolean isHaveEndorseTradeBill(Long draftBillId) {
        // True when any guarantee discount bill has an entry whose draft is this id. The bill's
        // status is not checked.
        return QueryServiceHelper.exists("cdm_guarantee_discount",
                new QFilter("billentries.draftbill.id", QCP.equals, draftBillId)
                        .toArray());
    }

    /**
     * 校验是否收款未完成闭环就开展票据业务
     *
     * @param draftBillColl 票据
     * @param isLoad 是否通过load出来的
     * @return 错误提示
     */
    public static String getNeedPreRecButNotRec(DynamicObjectCollection draftBillColl,boolean isLoad) {

        // An empty string means no error was found.
        String errorMsg = "";
        /**组织对应的应收票据*/
        Map<Long, Set<DynamicObject>> orgIdAndDrftMap = new HashMap<>(16);
        /**票据id与票号的映射关系*/
        Map<Long, String> draftIdAndDrfBillnoMap = new HashMap<>(16);

        // Only receivables are considered. They are grouped by company so that system parameters
        // are loaded once per company, and their ids are mapped to bill numbers for the messages.
        for (DynamicObject draftDy : draftBillColl) {
            String rptype = draftDy.getString("rptype");
            if ("receivebill".equalsIgnoreCase(rptype)){
                draftIdAndDrfBillnoMap.put(draftDy.getLong("id"),draftDy.getString("billno"));
                // isLoad tells how company is held: as a reference object on loaded bills, or as a
                // raw id on query rows.
                long companyId = 0L;
                if (isLoad){
                    companyId = draftDy.getDynamicObject("company").getLong("id");
                }else{
                    companyId = draftDy.getLong("company");
                }
                Set<DynamicObject> draftBillSet = orgIdAndDrftMap.computeIfAbsent(companyId, k -> new HashSet<>(10));
                draftBillSet.add(draftDy);
            }
        }

        /**需要校验收款的收款票据*/
        Set<Long> needCheckDraftIdSet = new HashSet<>(16);

        if (EmptyUtil.isNoEmpty(orgIdAndDrftMap)) {
            /**票据系统参数*/
            AppParam param = new AppParam();
            param.setViewType("08");
            param.setAppId(TmcAppEnum.CDM.getId());

            // Parameters for all companies are loaded in one cached batch call. The result is
            // keyed by org id as a string.
            Map<String, Map<String, Object>> sysParamMap = SystemParamServiceHelper.loadBatchAppParameterByOrgFromCache(param, new ArrayList<>(orgIdAndDrftMap.keySet()));

            for (Map.Entry<Long, Set<DynamicObject>> entry : orgIdAndDrftMap.entrySet()) {

                Long orgId = entry.getKey();

                /**是否需要先完成收款*/
                Map<String, Object> orgSysParamMap = sysParamMap.get(orgId.toString());
                // The parameter is cast straight to boolean, so isneedrecfirst must be present for
                // every company in the map.
                boolean isneedrecfirst = (boolean) orgSysParamMap.get("isneedrecfirst");

                Set<DynamicObject> draftSet = entry.getValue();

                for (DynamicObject draft : draftSet) {
                    // Opening-balance drafts, marked isinit, are exempt from the receipt check.
                    if (isneedrecfirst && !draft.getBoolean("isinit")) {
                        //非期初票据需要校验收款
                        needCheckDraftIdSet.add(draft.getLong("id"));
                    }
                }
            }
        }

        if (EmptyUtil.isNoEmpty(needCheckDraftIdSet)) {
            errorMsg = getNeedPreRecButNotErrorMsg(draftIdAndDrfBillnoMap, needCheckDraftIdSet);
        }

        return errorMsg;
    }

    /**
     *
     * @param draftIdAndDrfBillnoMap 票据id与票号映射关系
     * @param needCheckDraftIdSet 未处理的校验id集合
     * @return 错误提示
     */
    public static String getNeedPreRecButNotErrorMsg( Map<Long, String> draftIdAndDrfBillnoMap, Set<Long> needCheckDraftIdSet) {

        // needCheckDraftIdSet is changed in place. Every id that passes is removed, so the
        // caller's set ends up holding only the failing drafts.
        String errorMsg = "";
        //校验应收票据是否已经生单
        if (EmptyUtil.isNoEmpty(needCheckDraftIdSet)) {
            //过滤已经生成收款单的id
            DynamicObjectCollection hasCasRecEntryDraftIdColl = QueryServiceHelper.query("cdm_receivablebill", "id", new QFilter[]{
                    new QFilter("id", QCP.in, needCheckDraftIdSet),
                    new QFilter("releatedcasbillentrys.rel_billtype", QCP.equals, "cas_recbill"),
                    new QFilter("releatedcasbillentrys.rel_isrefuse", QCP.equals, '0')
            });

            // Step one: drafts that already have a non-refused related receipt entry pass.
            if (EmptyUtil.isNoEmpty(hasCasRecEntryDraftIdColl)) {
                Set<Long> draftIdSet = hasCasRecEntryDraftIdColl.stream().map(e -> e.getLong("id")).collect(Collectors.toSet());
                needCheckDraftIdSet.removeAll(draftIdSet);
            }

            if (EmptyUtil.isEmpty(needCheckDraftIdSet)) {
                logger.info("all have releated cas recbill");
                return errorMsg;
            }

            //实时查找是否存在已收款的收款单
            QFilter filter = new QFilter("draftbill.fbasedataid.id", QCP.in, needCheckDraftIdSet);
            filter.and("billstatus", QCP.equals, BillStatusEnum.PAY.getValue());
            DynamicObjectCollection cas_recbills = QueryServiceHelper.query("cas_recbill", "draftbill.fbasedataid.id as draftid", new QFilter[]{filter});

            // Step two: drafts referenced by any paid receipt pass, even without a related entry.
            if (EmptyUtil.isNoEmpty(cas_recbills)) {
                Set<Long> hasRecDraftIdSet = cas_recbills.stream().map(e -> e.getLong("draftid")).collect(Collectors.toSet());
                needCheckDraftIdSet.removeAll(hasRecDraftIdSet);
            }

            if (EmptyUtil.isNoEmpty(needCheckDraftIdSet)) {
                // Each remaining draft gets one localized line, and the lines are joined with
                // CRLF. The number comes from the map and is null for ids the map does not hold.
                StringJoiner stringJoiner = new StringJoiner("\r\n");
                //组织错误提示
                for (Long draftid : needCheckDraftIdSet) {
                    String draftbillnoStr = draftIdAndDrfBillnoMap.get(draftid);
                    String msg = ResManager.loadKDString("应收票据 “%s” 未完成票据收款业务闭环，请先完成票据收款后再开展票据业务。", "DraftHelper_9_1", "tmc-cdm-common", new Object[]{draftbillnoStr});
                    stringJoiner.add(msg);
                }
                if (EmptyUtil.isNoEmpty(stringJoiner)) {
                    errorMsg = stringJoiner.toString();
                }
            }
        }

        return errorMsg;
    }

    /**
     * 校验是否有更新子票区间重复
     *
     * @param subBillRangeDb 数据库中子票分割区间
     * @param startFlag 单据界面上子票分割起始号
     * @param endFlag 单据界面上子票分割结束号
     * @return 是否存在区间重叠
     */
    public static boolean isRepeatDraftBillNo(String subBillRangeDb, Long startFlag, Long endFlag) {
        logger.info("subBillRangeDb is:"+subBillRangeDb+"startFlag:"+startFlag+"endFlag:"+endFlag);

        // A stored range without "-", such as "0" for an unsplit bill, never counts as
        // overlapping.
        if (StringUtils.isEmpty(subBillRangeDb) || !subBillRangeDb.contains("-")){
            return false;
        }
        // The stored range has the form "start-end", and both parts are parsed as Long, so
        // non-numeric parts throw.
        Long startFlagDb = Long.valueOf(subBillRangeDb.split("-")[0]);
        Long endFlagDb = Long.valueOf(subBillRangeDb.split("-")[1]);
        // The ranges overlap if either new bound lies inside the stored range or the new range
        // covers it. Example: stored 1-100 with new 50-150 gives true, 101-200 gives false, and
        // 1-1000 gives true.
        return (startFlag >= startFlagDb && startFlag <= endFlagDb) || ((endFlag >= startFlagDb && endFlag <= endFlagDb)) ||(startFlag <= startFlagDb && endFlag >= endFlagDb);
    }

    /**
     * 校验起止号段是否均在原票号段内
     *
     * @param subBillRangeDb 数据库中子票分割区间
     * @param startFlag 单据界面上保管声明起始号
     * @param endFlag 单据界面上保管声明结束号
     * @return 起止号是否均在原票号段内
     */
    public static boolean isRepeatHoldEleDraft(String subBillRangeDb, Long startFlag, Long endFlag) {
        logger.info("subBillRangeDb is:"+subBillRangeDb+"startFlag:"+startFlag+"endFlag:"+endFlag);

        if (StringUtils.isEmpty(subBillRangeDb) || !subBillRangeDb.contains("-")){
            return false;
        }
        Long startFlagDb = Long.valueOf(subBillRangeDb.split("-")[0]);
        Long endFlagDb = Long.valueOf(subBillRangeDb.split("-")[1]);
        // Both bounds must lie inside the stored range. Example: stored 1-100 with new 10-20 gives
        // true, and 90-110 gives false.
        return (startFlag >= startFlagDb && startFlag <= endFlagDb) && ((endFlag >= startFlagDb && endFlag <= endFlagDb));
    }

    /**
     * 按核销批次将资金单据与交易明细调用核销
     */
    public static void callMatchByCasBill(Map<Long, DynamicObject> tradeIdAndDyMap, String fillOtherCasBill) {
        // The map keys are trade bill ids. Cash bills of type fillOtherCasBill that were generated
        // from those trades are found through sourcebillid.
        Set<Long> tradeIdSet = tradeIdAndDyMap.keySet();

        DynamicObjectCollection casBills = QueryServiceHelper.query(fillOtherCasBill, "id,sourcebillid", new QFilter[]{
                new QFilter("sourcebillid", QCP.in, tradeIdSet)});

        Map<String, Set<Long>> batchIdAndCasBillIdMap = new HashMap<>(16);
        Map<String, List<Long>> batchIdAndTransDetailIdMap = new HashMap<>(16);

        for (DynamicObject casBill : casBills) {
            long id = casBill.getLong("id");
            long sourcebillid = casBill.getLong("sourcebillid");
            DynamicObject tradeBillDy = tradeIdAndDyMap.get(sourcebillid);
            if (EmptyUtil.isNoEmpty(tradeBillDy)) {

                DynamicObjectCollection writeOffEntrys = tradeBillDy.getDynamicObjectCollection("writeoffentry");
                for (DynamicObject writeOffEntry : writeOffEntrys) {
                    String e_direction = writeOffEntry.getString("e_direction");
                    // Only write-off entries whose direction equals the cash bill type are used.
                    // Each one adds the cash bill to its batch and adds its e_batchid to that
                    // batch's transaction detail list.
                    if (fillOtherCasBill.equalsIgnoreCase(e_direction)) {
                        String writeOffBatchNo = writeOffEntry.getString("e_writeoffbatchno");
                        // e_batchid is held as a string and must parse as a long.
                        long e_batchid = Long.parseLong(writeOffEntry.getString("e_batchid"));
                        // The set removes repeated cash bill ids per batch. The detail list is a
                        // List, so a trade with several cash bills adds the same e_batchid once
                        // per cash bill.
                        Set<Long> casBillList = batchIdAndCasBillIdMap.get(writeOffBatchNo);
                        if (EmptyUtil.isNoEmpty(casBillList)) {
                            casBillList.add(id);
                        } else {
                            Set<Long> list = new HashSet<>(4);
                            list.add(id);
                            batchIdAndCasBillIdMap.put(writeOffBatchNo, list);
                        }

                        List<Long> transList = batchIdAndTransDetailIdMap.get(writeOffBatchNo);
                        if (EmptyUtil.isNoEmpty(transList)) {
                            transList.add(e_batchid);
                        } else {
                            List<Long> list = new ArrayList<>(4);
                            list.add(e_batchid);
                            batchIdAndTransDetailIdMap.put(writeOffBatchNo, list);
                        }

                    }
                }
            }
        }
        // One write-off is registered per batch that has both cash bills and transaction details,
        // with the draft trade bill as the bill type.
        for (Map.Entry<String, Set<Long>> entry : batchIdAndCasBillIdMap.entrySet()) {
            String batchIdKey = entry.getKey();
            Set<Long> casIdList = entry.getValue();
            List<Long> transDetailIdList = batchIdAndTransDetailIdMap.get(batchIdKey);
            if (EmptyUtil.isNoEmpty(transDetailIdList)) {
                //起调核销
                WriteOffParam writeOffParam = new WriteOffParam();
                writeOffParam.setTransIds(transDetailIdList);//资金交易明细/中间表
                writeOffParam.setGenIds(new ArrayList<>(casIdList));//上游业务单据
                writeOffParam.setBatchId(batchIdKey);
                writeOffParam.setBillType("cdm_drafttradebill");//下游非现金的票据（交易）
                writeOffParam.setGenType(fillOtherCasBill);//付款/收款
                logger.info("WriteOffParam: {},", writeOffParam.toString());
                // 调用远程服务
                try {
                    //开启全局事务GlobalSession
                    ECGlobalSession.begin("bei_writeoff", DBRoute.of("tmc"), true);
                    ECGlobalSession.register("tmc", "bei", "TransDetailBillLinkService", writeOffParam);
                } catch (Exception e) {
                    // Any failure to begin or register the global session is logged and rethrown
                    // as KDBizException with the original message, which stops the remaining
                    // batches.
                    logger.error("bei_writeoff has error", e);
                    throw new KDBizException(e.getMessage());
                }
            }
        }
    }


    /**
     * 调用extPoint（ITradeSelectDraftSchemeInterface），扩展选择票据限制条件
     *
     * @return
     */
    public static QFilter getSelectDraftExt() {
        // Asks extension plugins for an extra filter on the drafts that can be selected. Only the
        // first result is used, and null means no extra condition.
        try {
            PluginProxy<ITradeSelectDraftSchemeInterface> pluginProxy = PluginProxy.create(
                    ITradeSelectDraftSchemeInterface.class,
                    "kd.sdk.tmc.cdm.extpoint.tradeSelectDraft.ITradeSelectDraftSchemeInterface");
            List<QFilter> resultList = pluginProxy.callReplace(plugin -> plugin.selectDraftExt());
            if (EmptyUtil.isNoEmpty(resultList) && EmptyUtil.isNoEmpty(resultList.get(0))){
                logger.info("ITradeSelectDraftSchemeInterface.getNoticeObjectExt:" + resultList.get(0));
                return resultList.get(0);
            }
        } catch (Exception e) {
            // Plugin errors are logged and swallowed, so a failing plugin leads to the same null
            // as having no plugin.
            logger.error("ITradeSelectDraftSchemeInterface.getNoticeObjectExt has error:", e.getMessage());
        }
        logger.info("ITradeSelectDraftSchemeInterface.getNoticeObjectExt result is empty");
        return null;
    }

    /**
     * 判断来源单据是否为电子票据且未维护银企对码
     *
     * @param data 单据数据包
     */
    public static boolean juadgeIsFromEleButNoConsetAccByCompanyId(DynamicObject data, boolean fromEleUpdate, long companyId) {
        String tradeType = data.getString("tradetype");//交易类型
        boolean isEndorse = DraftTradeTypeEnum.ENDORSE.getValue().equals(tradeType);
        boolean isFromEleButNoConsetAcc = false;
        // Only for electronic updates: the bank account number is resolved against bank accounts
        // in normal status. If exactly one matches and no cdm_electicdirconset row of the company
        // uses it as the default account, the flag is set.
        if (fromEleUpdate) {
            String bankAcct = data.getString("bankacct");
            if (EmptyUtil.isNoEmpty(bankAcct)) {
                DynamicObjectCollection bankAccts = QueryServiceHelper.query("bd_accountbanks", "id", new QFilter[]{
                        new QFilter("bankaccountnumber", QCP.equals, bankAcct)
                                .and(BankAccountHelper.getNormalBankStatusFilter())
                });
                //同一账号对应多个银行账户时不处理
                if (EmptyUtil.isNoEmpty(bankAccts)) {
                    // Several accounts sharing one number are ambiguous, so the flag stays false.
                    if (bankAccts.size() > 1) {
                        logger.info("bankAccts size is more than one");
                    } else {
                        DynamicObjectCollection eleConsetColl = QueryServiceHelper.query("cdm_electicdirconset", "id", new QFilter[]{
                                new QFilter("defaultaccount", QCP.equals, bankAccts.get(0).getLong("id")),
                                new QFilter("company", QCP.equals, companyId)
                        });
                        if (EmptyUtil.isEmpty(eleConsetColl)) {
                            isFromEleButNoConsetAcc = true;
                        }
                    }
                }
            }

        }
        // A receipt is needed unless this is an electronic update of an endorsement whose account
        // is configured. Example: an electronic update of an endorsement with a configured account
        // gives false, while a trade that is not an endorsement gives true.
        boolean isNeedPushRecBill = !fromEleUpdate || !isEndorse || isFromEleButNoConsetAcc;
        return isNeedPushRecBill;
    }

    /**
     * 判断来源单据是否为电子票据且未维护银企对码
     *
     * @param data 单据数据包
     */
    public static boolean juadgeIsFromEleButNoConsetAcc(DynamicObject data, boolean fromEleUpdate) {
        boolean isFromEleButNoConsetAcc = false;
        String payeeTypeStr = data.getString("payeetypetext");
        String tradeType = data.getString("tradetype");//交易类型
        boolean isEndorse = DraftTradeTypeEnum.ENDORSE.getValue().equals(tradeType);
        // Only an org payee (bos_org) has its endorsee company checked. Other payees leave the
        // flag false, so an electronic update of an endorsement to them gives false.
        if ("bos_org".equals(payeeTypeStr) && fromEleUpdate) {
            DynamicObject beendorsorDy = data.getDynamicObject("beendorsor");
            // The inner call returns its own need-push result rather than the bare flag. With the
            // same fromEleUpdate and trade type, that result already equals the final answer.
            isFromEleButNoConsetAcc = juadgeIsFromEleButNoConsetAccByCompanyId(data,fromEleUpdate,beendorsorDy.getLong("id"));
        }
        boolean isNeedPushRecBill = !fromEleUpdate || !isEndorse || isFromEleButNoConsetAcc;
        return isNeedPushRecBill;
    }

    public static void fillBankNoForImport(Map<String, String> variablesMap, DynamicObject draftDy) {

        // Runs only for imports, which are marked by the importtag_of_datasource variable.
        boolean isImport = EmptyUtil.isNoEmpty(variablesMap) && variablesMap.containsKey("importtag_of_datasource");

        if (isImport){
            String dyEntityTypeStr = draftDy.getDynamicObjectType().getName();
            // Each entity type has its own pairs of a bank-number text field and a bank reference.
            // The text field is filled from the bank's union number when the import left it blank.
            switch (dyEntityTypeStr) {
                case "cdm_pledge_apply":
                    fillStringByBase("pledgeeopenbanknumber","pledgeeopenbank",draftDy);
                    break;
                case "cdm_payablebill":
                    fillStringByBase("receiverbankno","receiverbank",draftDy);
                    break;
                case "cdm_receivablebill":
                    fillStringByBase("receiverbankno","receiverbank",draftDy);
                    fillStringByBase("accepterbankno","accepterbank",draftDy);
                    fillStringByBase("deliveropenbanknum","deliveropenbank",draftDy);
                    fillStringByBase("drawerbankno","drawerbank",draftDy);
                    break;
                // For trade bills, only endorse and pledge trades carry a bank to fill. Other
                // trade types are left unchanged.
                case "cdm_drafttradebill":
                    String tradeTypeStr = draftDy.getString("tradetype");
                    if (DraftTradeTypeEnum.ENDORSE.getValue().equals(tradeTypeStr)) {
                        fillStringByBase("bankcode","bank",draftDy);
                    }
                    if (DraftTradeTypeEnum.PLEDGE.getValue().equals(tradeTypeStr)) {
                        fillStringByBase("pledgeeopenbanknumber", "pledgeeopenbank", draftDy);
                    }
                    break;
                case "cdm_payablebill_ap_manual":
                    DynamicObjectCollection entityColl = draftDy.getDynamicObjectCollection("entryentity");
                    fillApplyEntryReceiveBankNo(entityColl);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Never overwrites a typed value, and never writes an empty union number.
     */
    private static void fillStringByBase(String stringField,String baseField,DynamicObject draftDy){
        String stringValue = draftDy.getString(stringField);
        DynamicObject baseValue = draftDy.getDynamicObject(baseField);
        if (EmptyUtil.isEmpty(stringValue) && EmptyUtil.isNoEmpty(baseValue)){
            String union_number = baseValue.getString("union_number");
            if (EmptyUtil.isNoEmpty(union_number)){
                draftDy.set(stringField, union_number);
            }
        }
    }

    /**
     * 收款银行
     */
    private static void fillApplyEntryReceiveBankNo(DynamicObjectCollection entityColl) {
        // Unlike fillStringByBase, this writes the bank's union number even when that number is
        // empty.
        if (EmptyUtil.isNoEmpty(entityColl)) {
            for (DynamicObject entity : entityColl) {
                DynamicObject receiverBankDy = entity.getDynamicObject("receiverbank");
                String receiverBankNo = entity.getString("receiverbankno");
                if (EmptyUtil.isNoEmpty(receiverBankDy) && EmptyUtil.isEmpty(receiverBankNo)) {
                    entity.set("receiverbankno",receiverBankDy.getString("union_number"));
                }
            }
        }
    }

    /**
     * 清空池 锁定信息 、子票据时同时清空票据池
     * @param draftRecBill 票据
     * @param isSplit 是否为子票据生单
     */
    public static void clearPoolInfo(DynamicObject draftRecBill,boolean isSplit) {
        // Clears the pool lock org and time and sets the lock status to unlocked. The pool itself
        // is cleared only when isSplit is true.
        draftRecBill.set("poollockorg",null);
        draftRecBill.set("poollocktime",null);
        draftRecBill.set("poollockstatus", PoolLockStatusEnum.UNLOCK.getValue());

        if (isSplit){
            draftRecBill.set("billpool",null);
        }
    }

    /**
     * 获取需按工作日历校验的银行类型编码前缀
     * @return 银行类型编码
     */
    public static Set<String> getBankCode() {
        Set<String> needCheckIsWorkDayBankCodeSet = new HashSet<>(16);
        // The filter is on the entry flag, so only entries marked for work calendar checks come
        // back. Only the entries of the first config id are used.
        DynamicObjectCollection configColl = QueryServiceHelper.query("cdm_baseconfig",
                "id,discountbank,discountbank.banktype,discountbank.banktype.type_code,discountbank.iscallbyworkcalendar",
                new QFilter[]{
                        new QFilter("discountbank.iscallbyworkcalendar", QCP.equals, "1")
                });

        if (EmptyUtil.isNoEmpty(configColl)) {
            DynamicObject configDy = configColl.get(0);
            long id = configDy.getLong("id");
            Map<Long, List<DynamicObject>> idAndEntryMap = configColl.stream().collect(Collectors.groupingBy(e -> e.getLong("id")));
            List<DynamicObject> discountbankColl = idAndEntryMap.get(id);
            // Type codes shorter than three characters are dropped, and the rest are cut to their
            // first three characters. This matches the union number prefix tested in
            // getDealyDraft.
            needCheckIsWorkDayBankCodeSet = discountbankColl.stream().filter(e -> e.getBoolean("discountbank.iscallbyworkcalendar") && EmptyUtil.isNoEmpty(e.getLong("discountbank.banktype"))
                    && EmptyUtil.isNoEmpty(e.getString("discountbank.banktype.type_code")) && e.getString("discountbank.banktype.type_code").length() >= 3)
                    .map(e -> e.getString("discountbank.banktype.type_code").substring(SPLITSTARTINDEX, SPLITENDINDEX)).collect(Collectors.toSet());
        }
        return needCheckIsWorkDayBankCodeSet;
    }

    /**
     * 获取当前日期非工作日需延期处理的票据
     * @param today 当前时间
     * @param payablebillcoll 票据集合
     * @param rptype 收付类型 receivebill/paybill
     * @return 需延期的票据id集合
     */
    public static Set<Long> getDealyDraft(Date today, DynamicObjectCollection payablebillcoll, String rptype) {
        Set<Long> delayDraftIdSet = new HashSet<>(16);
        if (EmptyUtil.isEmpty(payablebillcoll)) {
            return delayDraftIdSet;
        }
        /**需按工作日历校验的银行类型编码*/
        Set<String> needCheckIsWorkDayBankCodeSet = getBankCode();
        if (EmptyUtil.isEmpty(needCheckIsWorkDayBankCodeSet)) {
            return delayDraftIdSet;
        }

        // Receivables read the acceptor bank's union number through the reference, while payables
        // hold it as text in accepterbankno.
        boolean isRec = ReceivePayTypeEnum.RECEIVEBILL.getValue().equals(rptype);

        /**需校验工作日的组织*/
        Set<Long> companyIdSet = new HashSet<>(16);
        for (DynamicObject draftBill : payablebillcoll) {
            String accepterbankno = "";
            if (isRec){
                accepterbankno = draftBill.getString("accepterbank.union_number");
            }else{
                accepterbankno = draftBill.getString("accepterbankno");
            }
            /**所属组织id*/
            long companyId = draftBill.getLong("company");
            if (EmptyUtil.isNoEmpty(accepterbankno) && accepterbankno.length() >= 3) {
                String bankCodePrefix = accepterbankno.substring(SPLITSTARTINDEX, SPLITENDINDEX);
                if (needCheckIsWorkDayBankCodeSet.contains(bankCodePrefix)) {
                    companyIdSet.add(companyId);
                }
            }
        }

        // System parameters are read once for every company that has at least one draft with a
        // matching bank prefix.
        Map<String, Map<String, Object>> paraMaps = SystemParameterHelper.getSysParamMap(companyIdSet);
        /**防止查询重复calendar*/
        Map<Long, Boolean> calendarIdAndBooleanMap = new HashMap<>(16);
        /**组织对应的是否工作日*/
        Map<Long, Boolean> companyIdAndBooleanMap = new HashMap<>(16);

        try {
            for (DynamicObject draftBill : payablebillcoll) {
                String union_number = "";
                if (isRec){
                    union_number = draftBill.getString("accepterbank.union_number");
                }else{
                    union_number = draftBill.getString("accepterbankno");
                }
                if (EmptyUtil.isNoEmpty(union_number) && union_number.length() >= 3) {
                    long draftId = draftBill.getLong("id");
                    long companyId = draftBill.getLong("company");

                    String bankCodePrefix = union_number.substring(SPLITSTARTINDEX, SPLITENDINDEX);
                    if (needCheckIsWorkDayBankCodeSet.contains(bankCodePrefix)) {

                        // A cached company result already marks the draft. Processing still
                        // continues, and any second add to the set is harmless.
                        if (companyIdAndBooleanMap.containsKey(companyId)) {
                            Boolean isWorkDay = companyIdAndBooleanMap.get(companyId);
                            if (!isWorkDay) {
                                delayDraftIdSet.add(draftId);
                            }
                        }
                        String companyIdStr = String.valueOf(companyId);
                        Map<String, Object> param = paraMaps.get(companyIdStr);
                        // A parameter map is present for this company, because companyIdSet was
                        // built with the same prefix test.
                        Object workCalendarDatasource = param.get("workcalendardatasource");
                        if (EmptyUtil.isNoEmpty(workCalendarDatasource)) {

                            // workcalendardatasource picks the calendar. "tmc" reads workcalendar
                            // as tbd_workcalendar, and "cts" reads workcalendar_cts as
                            // working_plan. Any other value skips the check, so the draft is not
                            // delayed.
                            if ("tmc".equalsIgnoreCase((String) workCalendarDatasource)) {

                                Object workcalendar = param.get("workcalendar");
                                judgeIsWorkDayAndDeal(today,delayDraftIdSet, calendarIdAndBooleanMap, companyIdAndBooleanMap, draftId, companyId, workcalendar,"tbd_workcalendar");

                            } else if ("cts".equalsIgnoreCase((String)workCalendarDatasource)) {

                                Object workcalendar_cts = param.get("workcalendar_cts");
                                judgeIsWorkDayAndDeal(today,delayDraftIdSet, calendarIdAndBooleanMap, companyIdAndBooleanMap, draftId, companyId, workcalendar_cts,"working_plan");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing parameter or a bad cast, is logged and replaced by a
            // generic KDBizException.
            logger.error("has exception:", e);
            throw new KDBizException("getDealyDraft ERROR");
        }
        return delayDraftIdSet;
    }

    private static void judgeIsWorkDayAndDeal(Date today,Set<Long> delayDraftIdSet, Map<Long, Boolean> calendarIdAndBooleanMap,
                                               Map<Long, Boolean> companyIdAndBooleanMap, long draftId, long companyId, Object workcalendar, String dataType) {
        // workcalendar is a map with a long id. Results are cached per calendar id so each
        // calendar is queried only once per run, and the company cache is filled at the same time.
        if (EmptyUtil.isNoEmpty(workcalendar)) {

            boolean isWorkDay = true;
            Map<String, Object> workcalendarDy = (Map<String, Object>) workcalendar;
            long workCalendarId = (long) workcalendarDy.get("id");

            if (calendarIdAndBooleanMap.containsKey(workCalendarId)) {
                isWorkDay = calendarIdAndBooleanMap.get(workCalendarId);
            } else {
                Set<Long> set = new HashSet<>(4);
                set.add(workCalendarId);
                // today is passed through getDataFormat before the work-day query, so only the
                // date counts.
                isWorkDay = WorkdayCalDispatchHelper.isWorkday(dataType, set.toArray(new Long[0]), DateUtils.getDataFormat(today,true));
                calendarIdAndBooleanMap.put(workCalendarId, isWorkDay);
                companyIdAndBooleanMap.put(companyId, isWorkDay);
            }

            if (!isWorkDay) {
                delayDraftIdSet.add(draftId);
            }
        }
    }

    /**
     * 贴现时根据收款行联行号设置是否全额贴现
     * @param billTradeBill 实体
     */
    public static void setIsAllDiscountValue(DynamicObject billTradeBill) {
        String tradeTypeStr = billTradeBill.getString("tradetype");
        logger.info("setIsAllDiscountValue is start:" + tradeTypeStr);
        // Only discount trades are affected. Any other type leaves isalldiscount untouched.
        if (!"discount".equals(tradeTypeStr)) {
            return;
        }
        // The config is loaded from cache. Every config contributes the type codes of discount
        // banks flagged as full discount by default.
        Map<Object, DynamicObject> config = TmcDataServiceHelper.loadFromCache("cdm_baseconfig", "id,discountbank,discountbank.banktype,discountbank.isdefaultalldiscount",null);
        DynamicObject recBody = billTradeBill.getDynamicObject("recbody");
        if (!config.isEmpty() && EmptyUtil.isNoEmpty(recBody)) {
            Set<String> bankCodes = new HashSet<>(16);
            config.values().forEach(s -> {
                DynamicObjectCollection discountBanks = s.getDynamicObjectCollection("discountbank");
                bankCodes.addAll(discountBanks.stream().filter(a -> EmptyUtil.isNoEmpty(a.getDynamicObject("banktype"))
                        && a.getBoolean("isdefaultalldiscount")).map(a -> a.getDynamicObject("banktype").getString("type_code")).collect(Collectors.toSet()));
            });
            logger.info("setIsAllDiscountValue is start{}", bankCodes);
            String unionNumber = recBody.getString("union_number");
            // Full discount is set only when the first three characters of the receiving bank's
            // union number equal one of those codes exactly. Note that this is an equality test,
            // unlike the contains test used for the auto fields.
            billTradeBill.set("isalldiscount", EmptyUtil.isNoEmpty(unionNumber) && bankCodes.contains(unionNumber.substring(SPLITSTARTINDEX, SPLITENDINDEX)));
        }
    }

    /**
     * 联查电子签收处理
     * @param view
     * @param opResult
     */
    public static void relationTrackDown(IFormView view, OperationResult opResult) {
        // Opens the electronic sign deal whose sourceid equals the first successful pk.
        relationTrackDown(view, opResult, "cdm_electronic_sign_deal", "sourceid", "id");
    }

    /**
     * 电子签收处理联查应收票据
     * @param view
     * @param opResult
     */
    public static void signDealTrackDown(IFormView view, OperationResult opResult) {
        // Finds the sign deal whose own id is the first successful pk and opens the receivable
        // named by its sourceid.
        relationTrackDown(view, opResult, "cdm_receivablebill", "id", "sourceid");
    }

    /**
     * 电票收票处理联查“票据交易/应收票据”
     * @param view
     * @param opResult
     */
    public static void recDealTrackDown(IFormView view, OperationResult opResult) {
        // Acts only on the first successful pk of the operation.
        if (opResult != null && opResult.isSuccess() && opResult.getSuccessPkIds().size() > 0) {
            Object pkValue = opResult.getSuccessPkIds().get(0);
            DynamicObject electronicRecDeal = TmcDataServiceHelper.loadSingle(pkValue,
                    "cdm_electronic_rec_deal",
                    "id,sourceid");
            List<Long> drafttradeBillIds = new ArrayList<>();
            List<Long> receivableBillIds = new ArrayList<>();
            if (electronicRecDeal != null && !EmptyUtil.isEmpty(electronicRecDeal.getLong("sourceid")) && electronicRecDeal.getLong("sourceid") > 0) {
                QFilter draftbillIdFilter = new QFilter("entrys.draftbill.id", "=", electronicRecDeal.getLong("sourceid"));
                DynamicObject[] drafttradeBills = TmcDataServiceHelper.load("cdm_drafttradebill", "id",  new QFilter[]{draftbillIdFilter});
                for (DynamicObject dynamicObject : drafttradeBills) {
                    drafttradeBillIds.add(dynamicObject.getLong("id"));
                }
                // The receivable is shown only when no trade bill holds the draft, so trade bills
                // take precedence.
                if (EmptyUtil.isEmpty(drafttradeBillIds)){
                    receivableBillIds.add(electronicRecDeal.getLong("sourceid"));
                }
            }
            List<Tuple<String, List<Long>>> tuples = new ArrayList<>();
            if (!EmptyUtil.isEmpty(drafttradeBillIds)) {
                tuples.add(new Tuple<>("cdm_drafttradebill", drafttradeBillIds));
            } else {
                if (!EmptyUtil.isEmpty(receivableBillIds)){
                    tuples.add(new Tuple<>("cdm_receivablebill", receivableBillIds));
                }
            }
            // tuples is empty when the receipt deal has no positive sourceid.
            TmcBotpHelper.showTrackParameter(tuples, view);
        }
    }

    /**
     * formId is the form to open, and filterProperty is the sign deal field matched against the
     * operation's pk. pkIdProperty is the sign deal field that supplies the pk of the form to
     * open.
     */
    private static void relationTrackDown(IFormView view, OperationResult opResult, String formId, String filterProperty, String pkIdProperty) {
        if (opResult != null && opResult.isSuccess() && opResult.getSuccessPkIds().size() > 0) {
            Object pkValue = opResult.getSuccessPkIds().get(0);
            QFilter sourceIdFilter = new QFilter(filterProperty, "=", pkValue);
            DynamicObject electronicSignDeal = TmcDataServiceHelper.loadSingle("cdm_electronic_sign_deal",
                    "id,sourceid",
                    new QFilter[]{sourceIdFilter});
            // A missing sign deal, or one without a positive sourceid, shows the "no linked data"
            // tip. This holds even when the deal itself is the form to open.
            if (EmptyUtil.isEmpty(electronicSignDeal) || !EmptyUtil.isNoEmpty(electronicSignDeal.getLong("sourceid")) || !(electronicSignDeal.getLong("sourceid") > 0)) {

                view.showTipNotification(ResManager.loadKDString("没有联查数据。", "CdmBizResource_167", "tmc-cdm-common"));
                return;
            }

            BillShowParameter parameter = new BillShowParameter();
            parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
            parameter.setAppId("cdm");
            parameter.setFormId(formId);
            parameter.setPkId(electronicSignDeal.getLong(pkIdProperty));
            parameter.setStatus(OperationStatus.VIEW);
            view.showForm(parameter);
        }
    }

    public static void showModifyRecord(IFormView view,Long selectedId){
        // Finds status change bills whose entries name the selected bill as their source. With
        // none, a tip is shown and nothing opens.
        QFilter qFilter = new QFilter("entryentity.billsourceid","=",selectedId);
        DynamicObjectCollection changeBills = QueryServiceHelper.query("cdm_ebstatuschange","id,company",new QFilter[]{qFilter});
        if (EmptyUtil.isEmpty(changeBills)){
            view.showTipNotification(ResManager.loadKDString("当前单据无修改记录。", "DraftHelper_0", "tmc-cdm-common"));
            return;
        }
        Set<Long> pks = changeBills.stream().map(s -> s.getLong("id")).collect(Collectors.toSet());
        ListShowParameter showParameter = new ListShowParameter();
        showParameter.setBillFormId("cdm_ebstatuschange");
        showParameter.getListFilterParameter().getQFilters().add(new QFilter("id","in",pks));
        showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        // Org isolation is turned off so records of every org show. The first change bill's
        // company is passed to the list as srcbillcompanyid.
        showParameter.setIsolationOrg(false);
        showParameter.setCustomParam("srcbillcompanyid",changeBills.get(0).getString("company"));
        view.showForm(showParameter);
    }
}
