/*
 * Computes the amount figures of a draft trade bill from its entry rows and writes them back onto
 * the bill. calcTradeBillAmount is the entry point. It sums the selected drafts, then gets
 * interest figures from calcDiscountInterest, and then derives the discounted and collection
 * amounts from fields it has just set, so the order of those calls matters. Every method reads and
 * writes fields on the DynamicObject passed in; no state is kept between calls apart from the
 * logger. Further helpers work out split-draft number ranges, decide whether bank-side interest
 * confirmation can be skipped, rebuild the all-bills total and query amounts already used by other
 * trade bills.
 */
package kd.tmc.cdm.common.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.cdm.common.enums.DraftTradeTypeEnum;
import kd.tmc.cdm.common.enums.DraftTranStatusEnum;
import kd.tmc.fbp.common.constant.Constants;
import kd.tmc.fbp.common.helper.TmcBusinessBaseHelper;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;

/**
 * @description 票据交易计算利息 
 */
public class TradeBillAmountHelper {

    /**
     * Shared logger that the interest and precision methods use to trace their inputs and
     * intermediate results.
     */
    private static Log logger = LogFactory.getLog(TradeBillAmountHelper.class);
    /**
     * Multiplier that turns a rate entered as a percentage into a fraction, so 3 becomes 0.03.
     */
    private static final BigDecimal PERCENT = new BigDecimal("0.01");
    /**
     * Scale of 10 decimal places to which converted rates are rounded with HALF_UP before being
     * used in interest arithmetic.
     */
    private static final int PRECISION = 10;

    /**
     * 计算交易单的张数、金额、利息、折现金额及托收金额
     */
    public static void calcTradeBillAmount(DynamicObject targetBill) {

        //累计票据金额，累计张数
        Tuple<Integer ,BigDecimal> countAndAmount = sumDraftAmtAndCount(targetBill);
        // The count and amount are written first because calcDiscountInterest, calcDiscAmt and
        // calcCollection all read the bill's "amount" field, which must already hold the new
        // total.
        targetBill.set("draftcount",countAndAmount.item1);
        targetBill.set("amount",countAndAmount.item2);



        //计算折合,利息金额
        Map<String,BigDecimal> interestMap = calcDiscountInterest(targetBill);
        // Missing keys default to zero, because calcDiscountInterest returns an empty map when the
        // business date, rate, interest day basis or amount is missing.
        BigDecimal interest = interestMap.getOrDefault("discount_interest",BigDecimal.ZERO);
        BigDecimal payinterestamount = interestMap.getOrDefault("payinterestamount",BigDecimal.ZERO);
        BigDecimal roughlyInterest = interestMap.getOrDefault("roughly_interest",BigDecimal.ZERO);
        // The two bank-side keys are present only for a failed discount. Checking for them leaves
        // the bank fields unchanged in every other case instead of zeroing them.
        boolean isContainOwninterest_bank = interestMap.containsKey("dis_owninterest_bank");
        boolean isContainPayinterest_bank = interestMap.containsKey("dis_payinterest_bank");
        if(isContainOwninterest_bank){
            targetBill.set("owndiscountinterest",interestMap.get("dis_owninterest_bank"));
        }
        if(isContainPayinterest_bank){
            targetBill.set("payinteramount_bank",interestMap.get("dis_payinterest_bank"));
        }
        // 按约定付息时设置付息金额
        boolean ispaybyagree = targetBill.getBoolean("ispaybyagree");
        if(ispaybyagree){
            // When interest is not paid by agreement, payinterestamount keeps its current value on
            // the bill. Only the local copy, which is zero in that case, goes into the interest
            // total below.
            targetBill.set("payinterestamount",payinterestamount);
        }

        // discount_interest must be set before calcDiscAmt runs, because that method subtracts the
        // bill's discount_interest field.
        targetBill.set("discount_interest",interest);
        //折合利息
        targetBill.set("roughly_interest",roughlyInterest);

        //计算折现金额：发生总额-贴息-手续费
        targetBill.set("discamt",calcDiscAmt(targetBill));

        // 利息合计
        targetBill.set("alldiscountinterest",interest.add(payinterestamount));

        //计算托收金额：发生总额-手续费
        targetBill.set("collection",calcCollection(targetBill));
    }

