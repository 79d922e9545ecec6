/*
 * Collects the draft and cheque module's entity identifiers as public static final strings, so
 * other code names an entity by constant instead of repeating the literal. The class holds no
 * state or methods and is marked with SdkDeprecated. Every value carries the cdm_ prefix.
 * CDM_ELECTRONICBILL and ENTITY_ELECTRICTI_MESSAGE hold the same string, so either constant refers
 * to the same entity. The values are compile-time constants, so Java copies them into each
 * referencing class, and those classes must be recompiled if a value here changes.
 */
package kd.tmc.cdm.common.constant;

import kd.sdk.annotation.SdkDeprecated;

/**
 * TMC-票据管理相关 标识常量类
 */
@SdkDeprecated
public class CdmEntityConst {

    /**
     * 票据类型
     */
    public static final String CDM_BILLTYPE = "cdm_billtype";
    /**
     * 票据
     */
    public static final String CDM_DRAFTBILLF7 = "cdm_draftbillf7";
    /**
     * 贴现申请单
     */
    public static final String CDM_DISCOUNT_APPLY = "cdm_discount_apply";
    /**
     * 质押申请单
     */
    public static final String CDM_PLEDGE_APPLY = "cdm_pledge_apply";
    /**
     * 应收票据
     */
    public static final String CDM_RECEIVABLEBILL = "cdm_receivablebill";
    /**
     * 应付票据
     */
    public static final String CDM_PAYABLEBILL = "cdm_payablebill";
    /**
     * 票据交易
     */
    public static final String CDM_DRAFTTRADEBILL = "cdm_drafttradebill";
    /**
     * 购入支票备查
     */
    public static final String CDM_CHEQUE = "cdm_cheque_purch";
    /**
     * 购入支票本
     */
    public static final String CDM_CHEQUE_BOOK = "cdm_cheque_book";
    /**
     * 单张支票数据F7
     */
    public static final String CDM_CHEQUE_F7 = "cdm_cheque_f7data";

    /**
     * Shares the cdm_cheque_ prefix with CDM_CHEQUE, CDM_CHEQUE_BOOK and CDM_CHEQUE_F7 above. The
     * string is compared as written, so it must not be retyped or normalised.
     */
    public static final String CDM_CHEQUE_MARKINVALID = "cdm_cheque_markinvalid";

    /**
     * 背书信息
     */
    public static final String CDM_ENDORSE_INFO = "cdm_billcheckinendorinfo";
    /**
     * 封装的票据业务数据单据
     */
    public static final String CDM_POOLDRAFTBILL = "cdm_pooldraftbill";
    /**
     * 票据池
     */
    public static final String CDM_BILLPOOL = "cdm_billpool";
    /**
     * 封装的电票-票据信息
     */
    public static final String CDM_POOLDRAFTBILL_QUERY = "cdm_pooldraftbill_query";
    /**
     * 票据指标锁定规则
     */
    public static final String CDM_LOCKRULE = "cdm_lockrule";
    /**
     * 票据池日志
     */
    public static final String CDM_POOLDRAFT_LOG = "cdm_pooldraft_log";
    /**
     * 电子票据
     */
    public static final String CDM_ELECTRONICBILL = "cdm_electronicbill";

    /**
     * 票据指标锁定设置启用弹出的账号选择器
     */
    public static final String CDM_LOCKBILLUSER_SELECT = "cdm_lockbilluser_select";

    /**
     * 票据额度调拨单
     */
    public static final String CDM_DRAFTALLOCATION = "cdm_draftallocation";

    /**
     * 电子票据
     */
    public static final String ENTITY_ELECTRICTI_MESSAGE = "cdm_electronicbill";

    /**
     * 申请条件
     */
    public static final String ENTITY_CONDITION = "cdm_apply_condition";

    //电票签发接口处理记录
    public static final String CDM_ELECTRONIC_SIGN_DEAL ="cdm_electronic_sign_deal";
    //电子票据付款流水
    public static final String CDM_ELECTRONIC_PAY_DEAL ="cdm_electronic_pay_deal";
    //电子票据收款流水
    public static final String CDM_ELECTRONIC_REC_DEAL ="cdm_electronic_rec_deal";
    //预登记信息查询结果
    public static final String CDM_PRE_ELECBILL_QUERY ="cdm_pre_elecbill_query";
    //电子档案状态变更
    public static final String CDM_EBSTATUSCHANGE = "cdm_ebstatuschange";
    //应付票据(AP)
    public static final String CDM_PAYABLEBILL_AP_MANUAL ="cdm_payablebill_ap_manual";
    /**
     * 背景信息
     **/
    public static final String CDM_PROVIDE_BACKGROUND_INFO = "cdm_providebackgroundinfo";
    /**
     * 电票经办维度设置
     */
    public static final String CDM_CDM_ELECTICDIRCONSET = "cdm_electicdirconset";
    /**
     * 关联的意向票单据
     */
    public static final String CDM_RELATEDPREBILL = "cdm_relatedprebill";
    /**
     * 票据入库规则
     */
    public static final String CDM_BILLSTORAGERULE = "cdm_billstoragerule";

