/*
 * Decides whether a signing company's receipt of a draft counts as a return note by running four
 * stages in a fixed order over one ReturnNoteContext, which every stage reads and fills in turn.
 * isReturnNote turns an electronic bill's header fields and endorsement rows into a ReturnNoteBean
 * and enters the shared path as a non-service call, while service callers supply the bean
 * themselves. prepareContext loads the global settings record and filters the endorsement chain,
 * and quickCheck may then decide early. queryOrgProperties batches the organisation lookup that
 * the exemption rules need, and unifiedCheck scans the chain for repeat-return hits. Each stage
 * relies on fields set by the stage before it, so the order cannot change.
 */
package kd.tmc.cdm.common.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.sdk.tmc.cdm.util.ReturnNoteBean;
import kd.sdk.tmc.cdm.util.ReturnNoteEndorseBean;
import kd.tmc.cdm.common.enums.EleDraftBillStatusEnum;
import kd.tmc.cdm.common.enums.EleDraftNoteStatusEnum;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * @desription 回签处理结果集
 */
public class ReturnNoteSetHelper {
    private static final Log logger = LogFactory.getLog(ReturnNoteSetHelper.class);

    /**
     * 结果集中背书是否重复回签
     */
    private static final String TYPE_ISREPEATRETURN = "isrepeatreturn";
    /**
     * 排除背书人与被背书人相同的背书
     */
    private static final String TYPE_EXCEPENDORSEREQENDOR = "excependorsereqendor";
    /**
     * 排除被背书人为内部组织的背书
     */
    private static final String TYPE_EXCEPENDORISCOP = "excependoriscop";
    /**
     * 排除背书人为内部组织的背书
     */
    private static final String TYPE_EXCEPCOMPANY = "excepcompany";
    /**
     * 非服务调用时排除的背书业务类型
     */
    private static final String[] NON_FROM_SERVICE_TYPES = new String[]{"02", "03"};
    /**
     * 服务调用时排除的背书业务类型
     */
    private static final String[] FROM_SERVICE_TYPES = new String[]{"acceptance", "invoice"};

    /**
     * 电子汇票-是否回签
     *
     * @param company       当前签收单位
     * @param electronicBill 电子汇票
     * @return 是否回签
     */
    public static boolean isReturnNote(DynamicObject company, DynamicObject electronicBill) {
        long eleDraftId = electronicBill.getLong("id");
        DynamicObjectCollection entryEntity = electronicBill.getDynamicObjectCollection("entryentity");
        logger.info("ReturnNoteSetHelper entryEntity.size:" + entryEntity.size() + " id is " + eleDraftId
                + " billno is:" + electronicBill.getString("billno"));
        ReturnNoteBean returnNoteBean = new ReturnNoteBean();
        returnNoteBean.setCompany(company);
        /** 出票人 **/
        returnNoteBean.setDrawerName(electronicBill.getString("issueticketertext"));
        /** 持票人 **/
        returnNoteBean.setReceiverName(electronicBill.getString("collectionertext"));
        /** 当前票据状态 **/
        returnNoteBean.setTickStatus(electronicBill.getString("ticketstatus"));
        /** 当前票据签收状态 **/
        returnNoteBean.setNoteStatus(electronicBill.getString("notestatus"));
        /** 业务状态 **/
        returnNoteBean.setTranType(electronicBill.getString("trantype"));
        List<ReturnNoteEndorseBean> endorseEntry = new ArrayList<>(16);
        // An empty or missing entry collection leaves the chain empty, and quickCheck then decides
        // from the drawer name alone.
        if(EmptyUtil.isNoEmpty(entryEntity)){
            for (DynamicObject endorseInfo : entryEntity) {
                ReturnNoteEndorseBean bean = new ReturnNoteEndorseBean();
                // The businesscode becomes the endorsement type, and prepareContext filters the
                // chain on that type.
                bean.setEndorseType(endorseInfo.getString("businesscode"));
                bean.setEndorser(endorseInfo.getString("endorser"));
                bean.setEndorsee(endorseInfo.getString("endorsee"));
                endorseEntry.add(bean);
            }
        }
        returnNoteBean.setEndorseEntry(endorseEntry);
        // false selects the "02"/"03" type filter, appends the virtual endorsement and turns on
        // the status exclusions in quickCheck.
        return isReturnNoteCommon(returnNoteBean,false);
    }

