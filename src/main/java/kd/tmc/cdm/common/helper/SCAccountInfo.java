/*
 * One bank account of a customer, supplier or internal unit, copied from an entry_bank row by
 * BaseDataHelper.loadBankInfo: account number, account name, currency, the default flag and the
 * bank. A bean with no behaviour; a new one has every field unset.
 */
package kd.tmc.cdm.common.helper;

import java.io.Serializable;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 往来单位银行账户信息
 */
public class SCAccountInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 银行账号
     */
    private String account;

    /**
     * 账户名称
     */
    private String accountName;

    /**
     * 币种
     */
    private DynamicObject currency;

    /**
     * 是否默认账户
     */
    private boolean isDefault;

    /**
     * 开户行
     */
    private DynamicObject beBank;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public DynamicObject getCurrency() {
        return currency;
    }

    public void setCurrency(DynamicObject currency) {
        this.currency = currency;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public DynamicObject getBeBank() {
        return beBank;
    }

    public void setBeBank(DynamicObject beBank) {
        this.beBank = beBank;
    }
}