    /**
     * 纸票执行日志
     */
    public static final String CDM_DRAFTBILL_LOG = "cdm_draftbill_log";

    /**
     * 票据池业务关系, 维度, 关系
     */
    public static final String CDM_BILLPOOLBIZ = "cdm_billpoolbiz";

    /**
     * 票据变更
     */
    public static final String CDM_DRAFTBILLCHANGE = "cdm_draftbillchange";

    /**
     * 票据明细查询
     */
    public static final String CDM_REPORT_BILL_DY_DETAIL = "cdm_report_bill_dy_detail";

    /**
     * 担保贴现
     */
    public static final String CDM_GUARANTEE_DISCOUNT = "cdm_guarantee_discount";

    /**
     * 纸票银行数据（指导业务）
     */
    public static final String CDM_BANKDRAFTS = "cdm_bankdrafts";

    /**
     * 未清纸票匹配
     */
    public static final String CDM_IMPORTBANKDATA = "cdm_importbankdata";

    /**
     * 票据盘点范围
     */
    public static final String CDM_BILLINVENTORYRANGE = "cdm_billinventoryrange";

    /**
     * 支票盘点范围
     */
    public static final String CDM_CHEQUEINVENTORYRANGE = "cdm_chequeinventoryrange";

    /**
     * 手工匹配（纸票银行数据F7）
     */
    public static final String CDM_BANKDRAFTDATASF7 = "cdm_bankdraftdatasf7";

    /**
     * The constant name and its value both spell "businessnventory". Other code sees only the
     * string, so the value must stay exactly as written even if the name is changed.
     */
    public static final String CDM_BUSINESSNVENTORY = "cdm_businessnventory";

    /**
     * 应收票据匹配规则
     */
    public static final String CDM_RECBILL_MATCHRULE = "cdm_recbill_matchrule";

    /**
     * 应收票据通知规则
     */
    public static final String CDM_RECBILL_NOTICERULE = "cdm_recbill_noticerule";

    /**
     * 支票盘点
     */
    public static final String CDM_CHEQUEINVENTORY = "cdm_chequeinventory";

    /**
     * 生成未使用支票
     */
    public static final String CDM_BLANKACTUALGEN = "cdm_blankactualgen";

    /**
     * 生成已使用支票
     */
    public static final String CDM_FILLEDACTUALGE = "cdm_filledactualge";

    /**
     * 实体支票F7
     */
    public static final String CDM_ACTUALCHEQUEF7 = "cdm_actualchequef7";

    /**
     * 盘点结果
     */
    public static final String CDM_INVENTORYRESULT = "cdm_inventoryresult";

    /**
     * 电票通知规则
     */
    public static final String CDM_ELE_NOTICE_RULE = "cdm_ele_notice_rule";

    /**
     * 间接担保贴现F7
     */
    public static final String CDM_GUARANTDISCOUNTF7 = "cdm_guarantdiscountf7";

    /**
     * 基础设置
     */
    public static final String CDM_BASECONFIG = "cdm_baseconfig";

    /**
     * 查询请求单 bos的实体对象-查询请求单
     */
    public static final String CDM_QUERYREQUEST = "cdm_queryrequest";

    /**
     * 查询任务信息 bos的实体对象-查询任务信息
     */
    public static final String CDM_QUERYTASKINFO = "cdm_querytaskinfo";

    /**
     * 查询回复明细 bos的实体对象-查询回复明细
     */
    public static final String CDM_REPLY_QUERYDETAIL = "cdm_reply_querydetail";

    /**
     * 可对应实体票据选择 bos的实体对象-可对应实体票据
     */
    public static final String CDM_BILLDETAIL = "cdm_billdetail";

    /**
     * 签发申请 bos的实体对象-签发申请
     */
    public static final String CDM_ELECTRONIC_REC_QUERY = "cdm_electronic_rec_query";

    /**
     * 作废票据原因
     */
    public static final String CDM_INVALIDREASON = "cdm_invalidreason";

    /**
     * 附件上传
     */
    public static final String CDM_ARRACHMENTUPLOAD = "cdm_arrachmentupload";

    /**
     * 附件
     */
    public static final String CDM_ATTACHMENT = "cdm_attachment";

    /**
     * 支票购买申请
     */
    public static final String CDM_CHEQUE_APPLY = "cdm_chequepurch_apply";
}
