/*
 * Decides whether a receivable-draft transfer should use the electronic draft interface, and
 * whether electronic direct connection applies to it. The submit checks keep only electronic
 * drafts owned by companies other than the receiving company. They then test the
 * "iselectronicbill" parameter of the draft owner, the receiving company and, for some dispatch
 * rules, the bill pool's company. The direct-connection checks load the source payment bill and
 * search cdm_electicdirconset settings by payer account, then by receiving company. For non-direct
 * dispatch they also require settings for the transfer's registering company. Every method is
 * static and reads its data fresh from the passed bills or from queries.
 */
package kd.tmc.cdm.common.helper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.AppMetadataCache;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.cdm.common.enums.BillMediumEnum;
import kd.tmc.cdm.common.enums.DispatchRuleEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.helper.TmcParameterHelper;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * Stateless helper with single-draft and batch variants of each check; the batch variants query
 * plain rows and check parameters for many companies at once.
 */
public class RecEleDraftHelper {

    private static final Log LOGGER = LogFactory.getLog(RecEleDraftHelper.class);

    /**
     * 是否走新的电子接口
     */
    public static boolean isSubmitEleNew(DynamicObject transferBill, List<Long> draftbills) {

        // Receiving company key, used both to exclude the receiver's own drafts from the query and
        // for its own parameter check.
        Object incompany = transferBill.getDynamicObject("incompany").getPkValue();
        String dispatchrule = transferBill.getString("dispatchrule");
        // Empty as judged by EmptyUtil selects the receiving branch below; any other value selects
        // the into-pool branch.
        Long sourceId = transferBill.getLong("sourcebillid");

        //查询非己方电票
        List<DynamicObject> draftBillList = Arrays.stream(TmcDataServiceHelper.load("cdm_receivablebill", "id,company,billpool,bankaccount",
                        new QFilter("id", "in", draftbills).and("company.id", "!=", incompany).and("draftbilltype.billmedium", "=", BillMediumEnum.ELECTRIC.getValue()).toArray()))
                .filter(o -> o.getDynamicObject("company") != null)
                .collect(Collectors.toList());
        // No electronic drafts from other companies means there is nothing for the new interface
        // to do, so the old path is kept.
        if (draftBillList == null || draftBillList.size() < 1) {
            return false;
        }
        //查询票据池所属公司
        Map<Object, DynamicObject> billpoolMap = new HashMap<Object, DynamicObject>(0);
        // Distinct pool ids of the drafts that have a pool; drafts without a pool add nothing, so
        // all pools are fetched in one query.
        Object[] billpoolIds = draftBillList.stream().filter(item -> item.getDynamicObject("billpool") != null).map(item -> item.getDynamicObject("billpool").getPkValue()).distinct().toArray();
        if (billpoolIds != null && billpoolIds.length > 0) {
            DynamicObjectCollection billpools = QueryServiceHelper.query("cdm_billpool",
                    "id,company",
                    new QFilter[]{new QFilter("id", "in", billpoolIds)});
            // Pool ids come from the primary key, so toMap never meets a duplicate key; entries
            // are keyed by Long so later lookups by pool primary key can find them.
            billpoolMap = billpools.stream().collect(
                    Collectors.toMap(
                            item -> item.getLong("id"),
                            item -> item));
        }
        Object company = null;
        DynamicObject billpool = null;
        // Every path in the body returns, so only the first draft in query order is ever examined.
        for (DynamicObject draftbill : draftBillList) {
            company = draftbill.getDynamicObject("company").getPkValue();
            // The draft owner must have the electronic-bill parameter switched on before anything
            // else is considered.
            if (!isElectronicbill(company)) {
                LOGGER.info("out pool org not start submit ele");
                return false;
            }
            if (!isElectronicbill(incompany)) {
                LOGGER.info("in pool org not start submit ele");
                return false;
            }
            // No source bill: the draft is being received directly or dispatched through a pool.
            if (EmptyUtil.isEmpty(sourceId)) {
                //收票
                if (Objects.equals(dispatchrule, DispatchRuleEnum.DIRECT.getValue())) {
                    // Direct dispatch needs no pool check, because owner and receiver have already
                    // passed.
                    return true;
                }
                //分派(票据池)
                billpool = billpoolMap.get(draftbill.getDynamicObject("billpool").getPkValue());
                if (!isElectronicbill(billpool.getLong("company"))) {
                    LOGGER.info("create pool org not start submit ele");
                    return false;
                }
            } else {
                //入池
                if (Objects.equals(dispatchrule, DispatchRuleEnum.INDIRECT.getValue())) {
                    billpool = billpoolMap.get(draftbill.getDynamicObject("billpool").getPkValue());
                    if (!isElectronicbill(billpool.getLong("company"))) {
                        LOGGER.info("create pool org not start submit ele");
                        return false;
                    }
                }
            }
            // 以首张票据的判断结果为准
            return true;
        }
        return true;
    }


