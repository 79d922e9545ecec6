/*
 * Declares the draft bill's property keys as string constants, adding to those of TmcBillDataProp,
 * and is marked @SdkDeprecated. Head fields, entry names and the fields of the discount, invoice
 * and deposit entries all share one flat set of names. Several keys do not follow their constant
 * names: the acceptance organisation is recbody, the sub-bill face amount is the generic amount,
 * HEAD_BILLAMOUNT is supperbillamount, and the equal trade bill and its type are equaltradebillid
 * and equaltradebilltype. Code should therefore use the constants rather than rebuild keys from
 * names.
 */
package kd.tmc.cdm.common.property;

import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.property.TmcBillDataProp;

/**
 * 票据通用属性
 *
 */
@SdkDeprecated
public class DraftBillProp extends TmcBillDataProp {

    /**
     * draftbilltype and billtype (HEAD_BILLTYPE below) are two separate keys declared on the same
     * class.
     */
    public static final String HEAD_DRAFTBILLTYPE = "draftbilltype";

    /**
     * Same payeetype key as ChequeProp.PAYEETYPE, so both classes name the payee type field with
     * one string.
     */
    public static final String HEAD_PAYEETYPE = "payeetype";
    /** 汇票号码 */
    public static final String HEAD_DRAFTBILLNO = "draftbillno";

    /** 出票日期 */
    public static final String HEAD_ISSUEDATE = "issuedate";

    /** 到期日期*/
    public static final String HEAD_DRAFTBILLEXPIREDATE = "draftbillexpiredate";

    /** 是否计息 */
    public static final String HEAD_ISPAYINTEREST = "ispayinterest";

    /** 转让标志 */
    public static final String HEAD_ISTRANSFER = "istransfer";

    /* 承兑/保证人 */
    public static final String HEAD_ACCEPTNO = "acceptno";

    /** 票据状态 */
    public static final String HEAD_DRAFTBILLSTATUS = "draftbillstatus";

    /** 票据用途 */
    public static final String HEAD_USE = "use";

    /** 承兑组织 */
    public static final String HEAD_ACCEPTORGANIZATION = "recbody";

    /** 背书人 */
    public static final String HEAD_BEENDOSOR = "beendorsor";

    /** 是否票据池发起  */
    public static final String HEAD_SOURCE = "source";

    /**
     * billtype is also the key behind ChequeProp.BILLTYPE; the entity being read decides which
     * field it addresses.
     */
    public static final String HEAD_BILLTYPE = "billtype";

    public static final String HEAD_RPTYPE = "rptype";

    public static final String HEAD_ISENDORSEPAY = "isendorsepay";

    public static final String HEAD_LOCKSOURCEBILLTYPE = "locksourcebilltype";

    public static final String HEAD_LOCKSOURCEBILLID = "locksourcebillid";

    //存入票据池
    public static final String HEAD_BILLPOOL = "billpool";

    //存入票据池银行账户
    public static final String HEAD_BANK_ACCOUNT = "bankaccount";

    //存入票据池时间
    public static final String HEAD_INTOPOOLTIME = "intopooltime";

    /**
     * The four keys from here carry no HEAD_ prefix. The prefix is only a naming habit and does
     * not change how a key is used.
     */
    public static final String DRAFTBILLTRANSTATUS = "draftbilltranstatus";
    public static final String ELECTAG = "electag";
    public static final String DRAWERACCOUNT = "draweraccount";
    public static final String ELEDRAFTSTATUS = "eledraftstatus";

    //是否退票
    public static final String HEAD_ISREFUND = "isrefund";
    //退票事由
    public static final String HEAD_REFUNDDESC = "refunddesc";

    /**
     * The sub-bill block after this key stores the sub-bill face amount under amount, the same
     * text as ChequeProp.AMOUNT. It stores the parent face amount under supperbillamount.
     */
    public static final String HEAD_PLEDGEENDDATE = "pledgeenddate";

