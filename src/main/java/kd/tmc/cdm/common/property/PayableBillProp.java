/*
 * Holds the string keys for the payable bill: header fields, guarantee and deposit entries,
 * toolbar buttons, related-bill and attachment entries, and invoice-check fields. These are added
 * to the keys inherited from DraftBillProp. The class has only public static final String
 * literals, so it has no state and no call order to keep. Java copies each compile-time constant
 * into every class that reads it, so a changed value takes effect only in classes recompiled
 * against it.
 */
package kd.tmc.cdm.common.property;

/**
 * 付款票据 属性
 */
public class PayableBillProp extends DraftBillProp {
    
    /**
     * The drawer is described by three separate keys (company, org and name) that share only the
     * drawer prefix, and none is derived from another.
     */
    public static final String HEAD_DRAWERCOMPANY = "drawercompany";
    public static final String HEAD_DRAWERORG = "drawerorg";
    public static final String HEAD_DRAWERNAME = "drawername";

    public static final String HEAD_DRAWERACCOUNT = "draweraccount";
    public static final String HEAD_DRAWERACCOUNTNAME = "draweraccountname";
    /**
     * HEAD_DRAWERBANK holds "drawerbankname", not "drawerbank", so search for the full literal
     * when tracing where it is read.
     */
    public static final String HEAD_DRAWERBANK = "drawerbankname";
    public static final String HEAD_DRAWERBANKNO = "drawerbankno";
    public static final String HEAD_PAYEETYPE = "payeetype";
    public static final String HEAD_RECEIVER = "receiver";
    public static final String HEAD_RECEIVERTYPE = "receivertype";
    public static final String HEAD_RECEIVERNAME = "receivername";
    public static final String HEAD_RECEIVERACCOUNT = "receiveraccount";
    public static final String HEAD_RECEIVERBANK = "receiverbank";
    public static final String HEAD_RECEIVERBANKNO = "receiverbankno";
    public static final String HEAD_ACCEPTERNAME = "acceptername";
    public static final String HEAD_ACCEPTERFINORG = "accepterfinorg";
    public static final String HEAD_ACCEPTERCOMPANY = "acceptercompany";
    public static final String HEAD_ACCEPTERACCOUNT = "accepteraccount";
    /**
     * HEAD_ACCEPTERACCOUNTID and HEAD_ACCEPTERACCOUNT differ only by the id suffix, so swapping
     * them still compiles but points at a different key.
     */
    public static final String HEAD_ACCEPTERACCOUNTID = "accepteraccountid";
    /**
     * The name is spelled with ACCEPTOR, while the value uses "accepter" like its neighbours.
     */
    public static final String HEAD_ACCEPTORBANKNAME = "accepterbankname";
    public static final String HEAD_ACCEPTERBANKNO = "accepterbankno";
    /**
     * The accept promiser and the issue promiser each get three parallel keys: a type, a value and
     * a name.
     */
    public static final String HEAD_ACCEPTPROMISERTYPE = "acceptpromisertype";
    public static final String HEAD_ACCEPTPROMISER = "acceptpromiser";
    public static final String HEAD_ACCEPTPROMISERNAME = "acceptpromisername";
    public static final String HEAD_ISSUEPROMISERTYPE = "issuepromisertype";
    public static final String HEAD_ISSUEPROMISER = "issuepromiser";
    public static final String HEAD_ISSUEPROMISERNAME = "issuepromisername";
    public static final String HEAD_CREDITLIMIT = "creditlimit";
    public static final String HEAD_CREDITCURRENCY = "creditcurrency";
    public static final String HEAD_AMOUNTOFCREDIT = "amountofcredit";
    /**
     * Unlike the HEAD_ keys around it, this one carries an entry_ prefix in both its name and its
     * value.
     */
    public static final String ENTRY_SURETYAMOUNT = "entry_suretyamount";
    public static final String HEAD_DRAFTBILLSTATUS = "draftbillstatus";
    public static final String HEAD_CREDITAMOUNT = "creditamount";
    public static final String HEAD_DRAFTBILLNO = "draftbillno";
    /**
     * Holds a cdm_ prefixed identifier ending in f7, rather than a single bill field key like its
     * neighbours.
     */
    public static final String CDM_DRAFTBILL_F7 = "cdm_draftbillf7";
    /**
     * "billno" and "draftbillno" are distinct keys, and so are HEAD_BASEDRAFTBILLNO and
     * HEAD_SOURCEBILLID below.
     */
    public static final String HEAD_BILLNO = "billno";
    public static final String HEAD_AMOUNT = "amount";
    public static final String HEAD_DRAFTBILLTYPE = "draftbilltype";
    public static final String HEAD_SOURCE = "source";
    public static final String HEAD_SOURCEBILLID = "sourcebillid";
    public static final String HEAD_BASEDRAFTBILLNO = "basedraftbillno";
    public static final String HEAD_DRAFTBILLTRANSTATUS = "draftbilltranstatus";
    public static final String HEAD_ELEDRAFTSTATUS = "eledraftstatus";
    public static final String HEAD_CONTRACTNO = "contractno";
    public static final String HEAD_ACCEPTDATE = "acceptdate";
    public static final String HEAD_ISSPLIT = "issplit";
    public static final String HEAD_STANDARDBILLAMOUNT = "standardbillamount";
    /**
     * HEAD_SUBBILLAMOUNT and HEAD_AMOUNT both hold "amount", so both names reach the same key.
     * Changing either value would split them into two keys.
     */
    public static final String HEAD_SUBBILLAMOUNT = "amount";
    public static final String HEAD_SUBBILLRANGE = "subbillrange";
    public static final String HEAD_SUBBILLQUANTITY = "subbillquantity";
    public static final String HEAD_SUBBILLSTARTFLAG = "subbillstartflag";
    public static final String HEAD_SUBBILLENDFLAG = "subbillendflag";
    public static final String HEAD_DEDUCTAMOUNT = "deductamount";
    public static final String HEAD_PAYBILLTYPE = "paybilltype";
    /**
     * Holds "entry_surety", sharing its prefix with ENTRY_SURETYAMOUNT, while the two entry keys
     * after it use their names as values.
     */
    public static final String HEAD_DEPOSITINFOENTRY = "entry_surety";
    public static final String HEAD_BILLPOOLINFOENTRY = "billpoolinfoentry";
    public static final String HEAD_GUARANTEEINFOENTRY = "guaranteeinfoentry";
    public static final String HEAD_WHITELIST = "whitelist";
    public static final String HEAD_BLACKLIST = "blacklist";
    public static final String HEAD_LISTINFORMATION = "listinformation";
    public static final String HEAD_ELEDRAFTSTATUSNEW = "eledraftstatusnew";
    public static final String HEAD_RELATEDELCBILLID = "relatedelcbillid";
    public static final String HEAD_ISRELATEDPREBILL = "isrelatedprebill";
    public static final String HEAD_BATCHNO = "batchno";
    public static final String HEAD_ELCCIRCULATESTATUS = "elccirculatestatus";
    public static final String HEAD_ISINIT = "isinit";