    /**
     *
     * @param targetBill 交易票据详情
     * @return 返回 tuple 第一个是安分录实际选择的累计张数 第二个是安分录实际选择的累计金额
     */
    public static Tuple<Integer,BigDecimal> sumDraftAmtAndCount(DynamicObject targetBill){

        // The electronic-submit flag and the header transaction status decide which entries count
        // toward the amount; a FAILING header means every entry counts.
        boolean isSubmitEle = targetBill.getBoolean("electag");
        String draftbilltranstatus = targetBill.getString("draftbilltranstatus");
        boolean isAllFail = DraftTranStatusEnum.FAILING.getValue().equals(draftbilltranstatus);
        boolean isPartFail = DraftTranStatusEnum.PORSUCCESS.getValue().equals(draftbilltranstatus);

        DynamicObjectCollection entryList = targetBill.getDynamicObjectCollection("entrys");
        BigDecimal amount = BigDecimal.ZERO;

        for (DynamicObject entry : entryList) {
            // An entry counts in a partly successful bill only if it succeeded and is marked
            // neither as rejected-and-refunded nor as repaid.
            boolean isdealDraft = isPartFail && DraftTranStatusEnum.SUCCESS.getValue().equals(entry.getString("transtatus")) && !entry.getBoolean("entryisrejectrefund") && !entry.getBoolean("entryisrepay");

            boolean isNoEmpty = EmptyUtil.isNoEmpty(entry.getDynamicObject("draftbill"));
            /*
             开启电子提交(单据字段判定)：    分录上-票据状态为已成功，或者单据交易全部失败，
                                    或者部分成功时分录交易成功且未拒绝退回、未回购
             非电子提交：不用在过滤
            */
            boolean isNotSubmitEleOrSucc = !isSubmitEle || DraftTranStatusEnum.SUCCESS.getValue().equals(entry.getString("transtatus")) || isAllFail || isdealDraft;

            // 用实际分割时拆分的计算
            BigDecimal splitAmount = entry.getBigDecimal("billamt");

            // The amount uses the entry's own billamt when it is set, and falls back to the
            // draft's available amount otherwise. For example, a draft with 50.00 available but
            // split at 20.00 adds 20.00.
            if (isNoEmpty && isNotSubmitEleOrSucc) {
                // 票据可用金额
                BigDecimal billAmount = entry.getDynamicObject("draftbill").getBigDecimal("availableamount");
                if (EmptyUtil.isNoEmpty(splitAmount)) {
                    amount=amount.add(splitAmount);
                }else {
                    amount = amount.add(billAmount);
                }
            }
        }

        String tradeTypeStr = targetBill.getString("tradetype");
        // Unlike the amount, the count takes every entry that has a draft, regardless of
        // electronic status.
        int count = entryList.stream().filter(v -> !EmptyUtil.isEmpty(v.getDynamicObject("draftbill"))).toArray().length;

        // For a failed discount, only entries whose transtatus is SUCCESS are counted. The amount
        // above still follows the electronic-submit rules.
        if("discount".equals(tradeTypeStr) && targetBill.getBoolean("isfaildiscount")){
            count=entryList.stream().filter(v -> !EmptyUtil.isEmpty(v.getDynamicObject("draftbill")) && DraftTranStatusEnum.SUCCESS.getValue().equals(v.getString("transtatus"))).toArray().length;
        }
        return Tuple.create(count,amount);
    }

    /**
     * 计算折现金额
     */
    @SdkDeprecated
    public static BigDecimal calcDiscAmt(DynamicObject targetBill) {
        BigDecimal sumAmt = targetBill.getBigDecimal("amount");
        // An amount that is null or zero yields zero. The discount interest and poundage are then
        // not read at all.
        if (sumAmt == null || sumAmt.floatValue() == 0) {
            return BigDecimal.ZERO;
        }
        BigDecimal disInt = targetBill.getBigDecimal("discount_interest");
        targetBill.getBigDecimal("payinterestamount");
        BigDecimal poundage = targetBill.getBigDecimal("poundage");
        // Discounted amount is the total minus the discount interest minus the poundage, for
        // example 100000 - 465.00 - 10 = 99525.00.
        BigDecimal discAmt = sumAmt.subtract(disInt).subtract(poundage);

        //增加精度控制,金额保留由币别决定
        BigDecimal discAmount;
        DynamicObject currency = targetBill.getDynamicObject("currency");
        if (EmptyUtil.isNoEmpty(currency)) {
            int amtprecision = currency.getInt("amtprecision");
            // formatDecimal returns a formatted string. The commas are removed so that BigDecimal
            // can parse it at the currency's amount precision.
            discAmount = new BigDecimal(TmcBusinessBaseHelper.formatDecimal(discAmt, amtprecision).replaceAll(",", ""));
        } else {
            discAmount =discAmt;
        }
        return discAmount;

    }