    /**
     * 通用方法-是否回签
     *
     * @param returnNoteBean 回签Bean
     * @param isFromService 是否服务调用
     * @return 回签结果
     */
    public static boolean isReturnNoteCommon(ReturnNoteBean returnNoteBean, boolean isFromService) {
        // Any exception from the stages is logged with its stack trace and rethrown as
        // KDBizException, which carries only the original message.
        try {
            logger.info("isReturnNote==ReturnNoteBean:{}", returnNoteBean.toString());
            ReturnNoteContext ctx = prepareContext(returnNoteBean, isFromService);
            // A non-null value means the decision is already made, and null means the chain needs
            // the full check.
            Boolean quickResult = quickCheck(ctx);
            if (quickResult != null) {
                logger.info("isReturnNoteCommon: quickCheck early-return={}", quickResult);
                return quickResult;
            }
            // The bos_org query runs only after quickCheck, so decisions made early never query
            // organisations.
            queryOrgProperties(ctx);
            boolean result = unifiedCheck(ctx);
            logger.info("isReturnNoteCommon: unifiedCheck final-result={}", result);
            return result;
        } catch (Exception e) {
            logger.error("ReturnNoteSetHelper.isReturnNote has exception:", e);
            throw new KDBizException(e.getMessage());
        }
    }

    /**
     * 内部上下文，承接阶段间数据传递。
     * 由 prepareContext 填充后传递给后续各方法，本类不需要外部访问。
     */
    private static class ReturnNoteContext {
        // === 输入参数 ===
        ReturnNoteBean returnNoteBean;
        boolean isFromService;

        // === 基础数据（由 prepareContext 填充）===
        DynamicObject returnnoteset;
        /**
         * These flags are copied from the settings record. isRepeatReturn switches unifiedCheck
         * into its chain scan, and the other three turn on the exemptions in isExempt and the
         * self-endorsement skip in isSamePreHolder.
         */
        boolean isRepeatReturn;
        boolean isExcepEndorserEqendor;
        boolean isExcependoriscop;
        boolean isExcepcompany;

        // === 业务快照 ===
        String signCompanyName;
        String issueTicketName;
        String collectionName;
        String tickStatus;
        String noteStatus;
        String tranType;

        // === 预过滤结果 ===
        List<ReturnNoteEndorseBean> endorseList;
        /**
         * Set before the virtual entry is appended, so it reflects only real endorsements that
         * survived the type filter.
         */
        boolean isEmptyAfterFilter;

        // === 组织属性关联数据（由 queryOrgProperties 填充）===
        Map<String, List<DynamicObject>> orgNameAndDyMap;

        // === 短路结果（prepareContext 阶段写入，非 null 时由 quickCheck 直接返回）===
        Boolean returnResult;
    }