    public final static String GUARANTEE_TYPE = "ge_guaranteetype";
    public final static String ENTRY_GCONTRACT_STR = "entry_gcontract";
    /**
     * ENTRY_GCONTRACT_STR just above holds "entry_gcontract", while this one holds "gcontract".
     * Passing one where the other is expected gives a different key.
     */
    public final static String ENTRY_GCONTRACT = "gcontract";
    public final static String ENTRY_GCONTRACTAMOUNT = "gcontractamount";
    public final static String ENTRY_GCONTRACTCURRENCY = "gcontractcurrency";
    public final static String ENTRY_GCREDITGUARANTEE = "gcreditguarantee";
    public final static String ENTRY_GEXCHRATE = "gexchrate";
    public final static String ENTRY_GAMOUNT = "gamount";
    public final static String ENTRY_GRATIO = "gratio";
    public static final String ENTRY_GSTATUS = "gstatus";
    public static final String BACKGROUNDINFO = "backgroundinfo";
    public static final String BACKGROUNDINFO_DATE = "backgroundinfodate";
    public static final String BACKGROUNDINFO_TRANSFEREE = "backgroundinfotransferee";
    public static final String BACKGROUNDINFO_CONTENT = "backgroundinfocontent";
    /**
     * These sit under the ENTRY_ prefix but carry no entry_ text in their values, unlike
     * HEAD_GUARANTEEINFOENTRY, which holds "guaranteeinfoentry".
     */
    public static final String ENTRY_FEEDETAILAP = "feedetailap";
    public static final String ENTRY_GUARANTEEINFO = "guaranteeinfo";
    public static final String HEAD_GUARANTEE = "guarantee";
    public static final String HEAD_INNERACCOUNT = "inneraccount";
    public static final String HEAD_PROMISRATE = "promisrate";
    public static final String HEAD_ISEDITSURETYAMOUNT = "iseditsuretyamount";
    public static final String HEAD_CREDITLIMITORG = "creditlimitorg";
    public static final String HEAD_CREDITLIMITCOMPANY = "creditlimitcompany";

    /**自动接收 自动受理 */
    public static final String HEAD_AUTO_ACCEPT = "autoaccept";
    public static final String HEAD_AUTO_RECEIVE = "autoreceive";

