/*
 * Tells whether a draft trade bill open in a form differs in its header from the copy stored in
 * the database. TradeBillHelper.notEqualsFromDb calls it before the operations listed in
 * TradeBillConst.RELOAD_OP_KEYS and compares the entries itself afterwards. The compared fields
 * are the repay and reject-refund flags that other services rewrite behind the form, and the
 * status, transaction status, amount and draft count.
 */
package kd.tmc.cdm.common.helper;

import java.math.BigDecimal;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 业务处理单变更判断工具类
 */
public class TradeBillChangeHelper {

    /**
     * Header fields compared between the bill in the form and its stored copy.
     */
    private static final String[] HEAD_FIELDS = {"isrepay", "isrejectrefund", "billstatus", "draftbilltranstatus",
            "amount", "draftcount"};

    /**
     * 判断业务处理单表头是否已被修改
     *
     * @param bill       界面上的业务处理单
     * @param billFromDb 数据库中的业务处理单
     * @return 数据库中单据不存在或表头字段不一致时为true
     */
    public static boolean haveBillIsChange(DynamicObject bill, DynamicObject billFromDb) {
        // A bill deleted from the database counts as changed.
        if (billFromDb == null) {
            return true;
        }
        for (String field : HEAD_FIELDS) {
            if (!sameValue(bill.get(field), billFromDb.get(field))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decimals compare by value (100 equals 100.00), records by primary key, everything else with
     * Objects.equals; two nulls are equal.
     */
    private static boolean sameValue(Object value, Object valueFromDb) {
        if (value instanceof BigDecimal && valueFromDb instanceof BigDecimal) {
            return ((BigDecimal) value).compareTo((BigDecimal) valueFromDb) == 0;
        }
        if (value instanceof DynamicObject && valueFromDb instanceof DynamicObject) {
            return Objects.equals(((DynamicObject) value).getPkValue(), ((DynamicObject) valueFromDb).getPkValue());
        }
        return Objects.equals(value, valueFromDb);
    }
}