    /**
     * Stage 1 — 准备阶段（纯数据填充）
     * 加载回签结果集、提取业务快照、背书预过滤、非服务调用时补虚拟背书。
     * 若 returnResult 被赋值（非 null），表示无需继续后续阶段，由 quickCheck 直接返回该值。
     */
    private static ReturnNoteContext prepareContext(ReturnNoteBean returnNoteBean, boolean isFromService) {
        ReturnNoteContext ctx = new ReturnNoteContext();
        ctx.returnNoteBean = returnNoteBean;
        ctx.isFromService = isFromService;

        // The filter "1 = 1" matches every record, so whichever single cdm_returnnoteset record
        // the cache returns serves as the global settings for all companies.
        QFilter filter = QFilter.of("1 = 1");
        ctx.returnnoteset = BusinessDataServiceHelper.loadSingleFromCache("cdm_returnnoteset",
                "id,isrepeatreturn,excepcompany,excependorsereqendor,excependoriscop,", filter.toArray());

        // Without a settings record nothing else is filled in, and returnResult=false makes
        // quickCheck stop before any still-null field is read.
        if (EmptyUtil.isEmpty(ctx.returnnoteset)) {
            logger.info("isReturnNoteCommon: returnnoteset is empty, return false");
            ctx.returnResult = Boolean.FALSE;
            return ctx;
        }

        ctx.signCompanyName = returnNoteBean.getCompany().getString("name");
        ctx.issueTicketName = returnNoteBean.getDrawerName();
        ctx.collectionName = returnNoteBean.getReceiverName();
        ctx.tickStatus = returnNoteBean.getTickStatus();
        ctx.noteStatus = returnNoteBean.getNoteStatus();
        ctx.tranType = returnNoteBean.getTranType();

        ctx.isRepeatReturn = ctx.returnnoteset.getBoolean(TYPE_ISREPEATRETURN);
        ctx.isExcepEndorserEqendor = ctx.returnnoteset.getBoolean(TYPE_EXCEPENDORSEREQENDOR);
        ctx.isExcependoriscop = ctx.returnnoteset.getBoolean(TYPE_EXCEPENDORISCOP);
        ctx.isExcepcompany = ctx.returnnoteset.getBoolean(TYPE_EXCEPCOMPANY);

        // Service callers tag types as "acceptance"/"invoice", while bill entries carry the codes
        // "02"/"03", so the excluded set depends on the caller.
        String[] typesToFilter = isFromService ? FROM_SERVICE_TYPES : NON_FROM_SERVICE_TYPES;
        List<String> typesToFilterList = Arrays.asList(typesToFilter);
        List<ReturnNoteEndorseBean> entryEntity = returnNoteBean.getEndorseEntry();
        if (EmptyUtil.isNoEmpty(entryEntity)) {
            ctx.endorseList = entryEntity.stream()
                    .filter(e -> !typesToFilterList.contains(e.getEndorseType()))
                    .collect(Collectors.toList());
            // The filtered chain is reversed, so every later stage walks it in the opposite order
            // from the input. For example, input [A→B, B→C] becomes [B→C, A→B], and "earlier" or
            // "preceding" in unifiedCheck refers to this reversed order.
            Collections.reverse(ctx.endorseList);
        } else {
            // This list cannot be modified, but nothing is ever added to it: isEmptyAfterFilter is
            // then true, so the virtual entry is skipped.
            ctx.endorseList = Collections.emptyList();
        }
        ctx.isEmptyAfterFilter = ctx.endorseList.isEmpty();

        // 补虚拟背书：追加 最后一手被背书人→签收单位 的背书
        if (!isFromService && !ctx.isEmptyAfterFilter) {
            // After reversal, the last element is the first entry of the input chain. Its endorsee
            // becomes the endorser of a type "10" entry that ends at the signing company. For
            // example, input [A→B, B→C] is reversed to [B→C, A→B], and B→Sign is appended.
            ReturnNoteEndorseBean lastEntry = ctx.endorseList.get(ctx.endorseList.size() - 1);
            String lastEndorsee = lastEntry.getEndorsee();
            ReturnNoteEndorseBean virtualEntry = new ReturnNoteEndorseBean();
            virtualEntry.setEndorser(lastEndorsee);
            virtualEntry.setEndorsee(ctx.signCompanyName);
            virtualEntry.setEndorseType("10");
            ctx.endorseList.add(virtualEntry);
            logger.info("prepareContext: virtual endorse appended for pending-acceptance: {} -> {}",
                    lastEndorsee, ctx.signCompanyName);
        }

        logger.info("prepareContext: signCompanyName={}, issueTicketName={}, collectionName={}, "
                        + "isRepeatReturn={}, isExcepEndorserEqendor={}, isExcependoriscop={}, "
                        + "isExcepcompany={}, endorseList.size={}, isEmptyAfterFilter={}",
                ctx.signCompanyName, ctx.issueTicketName, ctx.collectionName,
                ctx.isRepeatReturn, ctx.isExcepEndorserEqendor, ctx.isExcependoriscop,
                ctx.isExcepcompany, ctx.endorseList.size(), ctx.isEmptyAfterFilter);
        return ctx;
    }