    /**
     * 是否走新的电子接口(批量提交专用)
     */
    public static Set<Long> isSubmitEleNewByBatch(DynamicObject transferBill, List<Long> draftbills) {
        // 可以走电子接口处理的电票id集合
        Set<Long> needSubmitEleDraftIdSet = new HashSet<>(16);

        // Unlike the single version, each draft is judged on its own and the qualifying draft ids
        // are collected. Example: drafts 1 (owner A, enabled) and 2 (owner B, not enabled),
        // receiver enabled, direct rule, no source bill gives {1}.
        long incompany = transferBill.getDynamicObject("incompany").getLong("id");
        String dispatchrule = transferBill.getString("dispatchrule");
        Long sourceId = transferBill.getLong("sourcebillid");

        //查询非己方电票
        List<DynamicObject> draftBillList = QueryServiceHelper.query("cdm_receivablebill", "id,company,billpool,bankaccount",
                        new QFilter("id", "in", draftbills).and("company.id", "!=", incompany).and("draftbilltype.billmedium", "=", BillMediumEnum.ELECTRIC.getValue()).toArray())
                .stream()
                .filter(o -> EmptyUtil.isNoEmpty(o.getLong("company")))
                .collect(Collectors.toList());
        // An empty set tells the caller that no draft goes through the electronic interface.
        if (draftBillList == null || draftBillList.size() < 1) {
            return needSubmitEleDraftIdSet;
        }
        // 要校验的公司主体
        Set<Long> companyIdSet = draftBillList.stream().map(
                e -> e.getLong("company")).collect(Collectors.toSet());
        // Adding the receiver lets one parameter lookup cover owners, receiver and pool company
        // together.
        companyIdSet.add(incompany);

        // 要校验的票据池
        Set<Long> poolIdSet = draftBillList.stream().map(e -> e.getLong("billpool")).filter(EmptyUtil::isNoEmpty).collect(Collectors.toSet());
        // Pool id to pool company, for the pools of all drafts, so each draft is judged by its own
        // pool.
        Map<Long, Long> billpoolCompanyMap = new HashMap<>(0);
        if (EmptyUtil.isNoEmpty(poolIdSet)) {
            DynamicObjectCollection billpools = QueryServiceHelper.query("cdm_billpool", "id,company",
                    new QFilter[]{new QFilter("id", "in", poolIdSet)});

            billpoolCompanyMap = billpools.stream().collect(
                    Collectors.toMap(item -> item.getLong("id"), item -> item.getLong("company")));
            companyIdSet.addAll(billpoolCompanyMap.values());
        }
        // 要走电子接口的公司id集合
        Set<Long> openParamOrgIdSet = getSubmitEleParams(companyIdSet);
        for (DynamicObject draftbill : draftBillList) {
            long company = draftbill.getLong("company");
            long draftId = draftbill.getLong("id");
            // Stays 0 when the draft has no pool, and the pool-dependent branches then skip it.
            long billpoolCompanyId = billpoolCompanyMap.getOrDefault(draftbill.getLong("billpool"), 0L);
            // Drafts whose owner is not enabled are skipped without stopping the loop.
            boolean electronicbill = openParamOrgIdSet.contains(company);
            if (!electronicbill) {
                continue;
            }
            // The receiver test gives the same result for every draft, so when it fails the result
            // is empty.
            if (!openParamOrgIdSet.contains(incompany)) {
                continue;
            }
            if (EmptyUtil.isEmpty(sourceId)) {
                //收票
                if (Objects.equals(dispatchrule, DispatchRuleEnum.DIRECT.getValue())) {
                    // Direct receiving needs no pool company, so the draft qualifies at once.
                    needSubmitEleDraftIdSet.add(draftId);
                    continue;
                }
                //分派(票据池)
                if (EmptyUtil.isNoEmpty(billpoolCompanyId) && openParamOrgIdSet.contains(billpoolCompanyId)) {
                    // Pool dispatch qualifies only when the pool company exists and is enabled.
                    needSubmitEleDraftIdSet.add(draftId);
                }
            } else {
                //入池
                if (Objects.equals(dispatchrule, DispatchRuleEnum.INDIRECT.getValue())) {
                    // Indirect into-pool again needs an enabled pool company.
                    if (EmptyUtil.isNoEmpty(billpoolCompanyId) && openParamOrgIdSet.contains(billpoolCompanyId)) {
                        needSubmitEleDraftIdSet.add(draftId);
                    }
                } else {
                    // With a source bill, any rule other than indirect qualifies without a pool
                    // check.
                    needSubmitEleDraftIdSet.add(draftId);
                }
            }
        }
        return needSubmitEleDraftIdSet;
    }