    /**
     * 计算贴息方式的利息金额
     */
    @SdkDeprecated
    public static Map<String, BigDecimal> calcDiscountInterest(DynamicObject targetBill) {
        // In edit mode, the rows come from discountentry, and each row carries its own rate,
        // interest day basis, discount days and amount. Otherwise the rows come from entrys, and
        // the header rate, basis and discount days apply to all of them.
        boolean isEdit = targetBill.getBoolean("iseditdiscountentry");
        Map<String, BigDecimal> mapOfInterestAmount = new HashMap<String, BigDecimal>(4);
        DynamicObjectCollection entrys;
        int discountDays = 0;
        if(isEdit){
            entrys = targetBill.getDynamicObjectCollection("discountentry");
        }else {
            entrys = targetBill.getDynamicObjectCollection("entrys");
            discountDays = targetBill.getInt("discount_days");
        }
        // Without a business date, an empty map is returned, and calcTradeBillAmount then writes
        // zeros.
        if (EmptyUtil.isEmpty(targetBill.getDate("bizdate"))) {
            return mapOfInterestAmount;
        }
        Date bizDate = DateUtils.getDataFormat(targetBill.getDate("bizdate"), true);
        int interestDay = targetBill.getInt("interestday");
        // The header rate is converted from a percentage and rounded to ten places. The agreement
        // rate is converted but not rounded.
        BigDecimal rate = targetBill.getBigDecimal("rate").multiply(PERCENT).setScale(PRECISION, RoundingMode.HALF_UP);
        BigDecimal agreerate = targetBill.getBigDecimal("agreerate").multiply(PERCENT);
        boolean ispaybyagree = targetBill.getBoolean("ispaybyagree");
        logger.info("discountDays is:" + discountDays + ",ispaybyagree:" + ispaybyagree + ",agreerate" + agreerate);
        BigDecimal sumAmt = targetBill.getBigDecimal("amount");
        // This guard applies only outside edit mode. In edit mode, a zero header rate or basis is
        // allowed because each row supplies its own.
        if (!isEdit && (EmptyUtil.isEmpty(bizDate) || interestDay == 0|| BigDecimal.ZERO.compareTo(rate)==0 || sumAmt == null || sumAmt.floatValue() == 0)) {
            return mapOfInterestAmount;
        }
        BigDecimal ownInt = Constants.ZERO, payInt = Constants.ZERO, roughlyInt = Constants.ZERO , dis_owninterest_bank = Constants.ZERO,dis_payinterest_bank = Constants.ZERO;


        String tradeTypeStr = targetBill.getString("tradetype");
        boolean isDiscountFail = false;
        boolean isrepaygen = targetBill.getBoolean("isrepaygen");
        // A failed discount is recognised only on discount-type bills carrying the isfaildiscount
        // flag. That flag also changes row filtering and the bank-side sums below.
        boolean isDiscount = DraftTradeTypeEnum.DISCOUNT.getValue().equals(tradeTypeStr);
        //失败贴现
        if(isDiscount){
            boolean isfailDiscount = targetBill.getBoolean("isfaildiscount");
            isDiscountFail=isfailDiscount;
        }
        Integer entryCurAmtprec = null;
        //第一种方式先获取头的币别精度
        Integer amtprecision = getScalaInterest(targetBill);

        if (!EmptyUtil.isEmpty(entrys)) {
            for (DynamicObject entry : entrys) {
                DynamicObject draft = null;
                BigDecimal amount = BigDecimal.ZERO;
                if(isEdit){
                    // In edit mode, the row's rate and day basis overwrite the loop variables, so
                    // every row's interest uses its own values.
                    rate = entry.getBigDecimal("dis_rate").multiply(PERCENT).setScale(PRECISION, RoundingMode.HALF_UP);
                    interestDay = entry.getInt("dis_interestday");
                    draft = entry.getDynamicObject("dis_selectbillid");
                    amount = entry.getBigDecimal("dis_subamount");
                }else {
                    draft = entry.getDynamicObject("draftbill");
                    amount = entry.getBigDecimal("billamt");
                }
                // Rows without a draft are skipped and add nothing to any sum.
                if (EmptyUtil.isEmpty(draft)) {
                    continue;
                }
                boolean isSubmitEle = targetBill.getBoolean("electag");
                boolean isrepay = targetBill.getBoolean("isrepay");
                String transStatus = draft.getString("draftbilltranstatus");

                logger.info("isSubmitEle :" + isSubmitEle+",succ is:"+transStatus+",isrepay:"+isrepay);
                /**
                 * 开启电子提交-失败贴现---分录(状态即单据状态)：   1.是失败贴现或者回购转贴现
                 *                                                   1.1 是失败贴现时                       判断匹配的行的状态
                 *                                                   1.2 是回购转贴现并且关联失败单         任然使用实体进行计算
                 *                                      开启电子提交-失败贴现---分录(状态即单据状态)：   2.非失败贴现或者回购转贴现
                 *                                                   2.1 电子提交，交易成功                 交易金额用金额。
                 */
                if(!isDiscountFail && !isrepay) {
                    //电子提交时，票据未交易成功的不计算
                    if(isSubmitEle && !"success".equalsIgnoreCase(transStatus)){
                        continue;
                    }
                } else {
                    // For a failed discount or a repay bill, the status comes from the matching
                    // trade entry rather than from the draft. It is looked up through a map from
                    // draft id to entry transtatus; entries without a draft are left out, and a
                    // draft in two entries keeps the first entry's status.
                    DynamicObjectCollection draftEntrys = targetBill.getDynamicObjectCollection("entrys");
                    Map<Long,String> draftIdAndStatusMap = draftEntrys.stream().filter(e -> EmptyUtil.isNoEmpty(e.getDynamicObject("draftbill"))).collect(Collectors.toMap((e -> e.getDynamicObject("draftbill").getLong("id")),(e -> e.getString("transtatus")),(s1, s2) -> s1));
                    boolean isNotSucc = !("success".equalsIgnoreCase(draftIdAndStatusMap.get(draft.getLong("id"))));
                    //电子提交，这两种类型需要根据状态过滤
                    if(isDiscountFail ? isNotSucc : isNotSucc&&isSubmitEle){
                        continue;
                    }
                }
                //非电子提交，非失败贴现，或者电子提交，交易成功的交易类型，不用判断
                Date expireDate = DateUtils.getDataFormat(draft.getDate("draftbillexpiredate"), true);

                //币别金额校验
                if (null == entryCurAmtprec && null != draft.getDynamicObject("currency")) {
                    entryCurAmtprec = draft.getDynamicObject("currency").getInt("amtprecision");
                }

                if(isEdit){
                    // In edit mode, the extra discount days also come from the row, replacing the
                    // header discount_days.
                    discountDays = entry.getInt("dis_days");
                    targetBill.getDynamicObject("company");
                }

                // Interest days are the getDiffDays result between business date and expiry, minus
                // one, plus the discount days. For example, a result of 91 with 3 discount days
                // gives 93.
                int day = DateUtils.getDiffDays(bizDate, expireDate) - 1 + discountDays;
                logger.info("bizDate is:" + bizDate + ",expireDate is:" + expireDate + ",day is:" + day + ",rate :" + rate + ",amount:" + amount + ",interestDay:" + interestDay);
                /**
                 * r * day*amount/interestDay,
                 */
                BigDecimal entryAmount = amount.multiply(rate).multiply(new BigDecimal(day)).divide(new BigDecimal(interestDay), amtprecision, RoundingMode.HALF_UP);

                //开启电子提交-失败贴现-修改了分录的利息行,修改之前用的是修改后的行利息
                boolean isNotNeedCalc = false;
                // When a failed-discount row has been edited, a positive entered interest is taken
                // as it is and replaces the computed value. A positive entered paid interest
                // counts only when paying by agreement.
                if(isEdit && isDiscountFail){
                    BigDecimal dis_interest = entry.getBigDecimal("dis_interest");
                    BigDecimal dis_payinterestamount = entry.getBigDecimal("dis_payinterestamount");
                    if(BigDecimal.ZERO.compareTo(dis_interest) < 0){
                        ownInt = ownInt.add(dis_interest);
                        isNotNeedCalc = true;
                    }
                    if(BigDecimal.ZERO.compareTo(dis_payinterestamount) < 0  && ispaybyagree){
                        payInt = payInt.add(dis_payinterestamount);
                        isNotNeedCalc = true ;
                    }
                }


                //按币别精度保留
                if(!isNotNeedCalc){
                    if (ispaybyagree) {
                        // The paid share is entryAmount × agreement rate, rounded to the currency
                        // precision, and the own share is the remainder, so the two always add up
                        // to entryAmount. For example, 775.00 at 40 percent gives 310.00 paid and
                        // 465.00 own.
                        BigDecimal dis_payAmount = entryAmount.multiply(agreerate).setScale(amtprecision, RoundingMode.HALF_UP);
                        BigDecimal dis_ownAmount = entryAmount.subtract(dis_payAmount);
                        payInt = payInt.add(dis_payAmount);
                        ownInt = ownInt.add(dis_ownAmount);
                    } else {
                        ownInt = ownInt.add(entryAmount.setScale(amtprecision, RoundingMode.HALF_UP));
                    }
                }


                // Bank-side interest is summed from the rows only for a failed discount. Null row
                // values are skipped rather than added.
                if(isDiscountFail){
                    BigDecimal owninterest_bank = entry.getBigDecimal("dis_owninterest_bank");
                    if(null != owninterest_bank){
                        dis_owninterest_bank = dis_owninterest_bank.add(owninterest_bank);
                    }
                    BigDecimal payinterest_bank = entry.getBigDecimal("dis_payinterest_bank");
                    if(null != payinterest_bank){
                        dis_payinterest_bank = dis_payinterest_bank.add(payinterest_bank);
                    }
                }

                // The rough interest adds the computed entryAmount for every counted row, even
                // when an entered interest replaced it above.
                roughlyInt = roughlyInt.add(entryAmount);
                logger.info("roughlyInt is:"+roughlyInt);
            }
        }
        //业务利息
        mapOfInterestAmount.put("discount_interest", ownInt);
        //支付私行利息
        mapOfInterestAmount.put("payinterestamount", payInt);
        //折合利息
        mapOfInterestAmount.put("roughly_interest", roughlyInt);

        // The bank keys are added only in this case. calcTradeBillAmount uses their presence to
        // decide whether to overwrite the bill's bank fields.
        if(isDiscountFail){
            //收款私行利息
            mapOfInterestAmount.put("dis_owninterest_bank",dis_owninterest_bank);
            mapOfInterestAmount.put("dis_payinterest_bank",dis_payinterest_bank);
        }

        return mapOfInterestAmount;
    }

