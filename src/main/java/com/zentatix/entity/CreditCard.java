/*
 * Describes one bank card record with a numeric id and seven text fields, all behind plain getters
 * and setters.
 */
package com.zentatix.entity;

/**
 * 银行卡 (fastjson, userBanks[]).
 */
public class CreditCard {
    /**
     * A long, so ids beyond the int range fit; it reads 0 when absent.
     */
    private long id;
    /**
     * Two naming styles sit side by side, the underscore or abbreviated bank_nm, capAcntNo and
     * cust_nm and the camelCase account, accountName and bankName; each binds only under its own
     * key and nothing here copies one set into the other, so a record filled through one set
     * leaves the other null.
     */
    private String bank_nm;
    private String capAcntNo;
    private String cust_nm;
    private String parent_bank_id;
    private String account;
    private String accountName;
    private String bankName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBank_nm() {
        return bank_nm;
    }

    public void setBank_nm(String bank_nm) {
        this.bank_nm = bank_nm;
    }

    public String getCapAcntNo() {
        return capAcntNo;
    }

    public void setCapAcntNo(String capAcntNo) {
        this.capAcntNo = capAcntNo;
    }

    public String getCust_nm() {
        return cust_nm;
    }

    public void setCust_nm(String cust_nm) {
        this.cust_nm = cust_nm;
    }

    public String getParent_bank_id() {
        return parent_bank_id;
    }

    public void setParent_bank_id(String parent_bank_id) {
        this.parent_bank_id = parent_bank_id;
    }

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

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
