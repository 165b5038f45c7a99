/*
 * Holds the full detail of one debt transfer: borrower and bid figures mostly as strings, auction
 * and offer prices as doubles, a status int, two flags, several text descriptions and a list of
 * audit subjects. All state is plain fields behind getters and setters; nothing is computed,
 * validated or cross-checked, so any relation between the prices, amounts or status is left to
 * callers.
 */
package com.zentatix.entity;

import java.util.List;

/**
 * 债权转让详情 (fastjson, whole reply). creditorStatus 1/2 = 转让中; list holds the audit subjects.
 */
public class DebtRightDetail {
    private String creditorid;
    private String borrowername;
    private String amount;
    private String apr;
    /**
     * The period number is only meaningful together with bidPeriodUnit; nothing here joins the two
     * or checks the unit.
     */
    private String bidPeriod;
    private String bidPeriodUnit;
    private String corpus;
    private String principal;
    private String hasReceiveMoney;
    private String receiveCorpus;
    /**
     * Its reader is getHasOverdue rather than isHasOverdue; bean introspection accepts either form
     * for a boolean, so the property is still hasOverdue.
     */
    private boolean hasOverdue;
    private String bidApr;
    private String receiveTime;
    /**
     * auctionBasePrice and maxOfferPrice are doubles, unlike the string amounts above, so they
     * read 0.0 rather than null when absent, and any sum of them follows double rounding, e.g. 0.1
     * + 0.2 yields 0.30000000000000004.
     */
    private double auctionBasePrice;
    private double maxOfferPrice;
    /**
     * A primitive int, so a missing value reads as 0, which is neither of the 1 or 2 codes named
     * in the class comment.
     */
    private int creditorStatus;
    private boolean dealPassword;
    private String borrowDetails;
    private String bidPurpose;
    /**
     * The name starts with three capitals, so bean introspection keeps the property name as
     * CBOAuditDetails, since decapitalizing leaves a name unchanged when its first two letters are
     * upper case; the getter and setter keep that spelling.
     */
    private String CBOAuditDetails;
    private String auditSubjectName;
    /**
     * setList and getList store and return the same list reference, so changes made through either
     * side show in the other; it stays null until set.
     */
    private List<AuditSubject> list;

    public String getCreditorid() {
        return creditorid;
    }

    public void setCreditorid(String creditorid) {
        this.creditorid = creditorid;
    }

    public String getBorrowername() {
        return borrowername;
    }

    public void setBorrowername(String borrowername) {
        this.borrowername = borrowername;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getApr() {
        return apr;
    }

    public void setApr(String apr) {
        this.apr = apr;
    }

    public String getBidPeriod() {
        return bidPeriod;
    }

    public void setBidPeriod(String bidPeriod) {
        this.bidPeriod = bidPeriod;
    }

    public String getBidPeriodUnit() {
        return bidPeriodUnit;
    }

    public void setBidPeriodUnit(String bidPeriodUnit) {
        this.bidPeriodUnit = bidPeriodUnit;
    }

    public String getCorpus() {
        return corpus;
    }

    public void setCorpus(String corpus) {
        this.corpus = corpus;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getHasReceiveMoney() {
        return hasReceiveMoney;
    }

    public void setHasReceiveMoney(String hasReceiveMoney) {
        this.hasReceiveMoney = hasReceiveMoney;
    }

    public String getReceiveCorpus() {
        return receiveCorpus;
    }

    public void setReceiveCorpus(String receiveCorpus) {
        this.receiveCorpus = receiveCorpus;
    }

    public boolean getHasOverdue() {
        return hasOverdue;
    }

    public void setHasOverdue(boolean hasOverdue) {
        this.hasOverdue = hasOverdue;
    }

    public String getBidApr() {
        return bidApr;
    }

    public void setBidApr(String bidApr) {
        this.bidApr = bidApr;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public double getAuctionBasePrice() {
        return auctionBasePrice;
    }

    public void setAuctionBasePrice(double auctionBasePrice) {
        this.auctionBasePrice = auctionBasePrice;
    }

    public double getMaxOfferPrice() {
        return maxOfferPrice;
    }

    public void setMaxOfferPrice(double maxOfferPrice) {
        this.maxOfferPrice = maxOfferPrice;
    }

    public int getCreditorStatus() {
        return creditorStatus;
    }

    public void setCreditorStatus(int creditorStatus) {
        this.creditorStatus = creditorStatus;
    }

    public boolean isDealPassword() {
        return dealPassword;
    }

    public void setDealPassword(boolean dealPassword) {
        this.dealPassword = dealPassword;
    }

    public String getBorrowDetails() {
        return borrowDetails;
    }

    public void setBorrowDetails(String borrowDetails) {
        this.borrowDetails = borrowDetails;
    }

    public String getBidPurpose() {
        return bidPurpose;
    }

    public void setBidPurpose(String bidPurpose) {
        this.bidPurpose = bidPurpose;
    }

    public String getCBOAuditDetails() {
        return CBOAuditDetails;
    }

    public void setCBOAuditDetails(String CBOAuditDetails) {
        this.CBOAuditDetails = CBOAuditDetails;
    }

    public String getAuditSubjectName() {
        return auditSubjectName;
    }

    public void setAuditSubjectName(String auditSubjectName) {
        this.auditSubjectName = auditSubjectName;
    }

    public List<AuditSubject> getList() {
        return list;
    }

    public void setList(List<AuditSubject> list) {
        this.list = list;
    }
}