    /**
     * 计算托收金额
     */
    public static BigDecimal calcCollection(DynamicObject targetBill) {
        BigDecimal sumAmt = targetBill.getBigDecimal("amount");
        // As in calcDiscAmt, a null or zero total gives zero, and the poundage is not read.
        if (sumAmt == null || sumAmt.floatValue() == 0) {
            return BigDecimal.ZERO;
        }
        BigDecimal poundage = targetBill.getBigDecimal("poundage");
        // Collection amount is the total minus the poundage, for example 100000 - 10 = 99990, then
        // formatted to the currency precision when a currency is set.
        BigDecimal discColl = sumAmt.subtract(poundage);

        //增加精度控制,金额保留由币别决定
        BigDecimal collection;
        DynamicObject currency = targetBill.getDynamicObject("currency");
        if (EmptyUtil.isNoEmpty(currency)) {
            int amtprecision = currency.getInt("amtprecision");
            collection = new BigDecimal(TmcBusinessBaseHelper.formatDecimal(discColl, amtprecision).replaceAll(",", ""));
        } else {
            collection =discColl;
        }
        return collection;
    }

    /**
     * 按单张票据计算扣除利息后的金额.
     * @param targetBill 单据
     * @param draft 票据
     * @return 票据金额-利息
     */
    public static BigDecimal calcEleDiscountInterest(DynamicObject targetBill , DynamicObject draft){
        //计算利息
        Integer amtprecision = getScalaInterest(targetBill);

        //bizDate
        Date bizDate = targetBill.getDate("bizdate");

        //interestDay
        int interestDay = targetBill.getInt("interestday");
        //discount_days
        int discountDays = targetBill.getInt("discount_days");
        // This method uses the header rate, basis and discount days for a single draft. Unlike
        // calcDiscountInterest, it does not normalise the business date through
        // DateUtils.getDataFormat.
        BigDecimal rate = targetBill.getBigDecimal("rate").multiply(PERCENT).setScale(PRECISION, RoundingMode.HALF_UP);

        // The draft's own amount is used, not an entry's billamt. If it is null or zero, or the
        // date, basis or rate is missing, the result is zero rather than the draft amount.
        BigDecimal amount = draft.getBigDecimal("amount");
        if (EmptyUtil.isEmpty(bizDate) || interestDay == 0|| BigDecimal.ZERO.compareTo(rate)==0 || amount == null || amount.floatValue() == 0) {
            return BigDecimal.ZERO;
        }

        Date expireDate = draft.getDate("draftbillexpiredate");

        int day = DateUtils.getDiffDays(bizDate, expireDate) - 1 + discountDays;
        // The result is the draft amount minus its interest. For example, 100000 minus 775.00
        // gives 99225.00, rounded again to the interest precision.
        BigDecimal netAmount = amount.subtract(amount.multiply(rate).multiply(new BigDecimal(day)).divide(new BigDecimal(interestDay), amtprecision, RoundingMode.HALF_UP));


        return netAmount.setScale(amtprecision,RoundingMode.HALF_UP);

    }