    /**
     * Stage 2 — 快速判定阶段（1层 early-return）
     * ctx.returnResult 已由 prepareContext 赋值 → 直接返回。
     * 预过滤后为空：非服务调用且业务状态为 02/03 时返回 false；否则签收单位为出票人时返回 true，其余 false。
     * 非服务调用且票据状态为承兑/开票，或签收状态为 CS01/CS02 时返回 false。
     * 其他：返回 null，继续走 unifiedCheck。
     */
    private static Boolean quickCheck(ReturnNoteContext ctx) {
        // prepareContext sets returnResult only when the settings record is missing.
        if (ctx.returnResult != null) return ctx.returnResult;
        // 背书全部被预过滤排除
        if (ctx.isEmptyAfterFilter) {
            // 提示承兑/提示收票业务不视为回签
            if (!ctx.isFromService && EmptyUtil.isNoEmpty(ctx.tranType)
                    && ("02".equals(ctx.tranType) || "03".equals(ctx.tranType))){
                logger.info("quickCheck: empty-back + eticket prompt-acceptance/invoice -> not return-note");
                return Boolean.FALSE;
            }
            // When no endorsement survives the filter, the signing company counts as returning
            // only if it is the drawer, and this holds for service callers too.
            if (ctx.signCompanyName.equals(ctx.issueTicketName)) {
                logger.info("quickCheck: empty-back + signCompany==issueTicket -> return-note");
                return Boolean.TRUE;
            }
            logger.info("quickCheck: empty-back + signCompany!=issueTicket -> not return-note");
            return Boolean.FALSE;
        }

        // 票据状态/签收状态排除
        if (!ctx.isFromService && (
                EleDraftBillStatusEnum.ACCEPTANCE.getValue().equals(ctx.tickStatus)
                        || EleDraftBillStatusEnum.INVOICE.getValue().equals(ctx.tickStatus)
                        || EleDraftNoteStatusEnum.CS01.getValue().equals(ctx.noteStatus)
                        || EleDraftNoteStatusEnum.CS02.getValue().equals(ctx.noteStatus))) {
            // Non-service calls treat tickets in acceptance or invoice status, or in note status
            // CS01/CS02, as never returned, whatever the chain holds.
            logger.info("quickCheck: bill-status excluded -> not return-note");
            return Boolean.FALSE;
        }

        // 继续走 unifiedCheck
        return null;
    }

    /**
     * Stage 3 — 属性查询阶段
     * 收集预过滤背书名称（endorser + endorsee）→ 批量查组织属性 → 转 Map。
     */
    private static void queryOrgProperties(ReturnNoteContext ctx) {
        // With an empty chain no query runs, and isInternalOrg sees an empty map, so the org-based
        // exemptions stay off.
        if (EmptyUtil.isEmpty(ctx.endorseList)) {
            ctx.orgNameAndDyMap = Collections.emptyMap();
            return;
        }
        // 收集组织名称（endorser + endorsee 合并查询）
        Set<String> allNames = new HashSet<>(ctx.endorseList.size() * 2);
        for (ReturnNoteEndorseBean entry : ctx.endorseList) {
            if (EmptyUtil.isNoEmpty(entry.getEndorser())) allNames.add(entry.getEndorser());
            if (EmptyUtil.isNoEmpty(entry.getEndorsee())) allNames.add(entry.getEndorsee());
        }
        // If every endorser and endorsee name is blank, the IN query is skipped.
        if (!allNames.isEmpty()) {
            // A single query covers every endorser and endorsee, including the signing company
            // taken from the virtual entry.
            QFilter qFilter = new QFilter("name", "in", allNames.toArray(new String[0]));
            DynamicObjectCollection orgs = QueryServiceHelper.query("bos_org",
                    "id,name,fisbankroll,fisaccounting",
                    new QFilter[]{qFilter});
            // Grouping by name keeps every org that shares a name, and isInternalOrg reads only
            // the first org in each list. Names with no bos_org row are absent from the map.
            ctx.orgNameAndDyMap = orgs.stream().collect(
                    Collectors.groupingBy(e -> e.getString("name")));
        } else {
            ctx.orgNameAndDyMap = Collections.emptyMap();
        }
    }