    //子票面金额
    public static final String HEAD_SUBBILLAMOUNT = "amount";
    //子票金额范围
    public static final String HEAD_SUBBILLRANGE = "subbillrange";
    //子票张数
    public static final String HEAD_SUBBILLQUANTITY = "subbillquantity";
    //起始子票号码
    public static final String HEAD_SUBBILLSTARTFLAG = "subbillstartflag";
    //结束子票号码
    public static final String HEAD_SUBBILLENDFLAG = "subbillendflag";
    //是否拆分
    public static final String HEAD_ISSPLIT = "issplit";
    //标准票面金额
    public static final String HEAD_STANDARDBILLAMOUNT = "standardbillamount";
    //同业存放利息
    public static final String HEAD_CASAMOUNT = "casamount";
    //上级票面金额
    public static final String HEAD_BILLAMOUNT = "supperbillamount";
    //贴现利率
    public static final String HEAD_RATE = "rate";
    //计息天数
    public static final String HEAD_INTERESTDAY = "interestday";
    //机构市场 贴现天数
    public static final String HEAD_DISCOUNT_DAYS = "discount_days";
    //票据贴现时选择客户来源 选择的票据ID
    public static final String HEAD_DIS_SELECTBILLID = "dis_selectbillid";
    //票据贴现时选择客户来源 贴现天数
    public static final String HEAD_DIS_DAYS = "dis_days";
    //票据贴现时选择客户来源 大概利息
    public static final String HEAD_DIS_ROUGHLYINTEREST = "dis_roughlyinterest";
    //票据贴现时选择客户来源 利息
    public static final String HEAD_DIS_INTEREST = "dis_interest";
    //票据贴现时选择客户来源 贴现实放金额
    public static final String HEAD_DIS_DISCAMT = "dis_discamt";
    //贴现分录
    public static final String HEAD_DISCOUNTENTRY = "discountentry";
    //是否编辑贴现分录
    public static final String HEAD_ISEDITDISCOUNTENTRY = "iseditdiscountentry";
    //发票信息分录
    public static final String INVCTYPE = "invctype";
    /**
     * The INVC constants carry no HEAD_ prefix and name the fields of the invoice entry announced
     * above INVCTYPE.
     */
    public static final String INVCNO = "invcno";
    public static final String INVCCODE = "invccode";
    public static final String INVCCHKNO = "invcchkno";
    public static final String INVCDATE = "invcdate";
    public static final String INVCAMT = "invcamt";
    /* 保证金抵扣分录 */
    public static final String HEAD_DEPOSITENTRY = "depositentry";
    /* 保证方式 */
    public static final String HEAD_GUARANTWAY = "guarantway";
    /* 保证金账号 */
    public static final String HEAD_DPBILLNO = "dpbillno";
    /* 保证金余额 */
    public static final String HEAD_DPREMAINAMOUNT = "dpremainamount";
    /* 保证金金额 */
    public static final String HEAD_DPAMOUNT = "dpamount";
    /* 保证金抵扣金额 */
    public static final String HEAD_DPDEDUCTAMOUNT = "dpdeductamount";
    /* 保证金来源 */
    public static final String HEAD_DPSOURCE = "dpsource";
    /* 保证金通知单 */
    public static final String HEAD_DEPOSITBILL = "depositbill";

    /**
     * suretybill, dpbillnos and dpbillnos_tag are three keys distinct from the depositbill key
     * above, so each constant addresses its own field.
     */
    public static final String HEAD_PB_DEPOSITBILL = "suretybill";

    public static final String HEAD_DP_DEPOSITBILL = "dpbillnos";

    /**
     * dpbillnos_tag is declared as its own key, not built by adding a suffix to dpbillnos.
     * Likewise dpsource and dp_source are two different keys despite sharing the same comment
     * text.
     */
    public static final String HEAD_DP_DEPOSITBILL_TAG = "dpbillnos_tag";
    /* 保证金详情分录 */
    public static final String HEAD_DEPOSITINFOENTRY ="entry_surety";
    /* 保证金来源 */
    public static final String HEAD_DP_SOURCE = "dp_source";

    public static final String HEAD_ISAUTOCOMMIT = "isautocommit";

    public static final String HEAD_ISREPAYGEN = "isrepaygen";

    /**
     * supperbillid keeps the double p also used by supperbillamount, so both parent-bill keys are
     * spelled the same way.
     */
    public static final String HEAD_SUPPERBILLID = "supperbillid";