    /**
     * 获取利息计算的精度
     * @param targetBill 交易票据
     * @return <Integer></>精度
     */
    public static Integer getScalaInterest(DynamicObject targetBill){
        //先获取头部币别
        DynamicObject currency = targetBill.getDynamicObject("currency");
        //币别精度
        Integer entryCurAmtprec = 0;
        //头部存在币别
        if (EmptyUtil.isNoEmpty(currency)) {
            // The header currency takes priority. The per-draft currency is consulted only when
            // the header has none.
            entryCurAmtprec = currency.getInt("amtprecision");
            logger.info("amtprecision is:"+entryCurAmtprec);
        }else {
            //头部不存在币别，获取第一行币别.
            DynamicObjectCollection entries = targetBill.getDynamicObjectCollection("entrys");
            if(EmptyUtil.isNoEmpty(entries)){
                // Only the first entry with a draft is read, on the assumption that all drafts on
                // the bill share that currency's precision.
                DynamicObject draft = entries.stream().map(e -> e.getDynamicObject("draftbill")).filter(EmptyUtil::isNoEmpty).findFirst().orElse(null);
                if (EmptyUtil.isNoEmpty(draft)) {
                    entryCurAmtprec = draft.getDynamicObject("currency").getInt("amtprecision");
                }
            }
        }
        logger.info("interest is that:"+entryCurAmtprec);
        // The result is 0 when neither the header nor any entry supplies a currency, so interest
        // is then rounded to whole units.
        return entryCurAmtprec;
    }

