/*
 * Holds the current bill summary as ten strings covering the amount due, due date, repayment way,
 * principal, rate, total interest, and the counts and amounts received and remaining. Every value
 * is plain text behind a getter and setter, with no parsing or cross-check.
 */
package com.zentatix.entity;

/**
 * 本期账单 (fastjson, whole reply).
 */
public class CurrentBillData {
    private String repayAmount;
    private String expiryDate;
    private String repayWay;
    private String repayCapital;
    /**
     * Stays text, so a value such as "8.5" must be parsed before use in any interest arithmetic.
     */
    private String annualRate;
    private String interestSum;
    private String receivedAmount;
    /**
     * The *Num pair and the *Amount pair are kept as separate strings; nothing here checks that
     * received and remaining add up to any total.
     */
    private String receivedNum;
    private String remainNum;
    private String remainAmount;

    public String getRepayAmount() {
        return repayAmount;
    }

    public void setRepayAmount(String repayAmount) {
        this.repayAmount = repayAmount;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getRepayWay() {
        return repayWay;
    }

    public void setRepayWay(String repayWay) {
        this.repayWay = repayWay;
    }

    public String getRepayCapital() {
        return repayCapital;
    }

    public void setRepayCapital(String repayCapital) {
        this.repayCapital = repayCapital;
    }

    public String getAnnualRate() {
        return annualRate;
    }

    public void setAnnualRate(String annualRate) {
        this.annualRate = annualRate;
    }

    public String getInterestSum() {
        return interestSum;
    }

    public void setInterestSum(String interestSum) {
        this.interestSum = interestSum;
    }

    public String getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(String receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public String getReceivedNum() {
        return receivedNum;
    }

    public void setReceivedNum(String receivedNum) {
        this.receivedNum = receivedNum;
    }

    public String getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(String remainNum) {
        this.remainNum = remainNum;
    }

    public String getRemainAmount() {
        return remainAmount;
    }

    public void setRemainAmount(String remainAmount) {
        this.remainAmount = remainAmount;
    }
}
