/*
 * Holds a credit summary: score, limit, rating and two credit-line figures as strings, plus an
 * over-borrow flag.
 */
package com.zentatix.entity;

/**
 * 信用等级 (fastjson, whole OPT 112 reply).
 */
public class CreditRating {
    /**
     * All five figures are strings, so working out remaining or excess credit needs parsing first.
     */
    private String creditScore;
    private String creditLimit;
    private String creditRating;
    private String lastCreditLine;
    private String overCreditLine;

    public String getCreditScore() {
        return creditScore;
    }

    public void setCreditScore(String creditScore) {
        this.creditScore = creditScore;
    }

    public String getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(String creditLimit) {
        this.creditLimit = creditLimit;
    }

    public String getCreditRating() {
        return creditRating;
    }

    public void setCreditRating(String creditRating) {
        this.creditRating = creditRating;
    }

    public String getLastCreditLine() {
        return lastCreditLine;
    }

    public void setLastCreditLine(String lastCreditLine) {
        this.lastCreditLine = lastCreditLine;
    }

    public String getOverCreditLine() {
        return overCreditLine;
    }

    public void setOverCreditLine(String overCreditLine) {
        this.overCreditLine = overCreditLine;
    }

    /**
     * The setter follows the bean pattern for a property named isOverBorrow, while the reader is
     * named IsOverBorrow with a capital I, outside the is/get pattern; callers reach the value by
     * calling IsOverBorrow directly, and it defaults to false.
     */
    private boolean isOverBorrow;

    public boolean IsOverBorrow() {
        return isOverBorrow;
    }

    public void setIsOverBorrow(boolean isOverBorrow) {
        this.isOverBorrow = isOverBorrow;
    }
}