    /**
     * 是否不需要进行私行确认
     */
    public static boolean notConfirmDisounctInterest(final DynamicObject tradeBill) {
        BigDecimal payInteramount_bank = tradeBill.getBigDecimal("payinteramount_bank");
        BigDecimal ownDiscountInterest = tradeBill.getBigDecimal("owndiscountinterest");
        // When both bank-side figures are zero, no confirmation is needed, and no other comparison
        // is made.
        if(BigDecimal.ZERO.compareTo(payInteramount_bank) == 0 && BigDecimal.ZERO.compareTo(ownDiscountInterest)==0){
            logger.info("not need Confirm");
            return true ;
        }
        //非失败贴现失败贴现全部确认
        boolean iseditdiscountentry = tradeBill.getBoolean("iseditdiscountentry");
        BigDecimal payinterestamount = tradeBill.getBigDecimal("payinterestamount");
        BigDecimal discount_interest = tradeBill.getBigDecimal("discount_interest");

        boolean ownInterestBalance = discount_interest.compareTo(ownDiscountInterest) == 0;
        boolean payInterestBalance = payinterestamount.compareTo(payInteramount_bank) == 0;

        // Both the own interest and the paid interest must equal their bank-side figures. Any
        // difference in either total requires confirmation.
        boolean isNotNeedConfirm = ownInterestBalance && payInterestBalance;

        logger.info("isNotNeedConfirm is："+isNotNeedConfirm);
        //如果总的利息不一致,需要确认
        if(!isNotNeedConfirm){
            return false ;
        }
        // In edit mode, the totals must also match row by row: one row whose entered interest
        // differs from its bank value requires confirmation, even when the totals balance.
        if(iseditdiscountentry){

            DynamicObjectCollection discountentrys = tradeBill.getDynamicObjectCollection("discountentry");
            for (DynamicObject discountentry : discountentrys) {

                BigDecimal dis_owninterest_bank = discountentry.getBigDecimal("dis_owninterest_bank");
                BigDecimal dis_payinterest_bank = discountentry.getBigDecimal("dis_payinterest_bank");
                BigDecimal dis_payinterestamount = discountentry.getBigDecimal("dis_payinterestamount");
                BigDecimal dis_interest = discountentry.getBigDecimal("dis_interest");

                boolean isDisPayInteretBalance = dis_payinterestamount.compareTo(dis_payinterest_bank) == 0;
                boolean isDisOwnInteretBalance = dis_interest.compareTo(dis_owninterest_bank) == 0;

                //如果存在某一行利息进行了调整,那么都不能确认简化处理
                if(isDisPayInteretBalance && isDisOwnInteretBalance){
                    continue ;
                }
                return false;
            }
            return true ;
        }else {
            return true ;
        }
    }