    /**
     * Only some toolbar values start with "bar_". BAR_GENERATE_VOUCHER, BAR_SUBMIT_ELE_DRAFT and
     * BAR_RELATED_PRE_BILL hold bare words, so the name prefix does not predict the value.
     */
    public final static String BAR_INVALID = "bar_invalid";
    public final static String BAR_GENERATE_VOUCHER = "generatevoucher";
    public final static String BAR_DRAW_BILL = "bar_drawbill";
    public final static String BAR_SUBMIT_ELE_DRAFT = "submiteledraft";
    public final static String BAR_RELATED_PRE_BILL = "relatedprebill";
    public final static String BAR_REMIT = "bar_remit";
    public final static String BAR_PAY_INTEREST = "bar_payinterest";
    public final static String BAR_TRACK = "bar_track";
    public final static String BAR_REFRESH = "bar_refresh";
    /**
     * ACPFLG, ACPFER, BALTYP and BALEAC each hold their own name in lowercase.
     */
    public final static String ACPFLG = "acpflg";
    public final static String ACPFER = "acpfer";
    public final static String BALTYP = "baltyp";
    public final static String BALEAC = "baleac";

    /**
     * The surety keys cover an online group (the flag plus account, account name, term, term unit
     * and interest) and, beside it, the pay account, business and protocol numbers and a bank
     * amount.
     */
    public static final String SURETYONLINE = "suretyonline";
    public static final String SURETYPAYACCT = "suretypayacct";
    public static final String SURETYBIZNO = "suretybizno";
    public static final String SURETYPROTOCOLNO = "suretyprotocolno";
    public static final String SURETYONLINEACCT = "suretyonlineacct";
    public static final String SURETYONLINEACCTNAME = "suretyonlineacctname";
    public static final String SURETYBANKAMT = "suretybankamt";
    public static final String SURETYONLINETERM = "suretyonlineterm";
    public static final String SURETYONLINETERMUNIT = "suretyonlinetermunit";
    public static final String SURETYONLINEINTEREST = "suretyonlineinterest";
    /**
     * These four carry no HEAD_ or ENTRY_ prefix. INNERCREDITLIMIT is a key separate from
     * HEAD_CREDITLIMIT.
     */
    public static final String ELEMUSTCONTROL = "elemustcontrol";
    public static final String SURETYINPUT = "suretyinput";
    public static final String SURETYMONEY = "suretymoney";
    public static final String INNERCREDITLIMIT = "innercreditlimit";
    
    //关联生成其他单据
    public static final String RELEATEDCASBILL_ENTRYS = "releatedcasbillentrys";

    /**
     * Every rel_ value repeats the rel_ prefix: type, number, id, business date, amount, create
     * and modify time, and a refuse flag.
     */
    public static final String REL_BILLTYPE = "rel_billtype";
    public static final String REL_BILLNO = "rel_billno";
    public static final String REL_BILLID = "rel_billid";
    public static final String REL_BIZDATE = "rel_bizdate";
    public static final String REL_BILLAMOUNT = "rel_billamount";
    public static final String REL_CREATETIME = "rel_createtime";
    public static final String REL_MODIFYTIME = "rel_modifytime";
    public static final String REL_ISREFUSE = "rel_isrefuse";

    /**
     * These hold the bare words "add" and "delete", so they are not rel_ field keys. Any other
     * string equal to "add" or "delete" compares equal to them.
     */
    public static final String REL_ADD = "add";
    public static final String REL_DELETE = "delete";

    /** 提单作废 */
    public static final String CONFIRMINVALID_CLOSECALLBACK = "confirminvalid_closecallback";

    public static final String NEEDELECATTACHMENT = "needelecattachment";

    /** 提单附件操作 */
    public static final String OP_ATTACH_UPLOAD = "attachupload";
    /**
     * The operation values share no prefix; only the upload and delete-attachment values contain
     * the word attach.
     */
    public static final String OP_PREVIEW = "preview";
    public static final String OP_DOWNLOAD = "download";
    public static final String OP_RENAME = "rename";
    public static final String OP_DELETE_ATTACH = "deleteattach";

    /**
     * The ENTRY_ keys that follow carry bare values with no entry_ prefix, unlike this entry key.
     */
    public final static String HEAD_ATTACHMENTENTRY = "attachmententry";
    // 文件
    public final static String ENTRY_ATTACH = "attach";
    // 文件类型
    public final static String ENTRY_FILETYPE = "filetype";
    // 文件名
    public final static String ENTRY_ATTACHNAME = "attachname";
    public final static String ENTRY_OPERATION_COLUMN_AP = "operationcolumnap";

    // 应付发票检验
    public final static String ENTRY_INVCNO = "invcno";
    /**
     * The invoice-check keys share the invc prefix in their values: number, code, check number,
     * date and amount.
     */
    public final static String ENTRY_INVCCODE = "invccode";
    public final static String ENTRY_INVCCHKNO = "invcchkno";
    public final static String ENTRY_INVCDATE = "invcdate";
    public final static String ENTRY_INVCAMT = "invcamt";
}
