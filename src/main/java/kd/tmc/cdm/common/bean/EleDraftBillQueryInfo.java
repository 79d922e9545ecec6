/*
 * Holds one draft bill query's parameters and paging state as a mutable, serializable bean. It has
 * one getter and setter per field and no logic, so callers fill it and pass it along. Nothing here
 * checks that fields agree with each other. For example, the date range may be unset or reversed,
 * and the page bounds may be unset or inconsistent.
 */
package kd.tmc.cdm.common.bean;

import java.io.Serializable;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;

public class EleDraftBillQueryInfo implements Serializable {
    private DynamicObject obj;
    private String currencyNumber;
    private String bizSubType;
    private String acct;
    /**
     * billId is a boxed Long and can stay null. The ids orgId, accountId, currencyId and
     * bankDataId are primitives and read as 0 until set.
     */
    private Long billId;
    private String status;
    private String draftType;
    private Date startDate;
    private Date endDate;
    /**
     * Defaults to false. Its accessors are getFromBankImport and setFromBankImport, so
     * bean-property tools see the property as "fromBankImport", not "isFromBankImport".
     */
    private boolean isFromBankImport;
    private Date bizDate;
    private String draftBillType;
    private long orgId;
    private long accountId;
    private long currencyId;

    /**
     * Returns bankDataId, a field declared further down. Field order has no effect in Java.
     */
    public long getBankDataId() {
        return bankDataId;
    }

    public void setBankDataId(long bankDataId) {
        this.bankDataId = bankDataId;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public long getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(long currencyId) {
        this.currencyId = currencyId;
    }

    /**
     * Like the other primitive ids, it is 0 until setBankDataId is called.
     */
    private long bankDataId;
    /**
     * Starts at 1, so a caller that never calls setPageNum reads page 1, not page 0.
     */
    private int pageNum = 1;
    /**
     * Defaults to the string "0" rather than null, so getKeepFlag returns a non-null value until a
     * caller sets null.
     */
    private String keepFlag ="0";
    private String queryBatchSeq;
    /**
     * Kept as a String, not a boolean, so any text can be stored here, and it is null until set.
     */
    private String isNewECDS;
    /**
     * totalPage, concurrent, startPage and endPage are plain ints left at 0 until set. Nothing
     * here enforces startPage <= endPage <= totalPage or a positive concurrent value.
     */
    private int totalPage;
    private int concurrent;
    private int startPage;
    private int endPage;


    public DynamicObject getObj() {
        return obj;
    }

    public void setObj(DynamicObject obj) {
        this.obj = obj;
    }

    public String getCurrencyNumber() {
        return currencyNumber;
    }

    public void setCurrencyNumber(String currencyNumber) {
        this.currencyNumber = currencyNumber;
    }

    public String getBizSubType() {
        return bizSubType;
    }

    public void setBizSubType(String bizSubType) {
        this.bizSubType = bizSubType;
    }

    public String getAcct() {
        return acct;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public Long getBillId() {
        return billId;
    }

    public void setBillId(Long billId) {
        this.billId = billId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDraftType() {
        return draftType;
    }

    public void setDraftType(String draftType) {
        this.draftType = draftType;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getKeepFlag() {
        return keepFlag;
    }

    public void setKeepFlag(String keepFlag) {
        this.keepFlag = keepFlag;
    }

    public String getQueryBatchSeq() {
        return queryBatchSeq;
    }

    public void setQueryBatchSeq(String queryBatchSeq) {
        this.queryBatchSeq = queryBatchSeq;
    }

    public String getIsNewECDS() {
        return isNewECDS;
    }

    public void setIsNewECDS(String isNewECDS) {
        this.isNewECDS = isNewECDS;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getConcurrent() {
        return concurrent;
    }

    public void setConcurrent(int concurrent) {
        this.concurrent = concurrent;
    }

    public int getStartPage() {
        return startPage;
    }

    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    public int getEndPage() {
        return endPage;
    }

    public void setEndPage(int endPage) {
        this.endPage = endPage;
    }

    public boolean getFromBankImport() {
        return isFromBankImport;
    }


    public void setFromBankImport(boolean fromBankImport) {
        isFromBankImport = fromBankImport;
    }

    public Date getBizDate() {
        return bizDate;
    }

    public void setBizDate(Date bizDate) {
        this.bizDate = bizDate;
    }

    public String getDraftBillType() {
        return draftBillType;
    }

    public void setDraftBillType(String draftBillType) {
        this.draftBillType = draftBillType;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }
}