    /**
     * 添加交易中，当前交易金额小于票据金额，并且分割为两个交易。 第二个交易票据的明细
     * @param draftBillDy  交易分录中对应的票据
     * @param preSplitAmount 本次交易票据的金额
     * @return 返回票据分割需要的数据
     */
    public static Map<String, Object> addSecondSplitEntry(DynamicObject draftBillDy,BigDecimal preSplitAmount){
        //间隔差额
        //剩余额度 第二张交易票据的结束号码-第二张交易票据的起始号码+1 = 剩余额度*100
        //如果两个都为0，视为全部交易
        //true 间隔差额 false 整体间隔
        boolean isByEqualDifferent = BigDecimal.ZERO.compareTo(preSplitAmount) != 0;

        //第二张交易票据的张数，整体间隔时为1
        long subbillquantity_Sec = 1L;
        if(isByEqualDifferent){
            //剩余票据的张数 = 第二张交易票据的张数
            long allQuantity = draftBillDy.getBigDecimal("availableamount").multiply(new BigDecimal("100")).longValue();//剩余数量
            // Amounts are turned into unit counts by multiplying by 100. For example, 50.00
            // available and 20.00 traded give 5000 - 2000 = 3000 units for the second part.
            long preQuantity = preSplitAmount.multiply(new BigDecimal("100")).longValue();
            subbillquantity_Sec = allQuantity - preQuantity;
        }

        //第二个交易票据的起始号码 = 票据的起始号码
        long subbillstartflag_Sec = draftBillDy.getLong("subbillstartflag");

        //第二个交易票据的票面补差金额 = 支票时是票据的补差金额，纸银是标准补差金额
        BigDecimal subbillamount_Sec = draftBillDy.getBigDecimal("standardbillamount");
        if(isByEqualDifferent){
            // Outside the whole-draft case, the second part's amount is the standard per-unit
            // amount times its unit count. In the whole-draft case, it stays the single standard
            // amount.
            subbillamount_Sec = new BigDecimal(subbillquantity_Sec).multiply(subbillamount_Sec);
        }
        // The second part starts at the draft's start number. Continuing the example, start 1
        // gives end 3000 and range "1-3000".
        long subbillendflag_Sec = subbillstartflag_Sec + subbillquantity_Sec -1;
        String subbillsrange_Sec = subbillstartflag_Sec + "-" + subbillendflag_Sec;
        return getSubDataMap(subbillendflag_Sec, subbillstartflag_Sec, subbillquantity_Sec, subbillsrange_Sec, subbillamount_Sec);
    }
    /**
     * 添加交易中，修改分录的交易金额
     * 第一张票据的结束号码 = 票据的结束号码
     * 票据的张数 = 票据的结束号码 - 票据的起始号码 + 1
     * 第一张票据的票面补差金额 = 标准补差金额*票据的张数
     * @param draftBillDy 交易分录对应的票据
     * @param preSplitAmount 本次交易票据的金额
     */
    public static Map<String, Object> addFisrtSplitEntry(DynamicObject draftBillDy,BigDecimal preSplitAmount){
        //0 整体间隔 1差额间隔
        boolean isByEqualDifferent = BigDecimal.ZERO.compareTo(preSplitAmount) != 0;

        //第一张票据的结束号码 = 票据的结束号码
        long subbillendflag = draftBillDy.getLong("subbillendflag");

        long minuend = 1L;
        if(isByEqualDifferent){
            //剩余票据的张数 = 第二张交易票据的张数
            long allQuantity = draftBillDy.getBigDecimal("availableamount").multiply(new BigDecimal("100")).longValue();//剩余数量
            long preQuantity = preSplitAmount.multiply(new BigDecimal("100")).longValue();
            // The first part's start is pushed past the units left to the second part. With the
            // same numbers, the shift is 3000, so start 1 becomes 3001.
            minuend = allQuantity - preQuantity;
        }
        //第一张票据的起始号码 = 票据的起始号码 + minuend
        long subbillstartflag = draftBillDy.getLong("subbillstartflag") + minuend;

        //第一张票据的张数 = 票据的结束号码 - 修改后的票据的起始号码 + 1
        long subbillquantity = subbillendflag + 1 - subbillstartflag;

        //第一张票据的票据分割号码扫描 = 修改后的票据的起始号码 - 票据的结束号码
        String subbillsrange = subbillstartflag + "-" + subbillendflag;

        //第一张票据的票面补差金额 = 标准补差金额*票据的张数
        BigDecimal standardAmount = draftBillDy.getBigDecimal("standardbillamount");
        BigDecimal subbillamount = standardAmount.multiply(new BigDecimal(subbillquantity));

        return getSubDataMap(subbillendflag, subbillstartflag, subbillquantity, subbillsrange, subbillamount);
    }

