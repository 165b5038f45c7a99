/*
 * Carries the description of one borrowing product as eleven text fields, each behind a plain
 * getter and setter with no validation or conversion, so any numeric meaning in rates, periods or
 * fees must be parsed by the caller.
 */
package com.zentatix.entity;

/**
 * 借款产品说明 (fastjson). repayWay is a JSON array as text.
 */
public class BorrowProductDetails {
    /**
     * Kept as a raw string even though it holds JSON array text, so reading the individual
     * repayment ways needs a second parse by whoever consumes it; an empty or null value passes
     * through unchanged.
     */
    private String repayWay;
    /**
     * The period is split into separate year, month and day strings; nothing here combines them or
     * enforces any relation between them.
     */
    private String periodYear;
    private String periodMonth;
    private String periodDay;
    private String loanRate;
    private String productFeatures;
    private String suitsCrowd;
    private String limitRange;
    private String tenderTime;
    /**
     * The property name follows the field spelling, so bean-style binding reads and writes it
     * under the key uditTime.
     */
    private String uditTime;
    private String poundage;

    public String getRepayWay() {
        return repayWay;
    }

    public void setRepayWay(String repayWay) {
        this.repayWay = repayWay;
    }

    public String getPeriodYear() {
        return periodYear;
    }

    public void setPeriodYear(String periodYear) {
        this.periodYear = periodYear;
    }

    public String getPeriodMonth() {
        return periodMonth;
    }

    public void setPeriodMonth(String periodMonth) {
        this.periodMonth = periodMonth;
    }

    public String getPeriodDay() {
        return periodDay;
    }

    public void setPeriodDay(String periodDay) {
        this.periodDay = periodDay;
    }

    public String getLoanRate() {
        return loanRate;
    }

    public void setLoanRate(String loanRate) {
        this.loanRate = loanRate;
    }

    public String getProductFeatures() {
        return productFeatures;
    }

    public void setProductFeatures(String productFeatures) {
        this.productFeatures = productFeatures;
    }

    public String getSuitsCrowd() {
        return suitsCrowd;
    }

    public void setSuitsCrowd(String suitsCrowd) {
        this.suitsCrowd = suitsCrowd;
    }

    public String getLimitRange() {
        return limitRange;
    }

    public void setLimitRange(String limitRange) {
        this.limitRange = limitRange;
    }

    public String getTenderTime() {
        return tenderTime;
    }

    public void setTenderTime(String tenderTime) {
        this.tenderTime = tenderTime;
    }

    public String getUditTime() {
        return uditTime;
    }

    public void setUditTime(String uditTime) {
        this.uditTime = uditTime;
    }

    public String getPoundage() {
        return poundage;
    }

    public void setPoundage(String poundage) {
        this.poundage = poundage;
    }
}