    /**
     * 查询组织是否开启调用电子票据接口的参数
     */
    private static Set<Long> getSubmitEleParams(Set<Long> companyIdSet) {
        // 开启参数的公司，票据池的主体公司也要在内
        Set<Long> openParamOrgIdSet = new HashSet<>(16);
        // 获取应收票据模块的组织参数
        Map<String, Map<String, Object>> paraMaps = SystemParameterHelper.getSysParamMap(companyIdSet);
        // Keys are organisation ids held as strings; they are parsed back to Long when added to
        // the result.
        for (HashMap.Entry<String, Map<String, Object>> paraEntry : paraMaps.entrySet()) {
            String keyId = paraEntry.getKey();
            Map<String, Object> valueMap = paraEntry.getValue();

            // 是否开启电子票据
            boolean isElectronicBill = (boolean) valueMap.get("iselectronicbill");

            // Only organisations whose parameter is true are returned, so absent or false
            // organisations count as not enabled.
            if (isElectronicBill) {
                // 开启了参数，则加入集合
                openParamOrgIdSet.add(Long.parseLong(keyId));
            }
        }
        return openParamOrgIdSet;
    }

    /**
     * 是否走电票接口
     */
    public static boolean isElectronicbill(Object companyId) {
        // Only NumberFormatException is caught; it comes from Long.parseLong when the id's text is
        // not a number, and it yields false.
        try {
            // Null or empty ids count as not enabled, without a parameter lookup.
            if (companyId == null || EmptyUtil.isEmpty(companyId)) {
                return false;
            }
            // Reads the cdm application's "iselectronicbill" parameter for the given organisation;
            // the id goes through its string form so Long, String and other id types all work.
            Object value = TmcParameterHelper.getAppParameter(AppMetadataCache.getAppInfo("cdm").getId(), Long.parseLong(companyId.toString()), "iselectronicbill");
            // A missing value is false; otherwise Boolean.parseBoolean gives true only for the
            // text "true", ignoring case.
            return value == null ? false : Boolean.parseBoolean(value.toString());
        } catch (NumberFormatException e) {
            LOGGER.error("isElectronicbill Exception:", e);
            return false;
        }
    }

    /**
     * 是否走电票接口
     */
    public static boolean isElectronicbillByLong(Long companyId) {
        // Same lookup as isElectronicbill, for callers that already hold a Long id.
        try {
            if (EmptyUtil.isEmpty(companyId)) {
                return false;
            }
            Object value = TmcParameterHelper.getAppParameter(AppMetadataCache.getAppInfo("cdm").getId(), Long.parseLong(companyId.toString()), "iselectronicbill");
            return value == null ? false : Boolean.parseBoolean(value.toString());
        } catch (NumberFormatException e) {
            LOGGER.error("isElectronicbill Exception:", e);
            return false;
        }
    }


    /**
     * True when there is no source bill or it does not load as a cas_paybill; otherwise
     * setInAccount decides, using the bank category of the draft's bank account.
     */
    public static boolean judgeOfEleOrPaperBill(DynamicObject transferBill, DynamicObject draftBill) {
        Long sourceBillId = transferBill.getLong("sourcebillid");
        if (EmptyUtil.isNoEmpty(sourceBillId)) {
            DynamicObject casPayBillDy = BusinessDataServiceHelper.loadSingle(sourceBillId, "cas_paybill");
            if (EmptyUtil.isNoEmpty(casPayBillDy)) {
                DynamicObject bankAccountDy = draftBill.getDynamicObject("bankaccount");
                // The full account record is loaded so the bank and its bank_cate can be reached.
                DynamicObject bankAccount = TmcDataServiceHelper.loadSingle(bankAccountDy.getPkValue(), "bd_accountbanks");
                DynamicObject bank_cateDy = bankAccount.getDynamicObject("bank").getDynamicObject("bank_cate");
                return setInAccount(casPayBillDy, transferBill, bank_cateDy);
            }
        }
        return true;
    }