    /**
     *
     * @param subbillendflag 票据的结束号码
     * @param subbillstartflag 票据的起始号码
     * @param subbillquantity 票据的张数
     * @param subbillsrange 票据分割号码扫描
     * @param subbillamount 票据的票面补差金额
     * @return map
     */
    public static Map<String, Object> getSubDataMap(long subbillendflag, long subbillstartflag, long subbillquantity, String subbillsrange, BigDecimal subbillamount) {
        // The map keys reuse the draft's field names, so callers can copy each value onto the
        // matching field.
        Map<String, Object> map = new HashMap<String, Object>(5);
        map.put("subbillendflag", subbillendflag);
        map.put("subbillstartflag", subbillstartflag);
        map.put("subbillquantity", subbillquantity);
        map.put("subbillsrange", subbillsrange);
        map.put("subbillamount", subbillamount);
        return map;
    }

    /**
     * 票据总额
     * @param billTradeBill 票据交易
     */
    public static void setAllBillAmount(DynamicObject billTradeBill) {
        //票据总额为0或与交易金额不一致时,按分录重新汇总
        BigDecimal allBillAmount = billTradeBill.getBigDecimal("allbillsamount");
        BigDecimal tradeBillAmount = billTradeBill.getBigDecimal("amount");
        // The total is kept when it is non-zero and already equals the bill amount. Otherwise it
        // is rebuilt from the entries.
        if(BigDecimal.ZERO.compareTo(allBillAmount) != 0 && tradeBillAmount.compareTo(allBillAmount) == 0){
            return ;
        }
        BigDecimal newAllBillAmount = BigDecimal.ZERO;
        DynamicObjectCollection entrys = billTradeBill.getDynamicObjectCollection("entrys");
        for (DynamicObject entry : entrys) {
            BigDecimal billamt = entry.getBigDecimal("billamt");
            //如果分录票据金额没有,去拿票据上的金额.而不是可用金额
            if(null == billamt || BigDecimal.ZERO.compareTo(billamt) == 0){
                BigDecimal billAmount = entry.getDynamicObject("draftbill").getBigDecimal("amount");
                newAllBillAmount = newAllBillAmount.add(billAmount);
            }else {
                newAllBillAmount = newAllBillAmount.add(billamt);
            }
        }
        billTradeBill.set("allbillsamount",newAllBillAmount);
    }

    /**
     * 根据业务类型，票据ID，单据ID，获取其匹配的获取匹配的实际金额
     * key 票据ID , value 查询的实际金额
     */
    public static Map<Long,BigDecimal> getTradeAmountByTradeType(String tradeType,Set<Long> draftBillIds, Long tradeId){
        Map<Long,BigDecimal> returnMap = new HashMap<>(16);
        // The filter selects trade bills of the given type whose entries reference any of the
        // given drafts and whose billstatus is not "S".
        QFilter filter = new QFilter("entrys.draftbill.id","in",draftBillIds);
        //按交易类型和单据状态过滤
        filter.and("tradetype", "=",tradeType);
        filter.and("billstatus","!=","S");
        //过滤当前单据ID
        if(tradeId != null){
            filter.and("id","!=",tradeId);
        }

        DataSet rows = QueryServiceHelper.queryDataSet("getAllPayInterestAmount",
                "cdm_drafttradebill",
                "entrys.draftbill.id,entrys.billamt",
                filter.toArray(),
                    null);
        // Try-with-resources closes the DataSet after iteration, even if reading a row fails.
        try(DataSet ds = rows ){
            for (Row row : ds) {
                Long draftBillId = row.getLong("entrys.draftbill.id");
                BigDecimal srcAmt = returnMap.getOrDefault(draftBillId, BigDecimal.ZERO);
                BigDecimal billAmt = row.getBigDecimal("entrys.billamt");
                // Amounts are summed per draft id across all matching bills, so a draft used on
                // two other bills at 20.00 and 10.00 maps to 30.00.
                returnMap.put(draftBillId,srcAmt.add(billAmt));
            }
        }
        return returnMap;
    }
}