    /**
     * isfromequalspilt, like the euqaldifferetype key below, is spelled exactly as the stored
     * field name and is used as written.
     */
    public static final String HEAD_ISFROMEQUALSPILT = "isfromequalspilt";
    //是否等额票
    public static final String HEAD_ISEQUALBILL = "isequalbill";
    //是否等额异步
    public static final String HEAD_ISDIFFEREBILL = "isdifferebill";
    //等额异步类型
    public static final String HEAD_EUQALDIFFERETYPE = "euqaldifferetype";

    /**
     * sourcebillid is the key UpdateBankLogHelper reads to fill fpaybillid in its bank log update.
     */
    public static final String HEAD_SOURCEBILLID = "sourcebillid";
    //上级票面原金额
    public static final String HEAD_ORIGINALSUBBILLAMOUNT = "originalsubbillamount";
    //上级票面原范围
    public static final String HEAD_ORIGINALSUBBILLRANG = "originalsubbillrang";
    //锁定金额
    public static final String HEAD_LOCKEDAMOUNT = "lockedamount";
    //已占用金额
    public static final String HEAD_USEDAMOUNT = "usedamount";
    //可用余额
    public static final String HEAD_AVAILABLEAMOUNT = "availableamount";
    //票据身份代码
    public static final String HEAD_BILLIDENTITYCODE ="billidentitycode";
    //等额交易单
    public static final String HEAD_TRADEBILLID ="equaltradebillid";
    //等额交易单类型
    public static final String HEAD_SPLITTRADEBILL ="equaltradebilltype";
    // 电票包承兑日期
    public static final String HEAD_ACCEPTDATE = "acceptdate";
    // 电票质押登记质权人类型
    public static final String HEAD_PLEDGEETYPE = "pledgeetype";
    // 电票质押登记质权人
    public static final String HEAD_PLEDGEETEXT = "pledgeetext";
    // 电票质押登记质权人开户网点
    public static final String HEAD_PLEDGEEBASE = "pledgeebase";
    // 电票质押登记质权人账号类型
    public static final String HEAD_PLEDGEEACCOUNTTEXT = "pledgeeaccounttext";
    // 电票质押登记质权人账号
    public static final String HEAD_PLEDGEEACCOUNT = "pledgeeaccount";
    // 电票质押登记质权人账号开户网点
    public static final String HEAD_PLEDGEEOPENBANK = "pledgeeopenbank";
    // 电票质押登记质权人类型基础资料
    public static final String HEAD_PLEDGEETYPEBASE = "pledgeetypebase";
    // 保证标志
    public static final String HEAD_GUARANTFLAG = "guarantflag";
    // 保证标志变更日期
    public static final String HEAD_GUARANTBIZDATE = "guarantbizdate";
    // 第三方保证人类型
    public static final String HEAD_GUARANTTYPE = "guaranttype";
    // 第三方保证人类型基础资料
    public static final String HEAD_GUARANTORTEXT = "guarantortext";
    // 第三方保证人企业征信查询上限时点所属机构
    public static final String HEAD_GUARANTCREDITLIMITORG = "guarantcreditlimitorg";
    // 第三方保证人企业征信查询上限时点
    public static final String HEAD_GUARANTCREDITLIMIT = "guarantcreditlimit";
    // 第三方保证企业征信查询上限时点最高债务金额币种
    public static final String HEAD_GUARANTCREDITCURRENCY = "guarantcreditcurrency";
    // 第三方保证企业征信查询上限时点最高债务金额
    public static final String HEAD_GUARANTCREDITAMOUNT = "guarantcreditamount";
    // 取消保证标志变更日期
    public static final String HEAD_UNGUARANTBIZDATE = "unguarantbizdate";
    // 保证人ID
    public static final String HEAD_GUARANTEEID = "guaranteeid";
    // 质押金额
    public static final String HEAD_REDEEMAMOUNT = "redeemamount";
    // 是否赎回
    public static final String HEAD_REDEEM = "redeem";
    // 接收方票据承兑人基础资料
    public static final String HEAD_ACCEPTERCOMPANY = "acceptercompany";
    // 故障修复失效原因
    public static final String HEAD_INVALIDREASON = "invalidreason";

}
