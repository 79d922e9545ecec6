/*
 * Holds the string keys for the header fields, entry fields, operations and buttons of the
 * cdm_drafttradebill form, on top of the keys inherited from TmcBillDataProp. There are no methods
 * or state, only static final String constants. Because each one is set from a literal, Java
 * inlines it into every class that reads it, so changing a value takes effect only after those
 * callers are recompiled. HEAD_ marks header fields, ENTRY_ and ENTRYS_ mark entry fields, OP_
 * marks operations and BTN_ marks buttons. A few constants share a value, so a lookup by key
 * cannot tell them apart.
 */
package kd.tmc.cdm.common.property;

import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.property.TmcBillDataProp;

/**
 * cdm_drafttradebill 单据标识
 */
@SdkDeprecated()
public class DraftTradeBillProp extends TmcBillDataProp {

    /**
     * 生成交易类型，enum备用
     */
    public static final String HEAD_DRAFTTYPE = "drafttype";
    /**
     * Has no doc of its own beside drafttype. The same literal "tradetype" is also
     * EleEbStatusChangeProp.ENTRY_TRADETYPE, so a text search for this key finds both.
     */
    public static final String HEAD_TRADETYPE = "tradetype";
    /**
     * 收款人类型
     */
    public static final String HEAD_PAYEETYPE = "payeetype";
    /**
     * Text counterpart of payeetype. The payee, endorsee and pledgee groups each pair a base key
     * with a key ending in text.
     */
    public static final String HEAD_PAYEETYPETEXT = "payeetypetext";
    /**
     * Endorsee key; beendorsortext on the next line is its text counterpart.
     */
    public static final String HEAD_BEENDORSOR = "beendorsor";
    public static final String HEAD_BEENDORSORTEXT = "beendorsortext";
    /**
     * "bankacct" is a different key from HEAD_BANKACCOUNT ("bankaccount") further down, so the two
     * must not be swapped when reading or writing fields.
     */
    public static final String HEAD_BANKACCT = "bankacct";
    public static final String HEAD_BANK = "bank";
    /**
     * The constant is named BANKNUMBER but the stored key is "bankcode". Search by the key, not by
     * the constant name, when tracing where the field is used.
     */
    public static final String HEAD_BANKNUMBER = "bankcode";

    /**
     * 业务参数字段变量
     */
    public static final String HEAD_RECBODY = "recbody"; //收款法人
    /**
     * 贴现利率，精度：6，3%存储为0.03
     */
    public static final String HEAD_RATE = "rate";
    /**
     * 记录封装利率
     */
    public static final String ENTRY_DIS_RATE = "dis_rate";
    /**
     * 贴现天数
     */
    public static final String HEAD_INTERESTDAY = "interestday";
    /**
     * Uses the same dis_ prefix pairing as ENTRY_DIS_RATE with HEAD_RATE, here paired with
     * HEAD_INTERESTDAY.
     */
    public static final String ENTRY_DIS_INTERESTDAY = "dis_interestday";
    /**
     * 贴现计息天数
     */
    public static final String HEAD_DISCOUNT_DAYS = "discount_days";

