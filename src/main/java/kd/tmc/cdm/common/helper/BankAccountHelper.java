/*
 * Filters on bank accounts (bd_accountbanks) for the draft module. getNormalBankStatusFilter
 * gives the condition for accounts in normal status, to be combined with the caller's own
 * conditions; a new filter is built on each call, because callers change it with and(...).
 */
package kd.tmc.cdm.common.helper;

import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;

/**
 * 银行账户工具类
 */
public class BankAccountHelper {

    /**
     * 正常状态的银行账户过滤条件
     *
     * @return 账户状态为正常（acctstatus = normal）的过滤条件，每次调用新建
     */
    public static QFilter getNormalBankStatusFilter() {
        return new QFilter("acctstatus", QCP.equals, "normal");
    }
}