    /**
     * 应收票据-批量提交
     * 判断是否直连
     *
     * @param transferBill 提交拆分后的交易信息
     * @param draftBillIdSet 非己方电票
     */
    public static boolean judgeOfEleOrPaperBillBatch(DynamicObject transferBill, Set<Long> draftBillIdSet) {
        // Batch form of judgeOfEleOrPaperBill: plain rows are queried instead of full objects, and
        // true is returned whenever a lookup comes back empty.
        Long sourceBillId = transferBill.getLong("sourcebillid");
        if (EmptyUtil.isNoEmpty(sourceBillId)) {
            // 查询源单
            DynamicObject casPayBillDy = QueryServiceHelper.queryOne("cas_paybill", "id,org,payeracctbank",
                    new QFilter[]{new QFilter("id", "=", sourceBillId)});

            if (EmptyUtil.isNoEmpty(casPayBillDy)) {
                //查询非己方电票
                DynamicObjectCollection draftBillList = QueryServiceHelper.query("cdm_receivablebill", "id,bankaccount",
                        new QFilter[]{new QFilter("id", "in", draftBillIdSet)});
                // 要查询的账号银行
                Set<Long> bankaccountIdSet = draftBillList.stream().map(e -> e.getLong("bankaccount")).collect(Collectors.toSet());

                // The bank account rows only gate the call below; setInAccountBatch is given no
                // bank category.
                if (EmptyUtil.isNoEmpty(bankaccountIdSet)) {
                    DynamicObjectCollection bankAccountColl = QueryServiceHelper.query("bd_accountbanks", "id,bank,bank.bank_cate",
                            new QFilter[]{new QFilter("id", "in", bankaccountIdSet)});
                    if (EmptyUtil.isNoEmpty(bankAccountColl)) {
                        return setInAccountBatch(casPayBillDy, transferBill);
                    }
                }

            }
        }
        return true;
    }


    /**
     * 应收票据-批量提交
     * setinaccount 支持电子直连
     */
    public static boolean setInAccountBatch(DynamicObject paymentBill, DynamicObject transferBill) {
        // Direct dispatch skips the registering-company check in both branches below.
        String dispatchrule = transferBill.getString("dispatchrule");
        boolean isDirect = Objects.equals(dispatchrule, DispatchRuleEnum.DIRECT.getValue());
        LOGGER.info("setInAccount isDirect is:" + isDirect);
        //付款人账号
        long payeracctbank = paymentBill.getLong("payeracctbank");
        // With no payer account no settings lookup is done and the result is true.
        if (EmptyUtil.isNoEmpty(payeracctbank)) {
            //按付款人账号查直连
            QFilter defaultaccountIdFilter = new QFilter("defaultaccount", QCP.equals, payeracctbank);
            DynamicObjectCollection eleDirectSetList = QueryServiceHelper.query("cdm_electicdirconset", "id",
                    new QFilter[]{defaultaccountIdFilter});

            if (EmptyUtil.isNoEmpty(eleDirectSetList)) {
                //电子直连
                if (!isDirect) {
                    return checkCreatePoolOrgBatch(transferBill);
                }
                {
                    return true;
                }
            } else {
                //按收款组织查直连
                QFilter inCompanyIdFilter = new QFilter("company", QCP.equals, transferBill.getDynamicObject("incompany").getPkValue());
                DynamicObjectCollection eleDirectSetListByCompany = QueryServiceHelper.query("cdm_electicdirconset", "id",
                        new QFilter[]{inCompanyIdFilter});
                if (EmptyUtil.isNoEmpty(eleDirectSetListByCompany)) {
                    //电子直连
                    if (!isDirect) {
                        return checkCreatePoolOrgBatch(transferBill);
                    }
                    {
                        return true;
                    }
                } else {
                    // Neither lookup matched; the method still ends in true.
                    LOGGER.info("eleDirectSetListByCompany is null");
                }
            }
        } else {
            return true;
        }
        // Only checkCreatePoolOrgBatch can make this method return false.
        return true;
    }