    /**
     * 累积贴现金额
     */
    public static final String HEAD_ALLDISCOUNTINTEREST = "alldiscountinterest";
    /**
     * 累积计息天数
     */
    public static final String HEAD_ROUGHLY_INTEREST = "roughly_interest";
    /**
     * 累积计息金额
     */
    public static final String HEAD_DISCOUNT_INTEREST = "discount_interest";
    /**
     * 托收费
     */
    public static final String HEAD_COLLECTION = "collection";
    /**
     * 手续费
     */
    public static final String HEAD_POUNDAGE = "poundage";
    /**
     * 合同号
     */
    public static final String HEAD_CONTRACTNO = "contractno";
    /**
     * 汇票数量
     */
    public static final String HEAD_DRAFTCOUNT = "draftcount";
    /**
     * 合计票面金额
     */
    public static final String HEAD_AMOUNT = "amount";
    /**
     * 合计贴现金额
     */
    public static final String HEAD_DISCAMT = "discamt";
    /**
     * 贴现备注
     */
    public static final String HEAD_DESCRIPTION = "description";
    /**
     * 备注
     */
    public static final String HEAD_REMARKS = "remarks";
    /**
     * 字段来源
     */
    public static final String HEAD_SOURCE = "source";
    /**
     * 企业银行账号
     */
    public static final String HEAD_BANKACCOUNT = "bankaccount";
    /**
     * 单据类型（生成类型）
     */
    public static final String HEAD_BILLTYPE = "billtype";
    /**
     * 收款法人名称
     */
    public static final String HEAD_RECBODYNAME = "recbodyname";
    /**
     * 业务日期
     */
    public static final String HEAD_BIZDATE = "bizdate";
    /**
     * 录入到期日
     */
    public static final String HEAD_BIZFINISHDATE = "bizfinishdate";
    /**
     * 汇率
     */
    public static final String HEAD_EXCHANGERATE = "exchangerate";
    /**
     * 本位币金额
     */
    public static final String HEAD_LOCAMT = "locamt";
    /**
     * 结算币种
     */
    public static final String HEAD_CURRENCY = "currency";
    /**
     * 是否保证金申请
     */
    public static final String HEAD_DEPOSIT = "deposit";
    /**
     * 是否保证金抵扣
     */
    public static final String HEAD_DEDUCIDEPOSIT = "depositdeduct";
    /**
     * 保证金账户
     */
    public static final String HEAD_DEPOSITACCOUNT = "depositaccount";
    /**
     * 预留保证金额度
     */
    public static final String HEAD_DEPOSITAMOUNT = "depositamount";
    /**
     * 本次抵扣金额
     */
    public static final String HEAD_DEDUCTAMOUNT = "deductamount";
    /**
     * 汇票明细分录
     */
    public static final String HEAD_ENTRY = "entrys";
    /**
     * 托收费明细分录
     */
    public static final String HEAD_SUBENTRY = "subentrys";
    /**
     * 汇票托收费分录
     */
    public static final String HEAD_DISCOUNTENTRY = "discountentry";
    /**
     * 来源单据ID，分割票面，数据来源单据ID
     */
    public static final String HEAD_SOURCEBILLID = "sourcebillid";
    /**
     * 来源单据类型
     */
    public static final String HEAD_SOURCEBILLTYPE = "sourcebilltype";
    /**
     * 来源单据分录ID
     */
    public static final String HEAD_SOURCEBILLENTRYID = "sourcebillentryid";


    /**
     * 分录字段变量
     */
    /**
     * 汇票
     */
    public static final String ENTRY_DRAFTBILL = "draftbill";
    /**
     * 汇票账号
     */
    public static final String ENTRY_DRAFTBILLACCT = "draftbillacct";
    /**
     * 原汇票状态
     */
    public static final String ENTRY_OLDSTATUS = "oldstatus";
    /**
     * 贴现金额
     */
    public static final String ENTRY_BILLAMT = "billamt";

    // 记录分配表 分录ID
    public static final String HEAD_DRAFTALLOCATION_ENTRYID = "allocbillentryid";

    /**
     * 业务标示
     */
    /**
     * 是否记账
     */
    public static final String HEAD_IS_VOUCHER = "isvoucher";
    /**
     * 凭证号
     */
    public static final String HEAD_VOUCHER_NUM = "vouchernum";
    /**
     * 电子票据标识
     */
    public static final String HEAD_ELECTAG = "electag";
    /**
     * 交易计息方式
     */
    public static final String HEAD_DRAFTBILLTRANSTATUS = "draftbilltranstatus";
    /**
     * 贴现失败标识
     */
    public static final String HEAD_ISFAILDISCOUNT = "isfaildiscount";
    /**
     * 是否背书贴现
     */
    public static final String HEAD_REPAY = "isrepay";
    /**
     * 是否退票
     */
    public static final String HEAD_ISREJECTREFUND = "isrejectrefund";
    /**
     * 是否产生退票再融资
     */
    public static final String HEAD_ISREJECTREFUNDGEN = "isrejectrefundgen";

    /**
     * 业务合同号
     */
    public static final String HEAD_BUSICONTRACTNO = "busicontractno";

    /**
     * 票据池核销状态
     */
    public static final String HEAD_WRITEOFFSTATUS = "writeoffstatus";

    /**
     * 已核销未支付金额合计，精度2
     */
    public static final String HEAD_WRITEOFFEDPAYAMOUNTSUM = "writeoffedpayamountsum";

    /**
     * 未核销已支付金额合计，精度2
     */
    public static final String HEAD_UNWRITEOFFPAYAMOUNTSUM = "unwriteoffpayamountsum";

