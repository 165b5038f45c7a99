/*
 * Holds the details of one current loan as eight strings: title, amount, total interest, number,
 * rate, per-payment figure, and paid and remaining periods. Each is stored and returned unchanged
 * through its getter and setter.
 */
package com.zentatix.entity;

/**
 * 借款详情 (fastjson, whole reply).
 */
public class CurrentBorrowDetailData {
    private String borrowTitle;
    private String borrowAmount;
    private String interestSum;
    private String borrowNum;
    private String annualRate;
    /**
     * Kept as text, so any arithmetic on it needs parsing first, and an absent key leaves it null.
     */
    private String eachPayment;
    /**
     * paidPeriods and remainPeriods are independent strings; nothing here relates them to each
     * other or to another field, so a screen showing both must parse each.
     */
    private String paidPeriods;
    private String remainPeriods;

    public String getBorrowTitle() {
        return borrowTitle;
    }

    public void setBorrowTitle(String borrowTitle) {
        this.borrowTitle = borrowTitle;
    }

    public String getBorrowAmount() {
        return borrowAmount;
    }

    public void setBorrowAmount(String borrowAmount) {
        this.borrowAmount = borrowAmount;
    }

    public String getInterestSum() {
        return interestSum;
    }

    public void setInterestSum(String interestSum) {
        this.interestSum = interestSum;
    }

    public String getBorrowNum() {
        return borrowNum;
    }

    public void setBorrowNum(String borrowNum) {
        this.borrowNum = borrowNum;
    }

    public String getAnnualRate() {
        return annualRate;
    }

    public void setAnnualRate(String annualRate) {
        this.annualRate = annualRate;
    }

    public String getEachPayment() {
        return eachPayment;
    }

    public void setEachPayment(String eachPayment) {
        this.eachPayment = eachPayment;
    }

    public String getPaidPeriods() {
        return paidPeriods;
    }

    public void setPaidPeriods(String paidPeriods) {
        this.paidPeriods = paidPeriods;
    }

    public String getRemainPeriods() {
        return remainPeriods;
    }

    public void setRemainPeriods(String remainPeriods) {
        this.remainPeriods = remainPeriods;
    }
}