    /**
     * Stage 4 — 统一判定阶段（消费预计算结果）
     *
     * B1 结果（纯内存计算）：
     *   ctx.signCompanyName.equals(ctx.issueTicketName) ||
     *   ctx.signCompanyName.equals(ctx.collectionName) ||
     *   isSamePreHolder(ctx)
     *
     * !ctx.isRepeatReturn → 返回 B1 结果。
     * 否则 keyParties 为出票人/持票人/签收单位，逐条检测背书：
     *   - Type A：endorser ∈ keyParties
     *   - Type B：endorser 已在前面的背书中作为背书人出现过
     *   - Type C：endorsee ∈ {出票人, 持票人}
     *   - 命中 → 检查排除规则：
     *       · 被排除 → 继续
     *       · 未排除且背书人不是持票人 → return true
     *       · 未排除且背书人是持票人：持票人→签收单位，或前面紧邻连续的持票人→持票人背书时跳过，否则 return true
     *   记录当前背书人到 appearedEndorsers；遍历结束返回 B1 结果。
     */
    private static boolean unifiedCheck(ReturnNoteContext ctx) {
        // B1 is the fallback answer: the signing company is the drawer, the holder, or an endorser
        // somewhere in the chain.
        boolean b1Result = ctx.signCompanyName.equals(ctx.issueTicketName)
                || ctx.signCompanyName.equals(ctx.collectionName)
                || isSamePreHolder(ctx);
        logger.info("unifiedCheck: B1 quick-result={}, signCompanyName={}", b1Result, ctx.signCompanyName);

        // With repeat-return checking off, the chain scan and the isExempt rules are bypassed.
        // Only the self-endorsement skip inside isSamePreHolder still applies.
        if (!ctx.isRepeatReturn) {
            logger.info("unifiedCheck: isRepeatReturn=false -> return B1 result={}", b1Result);
            return b1Result;
        }

        // 关键参与方：出票人/持票人/签收单位
        Set<String> keyParties = new HashSet<>(4);
        if (EmptyUtil.isNoEmpty(ctx.issueTicketName)) keyParties.add(ctx.issueTicketName);
        if (EmptyUtil.isNoEmpty(ctx.collectionName)) keyParties.add(ctx.collectionName);
        if (EmptyUtil.isNoEmpty(ctx.signCompanyName)) keyParties.add(ctx.signCompanyName);

        // Holds the endorsers of entries already visited. Each entry's endorser is added only
        // after its own checks, so an entry never hits Type B against itself, and exempt entries
        // are still recorded.
        Set<String> appearedEndorsers = new HashSet<>();
        int size = ctx.endorseList.size();
        for (int i = 0; i < size; i++) {
            ReturnNoteEndorseBean entry = ctx.endorseList.get(i);
            String endorser = entry.getEndorser();
            String endorsee = entry.getEndorsee();
            // Entries without an endorser are neither checked nor recorded in appearedEndorsers.
            if (EmptyUtil.isEmpty(endorser)) continue;

            boolean matchTypeA = keyParties.contains(endorser);
            boolean matchTypeB = appearedEndorsers.contains(endorser);
            // Type C fires when an endorsement goes back to the drawer or the holder, whoever the
            // endorser is.
            boolean matchTypeC = EmptyUtil.isNoEmpty(endorsee)
                    && (endorsee.equals(ctx.issueTicketName) || endorsee.equals(ctx.collectionName));
            boolean isMatch = matchTypeA || matchTypeB || matchTypeC;

            logger.info("unifiedCheck: i={}, endorser={}, endorsee={}, matchTypeA={}, matchTypeB={}, matchTypeC={}, isMatch={}",
                    i, endorser, endorsee, matchTypeA, matchTypeB, matchTypeC, isMatch);

            if (isMatch) {
                // An exempt hit does not end the scan, and its endorser is still recorded below,
                // so a later entry by the same endorser can hit Type B.
                boolean exempt = isExempt(ctx, endorser, endorsee);
                if (exempt) {
                    logger.info("unifiedCheck: i={} hit but exempted", i);
                } else {
                    // An unexempted hit by any endorser other than the holder decides at once.
                    // Only the holder's own endorsements get the normal-flow checks below.
                    if (!endorser.equals(ctx.collectionName)) {
                        logger.info("unifiedCheck: i={} hit, no exemption -> return-note", i);
                        return Boolean.TRUE;
                    }
                    // endorser == collectionName：区分正常/异常流转
                    boolean skipAsNormalFlow = false;

                    // 场景1：collection→signCompany
                    if (ctx.signCompanyName.equals(endorsee)) {
                        // A transfer from the holder to the signing company is treated as a plain
                        // transfer and does not count.
                        skipAsNormalFlow = true;
                        logger.info("unifiedCheck: i={} collection->signCompany normal first-transfer, skip", i);
                    }

                    // 场景2：前面紧邻连续的 collection→collection 背书
                    if (!skipAsNormalFlow) {
                        // Walks back from entry i-1 and stops at the first entry that is not
                        // holder→holder, so one such neighbour is enough to skip. Example, with X
                        // and Y outside the key parties and not internal: for [X→Y, H→X], X→Y does
                        // not match at i=0; at i=1, H→X hits Type A, k=0 is not H→H, the loop
                        // breaks and true is returned.
                        for (int k = i - 1; k >= 0; k--) {
                            ReturnNoteEndorseBean prevEntry = ctx.endorseList.get(k);
                            // collectionName is non-null here, because a non-empty endorser has
                            // just been found equal to it.
                            if (ctx.collectionName.equals(prevEntry.getEndorser())
                                    && ctx.collectionName.equals(prevEntry.getEndorsee())) {
                                skipAsNormalFlow = true;
                                continue;
                            }
                            break;
                        }
                        if (skipAsNormalFlow) {
                            logger.info("unifiedCheck: i={} collection preceding consecutive internal-endorse, normal outflow skip", i);
                        }
                    }

                    if (!skipAsNormalFlow) {
                        logger.info("unifiedCheck: i={} hit, no exemption -> return-note", i);
                        return Boolean.TRUE;
                    }
                }
            }
            appearedEndorsers.add(endorser);
        }

        logger.info("unifiedCheck: traverse done, no unexempted hit -> fallback to B1 result={}", b1Result);
        // With no unexempted hit, the B1 answer stands. The chain scan can therefore only turn
        // false into true, never true into false.
        return b1Result;
    }