    /**
     * 已核销未收款金额合计，精度2
     */
    public static final String HEAD_WRITEOFFEDRECAMOUNTSUM = "writeoffedrecamountsum";

    /**
     * 未核销已收款金额合计，精度2
     */
    public static final String HEAD_UNWRITEOFFEDRECAMOUNTSUM = "unwriteoffedrecamountsum";

    /**
     * 单据操作
     */
    public static final String OP_PUSHDRAFTTRADEBILL = "pushdrafttradebill";
    /**
     * The operation key is "pushrefunddrafttradebill" and does not contain the word reject found
     * in the constant name.
     */
    public static final String OP_PUSHREJECTREFUNDDRAFTTRADEBILL = "pushrefunddrafttradebill";

    /**
     * 按钮
     */
    /**
     * 新增贴现
     */
    public static final String BTN_NEWENTRY = "newentry";
    /**
     * 新增托收费
     */
    public static final String BTN_NEWSUBENTRY = "newsubentry";
    /**
     * 删除托收费
     */
    public static final String BTN_DELETESUBENTRY = "deletesubentry";
    /**
     * 选择票据
     */
    public static final String BTN_SELECTDRAFT = "selectdraft";

    /**
     * Partner of BTN_NEWENTRY, in the same way that deletesubentry partners newsubentry.
     */
    public static final String BTN_DELETEENTRY= "deleteentry";
    /**
     * 新增取值
     * 出票人账号
     */
    public static final String ENTRY_DRAWERACCT = "draweracct";

    /**
     * 电子票据
     */
    /**
     *交易状态 审批状态失败，分录上显示失败原因
     */
    public static final String ENTRYS_TRANSTATUS = "transtatus";

    /**
     *是否有效 正常、失效
     */
    public static final String ENTRYS_BACKFLAG = "backflag";

    /**
     *接口信息
     */
    public static final String ENTRYS_BANKMSG = "e_bankmsg";

    /**
     * 是否背书贴现
     */
    public static final String HEAD_REPAY_ENUM_YES = "1";
    /**
     * The yes and no flags are the strings "1" and "0", not numbers, so any check against them
     * must compare strings.
     */
    public static final String HEAD_REPAY_ENUM_NO = "0";

    /**
     * 是否退票
     */
    public static final String HEAD_REJECTREFUND_ENUM_YES = "1";
    /**
     * Uses the same "1" and "0" literals as the repay pair above. A bare value cannot show which
     * of the two flags it came from.
     */
    public static final String HEAD_REJECTREFUND_ENUM_NO = "0";

    /**
     * "rptype" is the same literal as EleEbStatusChangeProp.ENTRY_RP_TYPE.
     */
    public static final String HEAD_RPTYPE = "rptype";
    /**
     * 退票原因
     */
    public static final String HEAD_REFUNDDESC = "refunddesc";


    /**
     * 质权人字段
     */
    public static final String HEAD_PLEDGEETYPE= "pledgeetype";
    /**
     * Text counterpart of pledgeetype, following the payeetype and payeetypetext pattern.
     */
    public static final String HEAD_PLEDGEETEXT= "pledgeetext";
    /**
     * Together with pledgeetypebase on the last line of this group, this is one of two keys here
     * ending in base.
     */
    public static final String HEAD_PLEDGEEBASE= "pledgeebase";
    public static final String HEAD_PLEDGEEACCOUNTTEXT= "pledgeeaccounttext";
    /**
     * The pledgee account has both a text key (just above) and this plain key.
     */
    public static final String HEAD_PLEDGEEACCOUNT= "pledgeeaccount";
    public static final String HEAD_PLEDGEEOPENBANK= "pledgeeopenbank";
    public static final String HEAD_PLEDGEEOPENBANKNUMBER= "pledgeeopenbanknumber";
    /**
     * Key "pledgeenddate" for the pledge group's end date.
     */
    public static final String HEAD_PLEDGEENDDATE= "pledgeenddate";
    public static final String HEAD_PLEDGEETYPEBASE= "pledgeetypebase";

