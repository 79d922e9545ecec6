/*
 * Holds the field keys of the cheque entity as string constants, so that loading, saving and query
 * code can name fields without literals. getSelectField builds one comma-separated select list
 * from a subset of them.
 */
package kd.tmc.cdm.common.property;

public class ChequeProp {

    public static final String BILLNO = "billno";
    public static final String PURCHDATE = "purchdate";
    public static final String BILLTYPE = "billtype";
    public static final String PURCHASE = "purchase";
    /**
     * The constant name differs from its key: the purchasing organisation is stored under org,
     * which is also the key getSelectField selects.
     */
    public static final String PURCHORG = "org";
    public static final String ACCOUNTBANK = "accountbank";
    public static final String BANK = "bank";
    public static final String CURRENCY = "currency";
    /**
     * currencylist is a separate key from currency and, unlike currency, is not part of the
     * getSelectField list.
     */
    public static final String CURRENCYLIST = "currencylist";
    public static final String AMOUNT = "amount";
    public static final String CODERULE = "coderule";
    public static final String STARTNO = "startno";
    public static final String CHEQUESTATUS = "chequestatus";
    /**
     * STATUS holds the billstatus key; CHECKSTATUS and BIZSTATUS below are separate fields, so the
     * three are not interchangeable.
     */
    public static final String STATUS = "billstatus";
    public static final String BATCHNO = "batchno";
    public static final String REPLACECHAR = "replacechar";

    public static final String MODIFYTIME = "modifytime";
    public static final String CREATETIME = "createtime";
    public static final String MODIFIER = "modifier";
    public static final String CREATOR = "creator";

    public static final String RELATEBILLTYPE = "relatebilltype";
    public static final String RELATEBILLID = "relatebillid";
    public static final String RELATEBILLNUMBER = "relatebillnumber";
    public static final String RELATEAMOUNT = "relateamount";
    public static final String FILLDATE = "filldate";
    public static final String FILLUSER = "filluser";
    public static final String INVALIDDATE = "invaliddate";
    public static final String INVALIDUSER = "invaliduser";
    /**
     * These constants keep the INVAILD spelling while their keys are spelled invalid, so searching
     * by constant name and by key text gives different hits.
     */
    public static final String INVAILDMARK = "invalidmark";
    public static final String ISINVAILD = "isinvalid";
    public static final String ISFILLED = "isfilled";
    public static final String PAYDATE = "paydate";
    public static final String PAYAMOUNT = "payamount";

    public static final String RECEIVERTYPE = "receivertype";
    public static final String RECEIVERNAME = "receivername";
    public static final String RECEIVER = "receiver";
    //收款单位类型
    public static final String PAYEETYPE = "payeetype";

    public static final String INVENTORYSTATUS = "inventorystatus";
    // 审批流状态
    public static final String CHECKSTATUS = "checkstatus";
    public static final String BIZSTATUS = "bizstatus";
    // 支票前缀
    public static final String PREFIX ="prefix";
    // 支票后缀
    public static final String SUFFIX ="suffix";
    // 支票号起始值
    public static final String CHEQUE_STARTNO ="chequestartno";
    // 来源标识
    public static final String SOURCE = "source";

    /**
     * Returns a fixed string that starts with id and writes the keys as literals rather than
     * through the constants above, so changing a constant's value does not change this list. The
     * receiver, payee, inventory, check and business status, prefix, suffix, cheque start number,
     * source, isinvalid, isfilled and pay fields are not in it.
     */
    public static String getSelectField() {
        String fields = "id," +
                "billno," +
                "purchdate," +
                "billtype," +
                "purchase," +
                "org," +
                "accountbank," +
                "bank," +
                "currency," +
                "amount," +
                "coderule," +
                "startno," +
                "chequestatus," +
                "billstatus," +
                "creator," +
                "batchno," +
                "batchno," +
                "replacechar," +
                "createtime," +
                "modifier," +
                "modifytime," +
                "relatebilltype," +
                "relatebillid," +
                "relatebillnumber," +
                "relateamount," +
                "filldate," +
                "filluser," +
                "invaliddate," +
                "invaliduser," +
                "invalidmark";
        // The list has no leading or trailing comma and no spaces, so callers get the keys exactly
        // as declared.
        return fields;
    }

}