    /**
     * 同前手判定：遍历全部背书，检查是否存在背书人与 signCompanyName 相同的项。
     * 开启排除规则时，背书人和被背书人一致的背书跳过。
     */
    private static boolean isSamePreHolder(ReturnNoteContext ctx) {
        // The loop includes the appended virtual entry, whose endorser is the first endorsee of
        // the input chain. If that endorsee is the signing company, the result is true, unless
        // self-endorsement exclusion is on and the entry is Sign→Sign.
        for (ReturnNoteEndorseBean entry : ctx.endorseList) {
            String endorser = entry.getEndorser();
            if (EmptyUtil.isEmpty(endorser)) continue;
            if (ctx.isExcepEndorserEqendor) {
                String endorsee = entry.getEndorsee();
                if (endorser.equals(endorsee)) continue;
            }
            if (endorser.equals(ctx.signCompanyName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判定是否命中排除规则，返回 true 表示该命中可跳过（不计入重复回签）。
     */
    private static boolean isExempt(ReturnNoteContext ctx, String endorser, String endorsee) {
        // Rule 1 exempts a self-endorsement when the settings enable it.
        if (ctx.isExcepEndorserEqendor && EmptyUtil.isNoEmpty(endorser) && endorser.equals(endorsee)) {
            logger.info("isExempt: exempt1 triggered (internal-endorse): {} -> {}", endorser, endorsee);
            return true;
        }
        // Rule 2 exempts the endorsement when the endorsee is an internal organisation according
        // to the bos_org flags.
        if (ctx.isExcependoriscop && EmptyUtil.isNoEmpty(endorsee)
                && isInternalOrg(endorsee, ctx.orgNameAndDyMap)) {
            logger.info("isExempt: exempt2 triggered (endorsee={} is internal org)", endorsee);
            return true;
        }
        // Rule 3 exempts an internal endorser, but never the drawer or the holder, so their hits
        // always count.
        if (ctx.isExcepcompany && EmptyUtil.isNoEmpty(endorser)
                && !endorser.equals(ctx.issueTicketName)
                && !endorser.equals(ctx.collectionName)
                && isInternalOrg(endorser, ctx.orgNameAndDyMap)) {
            logger.info("isExempt: exempt3 triggered (endorser={} is internal org)", endorser);
            return true;
        }
        return false;
    }

    /**
     * 判断组织名称在预查询的组织结果集中是否为内部组织（fisbankroll || fisaccounting）。
     * 数据由 Stage 3 统一批量查询提供，本方法不访问 DB。
     */
    private static boolean isInternalOrg(String orgName, Map<String, List<DynamicObject>> orgNameAndDyMap) {
        // A name with no bos_org row, or a map left empty, counts as external.
        if (EmptyUtil.isEmpty(orgName) || EmptyUtil.isEmpty(orgNameAndDyMap)) return false;
        List<DynamicObject> orgList = orgNameAndDyMap.get(orgName);
        if (EmptyUtil.isEmpty(orgList)) return false;
        // When several orgs share a name, only the first one in the query result decides.
        DynamicObject org = orgList.get(0);
        boolean isBankroll = org.getBoolean("fisbankroll");
        boolean isAccounting = org.getBoolean("fisaccounting");
        logger.info("isInternalOrg: orgName={}, isBankroll={}, isAccounting={}", orgName, isBankroll, isAccounting);
        // An org counts as internal if either the bankroll flag or the accounting flag is set.
        return isBankroll || isAccounting;
    }
}