    /**
     * 电子票据基础字段
     */
    public static final String HEAD_E_DRAFTBILL= "e_draftbill";
    /**
     * The e_ keys from here on each hold one attribute of an electronic draft on the header.
     */
    public static final String HEAD_E_SUBDRAFTBILLSTATUS= "e_subdraftbillstatus";
    public static final String HEAD_E_DRAFTBILLSTATUS= "e_draftbillstatus";
    public static final String HEAD_E_ENTRYISSUEDATE= "e_entryissuedate";
    public static final String HEAD_E_EXPIREDATE= "e_expiredate";
    /**
     * The key is spelled "e_entrycuur" and must be used exactly in that form.
     */
    public static final String HEAD_E_ENTRYCUUR= "e_entrycuur";
    public static final String HEAD_E_BILLAMT= "e_billamt";
    public static final String HEAD_E_SUBBILLAMOUNT= "e_subbillamount";
    /**
     * The stored key is "e_subbillsrange", with an s after subbill that the constant name lacks.
     */
    public static final String HEAD_E_SUBBILLRANGE= "e_subbillsrange";
    public static final String HEAD_E_SUBBILLQUANTITY= "e_subbillquantity";
    /**
     * Start flag of the sub-bill range; HEAD_E_SUBBILLENDFLAG on the next line is the end flag.
     */
    public static final String HEAD_E_SUBBILLSTARTFLAG= "e_subbillstartflag";
    public static final String HEAD_E_SUBBILLENDFLAG= "e_subbillendflag";
    public static final String HEAD_E_REMARK= "e_remark";
    public static final String HEAD_E_ENTRYCOMPANY= "e_entrycompany";
    public static final String HEAD_E_DELIVERNAME= "e_delivername";
    public static final String HEAD_E_DRAWERNAME= "e_drawername";
    public static final String HEAD_E_DRAWERACCT= "e_draweracct";
    /**
     * Drawer bank keys come in three forms: name here, id and number on the following lines.
     */
    public static final String HEAD_E_DRAWERBANK= "e_drawerbank";
    public static final String HEAD_E_DRAWERBANKID= "e_drawerbankid";
    public static final String HEAD_E_DRAWERBANKNO= "e_drawerbankno";
    public static final String HEAD_E_RECIVER= "e_reciver";
    public static final String HEAD_E_RECIVERACCT= "e_reciveracct";
    public static final String HEAD_E_RECIVERBANK= "e_reciverbank";
    /**
     * The key is "e_reciverbankp" and is used as spelled.
     */
    public static final String HEAD_E_RECIVERBANKP= "e_reciverbankp";
    public static final String HEAD_E_RECIVERBANKNO= "e_reciverbankno";
    public static final String HEAD_E_ACCEPTERNAME= "e_acceptername";
    public static final String HEAD_E_ACCEPTERACCT= "e_accepteracct";
    public static final String HEAD_E_ACCEPTERBANK= "e_accepterbank";
    public static final String HEAD_E_ACCEPTERBANKNO= "e_accepterbankno";
    /**
     * Key "e_ispayinterest" for the electronic draft's pay-interest flag.
     */
    public static final String HEAD_E_ISPAYINTEREST= "e_ispayinterest";
    /**
     * The e_ copy of a status; the entry-level ENTRY_OLDSTATUS key is "oldstatus".
     */
    public static final String HEAD_E_OLDSTATUS = "e_oldstatus";
    public static final String HEAD_E_TRANSTATUS = "e_transtatus";
    /**
     * Unlike its group, this key is "billid" with no e_ prefix, so it will not match a search for
     * e_ keys.
     */
    public static final String HEAD_E_BILLID = "billid";
    /**
     * 授信信息
     */
    public static final String HEAD_CREDITLIMITED = "creditlimited";
    /**
     * Credit type key, the second key in the credit group after creditlimited.
     */
    public static final String HEAD_CREDITTYPE = "credittype";
    //业务结束日期
    public static final String CDM_BIZFINISHDATE = "cdm_bizfinishdate";
    //业务结束日期-回退
    public static final String CDM_BIZFINISHDATE_BACK = "cdm_bizfinishdate_back";
    /**
     * Belongs with creditlimited and credittype above. It follows the two cdm_bizfinishdate
     * constants, which are the only keys in this class that begin with the cdm_ prefix.
     */
    public static final String HEAD_CREDITCURRENCY = "creditcurrency";
    /**
     * Last key of the credit group.
     */
    public static final String HEAD_AMOUNTOFCREDIT = "amountofcredit";
    /**
     * 新利息需求
     */
    public static final String HEAD_ISPAYBYAGREE = "ispaybyagree";
    /**
     * Agreed rate; part of the keys grouped under the new interest requirement together with
     * ispaybyagree.
     */
    public static final String HEAD_AGREERATE = "agreerate";
    public static final String HEAD_OWNDISCOUNTINTEREST = "owndiscountinterest";
    /**
     * Key "agreepayertype", the last key under the new interest heading.
     */
    public static final String HEAD_AGREEPAYERTYPE = "agreepayertype";
    /**
     * 利息承担方主体
     */
    public static final String HEAD_PAYEROFINTEREST = "payerofinterest";
    /**
     * Name key for the interest payer entity, paired with payerofinterest.
     */
    public static final String HEAD_PAYEROFINTERESTNAME = "payerofinterestname";
    /**
     * The interest payer's bank account key; its opening bank key follows.
     */
    public static final String HEAD_PAYINTERBANKACCOUNT = "payinterbankaccount";
    public static final String HEAD_PAYINTEROPENBANK = "payinteropenbank";
    /**
     * 应承担利息总额
     */
    public static final String HEAD_PAYINTERESTAMOUNT = "payinterestamount";
    /**
     * The dis_ form of payinterestamount, matching how dis_rate and dis_interestday sit beside
     * their header keys.
     */
    public static final String HEAD_DIS_PAYINTERESTAMOUNT = "dis_payinterestamount";
    /**
     * Bank-side form of the interest amount; compare dis_owninterest_bank and dis_payinterest_bank
     * below.
     */
    public static final String HEAD_PAYINTERAMOUNT_BANK = "payinteramount_bank";
    /**
     * Type key for the interest payer, alongside payerofinterest.
     */
    public static final String HEAD_PAYEROFINTERESTTYPE = "payerofinteresttype";
    /**
     * Bank-side own-interest amount with the dis_ prefix.
     */
    public static final String HEAD_DIS_OWNINTEREST_BANK = "dis_owninterest_bank";
    /**
     * Bank-side pay-interest amount with the dis_ prefix.
     */
    public static final String HEAD_DIS_PAYINTEREST_BANK = "dis_payinterest_bank";

