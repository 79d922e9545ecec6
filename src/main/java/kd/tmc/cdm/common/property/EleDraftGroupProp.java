/*
 * Holds string keys for a view that groups electronic drafts. It has only static constants and no
 * state or methods, so every caller shares the same literal keys.
 */
package kd.tmc.cdm.common.property;

/**
 * 电子票据合并
 *
 */
public class EleDraftGroupProp {

    /**
     * 票据信息
     */
    public static final String CARDBILLLIST="cardbilllist";
    
    /**
     * 应付票据
     */
    public static final String BILLLISTAP="billlistap";

    /**
     * 公司
     */
    public static final String COMPANY="company";
    
    /**
     * Dotted path made of COMPANY plus ".id", used to read the id of the referenced company rather
     * than the company object itself.
     */
    public static final String COMPANY_ID="company.id";
    
    /**
     * 源单据编号
     */
    public static final String SOURCE_BILL_NO="sourcebillno";

    /**
     * 电票编号
     */
    public static final String E_BILLNUMBER="e_billnumber";
    
    /**
     * 源单据ID
     */
    public static final String SOURCE_ID="sourceid";
    
    /**
     * 电票ID
     */
    public static final String E_BILLID="e_billid";
    /**
     * 票据编号
     */
    public static final String BILL_NO="billno";
    
    /**
     * 时间
     */
    public static final String TIME="time";
    
    /***
     * 单据ID
     */
    public static final String ID="id";
    
}