    /**
     * setinaccount 支持电子直连
     *
     * @param paymentBill 付款单
     * @param bank_cateDy 银行类别
     */
    public static boolean setInAccount(DynamicObject paymentBill, DynamicObject transferBill, DynamicObject bank_cateDy) {
        // Same decision as setInAccountBatch, with an extra lookup by channel; the lookups run
        // from most specific to broadest.
        String dispatchrule = transferBill.getString("dispatchrule");
        boolean isDirect = Objects.equals(dispatchrule, DispatchRuleEnum.DIRECT.getValue());
        LOGGER.info("setInAccount isDirect is:" + isDirect);
        //付款人账号
        DynamicObject payeracctbank = paymentBill.getDynamicObject("payeracctbank");
        // An empty payer account short-circuits to true.
        if (EmptyUtil.isNoEmpty(payeracctbank)) {
            //按付款人账号查直连
            QFilter payOrg = new QFilter("company", QCP.equals, paymentBill.getDynamicObject("org").getPkValue());
            QFilter defaultaccountIdFilter = new QFilter("defaultaccount", QCP.equals, payeracctbank.getPkValue());
            // exists is used because only the presence of a setting matters, not its contents.
            boolean exists = QueryServiceHelper.exists("cdm_electicdirconset", new QFilter[]{defaultaccountIdFilter});

            if (exists) {
                //电子直连
                if (!isDirect) {
                    return checkCreatePoolOrg(transferBill, bank_cateDy);
                }
                {
                    return true;
                }
            } else {
                //按收款方类型查直连
                QFilter directconnchannelIdFilter = new QFilter("directconnchannel", QCP.equals, bank_cateDy.getPkValue());
                QFilter inCompanyIdFilter = new QFilter("company", QCP.equals, transferBill.getDynamicObject("incompany").getPkValue());
                // The two filters are combined, so a setting must match both the receiving company
                // and a channel equal to the draft bank's category.
                exists = QueryServiceHelper.exists("cdm_electicdirconset", new QFilter[]{inCompanyIdFilter, directconnchannelIdFilter});
                if (exists) {
                    //电子直连
                    if (!isDirect) {
                        return checkCreatePoolOrg(transferBill, bank_cateDy);
                    }
                    {
                        return true;
                    }
                } else {
                    //按组织获取直连
                    exists = QueryServiceHelper.exists("cdm_electicdirconset", new QFilter[]{inCompanyIdFilter});
                    if (exists) {
                        //电子直连
                        if (!isDirect) {
                            return checkCreatePoolOrg(transferBill, bank_cateDy);
                        }
                        {
                            return true;
                        }
                    } else {
                        LOGGER.info("eleDirectSetListByCompany is null");
                    }
                }
            }
        } else {
            return true;
        }
        // Only checkCreatePoolOrg returning false can make this method return false.
        return true;
    }


    /**
     * 校验登记组织是否开通电子直连
     *
     * @param transferBill 提交拆分后的交易信息
     */
    public static boolean checkCreatePoolOrg(DynamicObject transferBill, DynamicObject bank_cateDy) {
        // 登记公司
        DynamicObject createPoolOrg = transferBill.getDynamicObject("company");
        // The transfer's "company" field is the registering company whose settings are tested.
        QFilter createOrgIdFilter = new QFilter("company", QCP.equals, createPoolOrg.getPkValue());
        // Any setting row for that company is enough; the bank category is not used in the filter.
        boolean exists = QueryServiceHelper.exists("cdm_electicdirconset", new QFilter[]{createOrgIdFilter});
        if (exists) {
            return true;
        }
        return false;
    }


    /**
     * 应收票据-批量提交
     * 校验登记组织是否开通电子直连
     *
     * @param transferBill 提交拆分后的交易信息
     */
    public static boolean checkCreatePoolOrgBatch(DynamicObject transferBill) {
        // 登记公司
        DynamicObject createPoolOrg = transferBill.getDynamicObject("company");
        // Same test as checkCreatePoolOrg, done by fetching rows and checking that the result is
        // not empty.
        QFilter createOrgIdFilter = new QFilter("company", QCP.equals, createPoolOrg.getPkValue());
        DynamicObjectCollection eleDirectSetListByCompanyColl = QueryServiceHelper.query("cdm_electicdirconset", "id,defaultaccount",
                new QFilter[]{createOrgIdFilter});
        if (EmptyUtil.isNoEmpty(eleDirectSetListByCompanyColl)) {

            return true;
        }
        return false;
    }
}