    /**
     * 临时编辑字段，存储拆分后的金额
     */
    public static final String HEAD_DIS_SUBAMOUNT = "dis_subamount";

    /**
     * 单据状态
     */
    public static final String HEAD_BILLSTATUS = "billstatus";
    /**
     * 是否在线试算
     */
    public static final String HEAD_ISONLINECALC = "isonlinecalc";
    /**
     * 分摊拆分汇票标识
     */
    public static final String HEAD_ISGENBYSPLIT = "isgenbysplit";
    /**
     * 均摊方式
     */
    public static final String HEAD_EUQALDIFFERETYPE = "euqaldifferetype";
    /**
     * 是否拆分汇票
     */
    public static final String HEAD_ISNEEDSPLIT = "isneedsplit";

    /***
     * 原汇票状态
     */
    public static final String ENTRY_OLDELESTATUS = "billoldelestatus";

    /**
     * 汇票分期分摊分录
     */
    public static final String HEAD_SUBENTRYS = "subentrys";
    /**
     * HEAD_SUBENTRYS just above holds "subentrys", the same key as HEAD_SUBENTRY earlier, so both
     * names address one entry table.
     */
    public static final String HEAD_EQUALAMOUNT = "equalamount";
    /**
     * The key is "allbillsamount", with an s that the constant name lacks.
     */
    public static final String HEAD_ALLBILLAMOUNT = "allbillsamount";
    /**
     * 是否背书退票再融资，手工融资
     */
    public static final String HEAD_IS_REPAY = "isrepay";

    /**
     * 电子票据日志
     */
    public static final String HEAD_E_BILLLOG = "billlogid";

    /**
     * 含退票下游融资
     */
    public static final String HEAD_IS_REPAY_GEN = "isrepaygen";

    /**
     * Key "oppaccname". HEAD_IS_REPAY above repeats "isrepay", the same key as HEAD_REPAY.
     */
    public static final String HEAD_OPPACCNAME = "oppaccname";

    /**
     * 票据分摊是否均摊
     */
    public static final String HEAD_ISEQUALSPLIT = "isequalsplit";

    /**
     * 票据分摊临时字段
     */
    public static final String ENTRY_BILLAMOUNTFIELD = "billamountfield";
    /**
     * The split fields from here to isinchange all end in field except the last two flags.
     */
    public static final String ENTRY_SUBBILLRANGEFIELD = "subbillrangefield";
    /**
     * Sub-bill quantity key for the split.
     */
    public static final String ENTRY_SUBBILLQUANTITYFIELD = "subbillquantityfield";
    /**
     * Start flag key for the split.
     */
    public static final String ENTRY_SUBBILLSTARTFLAGFIELD = "subbillstartflagfield";
    /**
     * The key is "subbillendflagfield"; the constant name has a trailing extra D that the key does
     * not.
     */
    public static final String ENTRY_SUBBILLENDFLAGFIELDD = "subbillendflagfield";
    /**
     * Bill number key for the split.
     */
    public static final String ENTRY_BILLNOFIELD = "billnofield";
    /**
     * Change flag key, one of the two split keys without the field ending.
     */
    public static final String ENTRY_CHANGEFLAG = "changeflag";
    /**
     * Key "isinchange", the second split key without the field ending.
     */
    public static final String ENTRY_ISINCHANGE = "isinchange";

    /**
     * 回款方式,结算方式
     */
    public static final String HEAD_SETTLEWAY = "settleway";

    /**
     * 回款类型，默认隐藏
     */
    public static final String HEAD_CLEARTYPE = "cleartype";

    /**
     * 附件不需要生成
     */
    public static final String ENTRY_ISNOTNEEDGEN = "isnotneedgen";
    /**
     * 贴现、托收的计息天数、计息金额需要生成明细信息
     */
    public static final String ENTRY_DISCOUNT_DAYS = "discount_days";
    /**
     * ENTRY_DISCOUNT_DAYS just above is "discount_days", the same key as HEAD_DISCOUNT_DAYS, so
     * header and entry lookups by that key are identical. This dis_days key is separate.
     */
    public static final String ENTRY_DIS_DAYS = "dis_days";

    /**
     *贴现时判断利息是否已抵扣
     */
    public static final String DEDUCTTYPE = "deducttype";
    /**
     * 贴现时判断是否还需要累计计息金额
     */
    public static final String ENTRY_DE_DINTERESTAMOUNT = "dinterestamount";

    /**
     * 明细退票
     */
    public static final String ENTRY_ISREJECTREFUND = "entryisrejectrefund";

    /**
     *明细背书贴现
     */
    public static final String ENTRY_ISREPAY = "entryisrepay";

    /**
     * 票据池核销
     */
    public static final String ENTRY_WRITEOFFENTRY = "writeoffentry";

    /**
     * 需上传电子票据附件
     */
    public static final String NEEDELECATTACHMENT = "needelecattachment";

    /**
     * 操作：上传电子票据附件
     */
    public static final String ENTRY_OP_UPLOADATTACHMENT = "uploadattachment";

    /**
     * 附件
     */
    public static final String ENTRY_ATTACHMENT = "attachment";

    /**
     * 电票附件上传信息
     */
    public static final String ENTRY_ELECATTACHMENTINFO_TAG = "elecattachmentinfo_tag";

    /**
     * 批次ID
     */
    public static final String ENTRY_E_BATCHID = "e_batchid";

    /**
     * 批次号
     */
    public static final String ENTRY_E_BATCHNO = "e_batchno";

    /**
     * 票据核销方向
     */
    public static final String ENTRY_E_DIRECTION = "e_direction";

    /**
     * 票据核销金额
     */
    public static final String ENTRY_E_WRITEOFFAMOUNT = "e_writeoffamount";

    /**
     * 是否为银行对接核销
     */
    public static final String ENTRY_E_BANKCHECKFLAG = "e_bankcheckflag";

    /**
     * 核销时间
     */
    public static final String ENTRY_E_WRITEOFFTIME = "e_writeofftime";

    /**
     * 核销批次号
     */
    public static final String ENTRY_E_WRITEOFFBATCHNO = "e_writeoffbatchno";

    /**
     * 出票失败
     */
    public static final String HEAD_ISDRAWFAIL = "isdrawfail";

    /**
     * 全额贴现
     */
    public static final String HEAD_ISALLDISCOUNT = "isalldiscount";

    /**
     * 乐观锁字段
     */
    public static final String HEAD_BATCHSEQID = "batchseqid";

    /**
     * 出票保存
     */
    public static final String OP_DRAWBILLSAVE = "drawbillsave";

    /**
     * 出票作废
     */
    public static final String OP_CANCELDRAWBILL = "canceldrawbill";
}
