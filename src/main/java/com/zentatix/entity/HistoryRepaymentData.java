/*
 * Holds one past repayment: a loan title, two int flags and a boxed amount.
 */
package com.zentatix.entity;

/**
 * 历史还款.
 */
public class HistoryRepaymentData {
    private String borrowTitle;
    /**
     * isOverdue and isRepay are ints with getters getIsOverdue and getIsRepay, so they bind as int
     * properties isOverdue and isRepay and read 0 when absent.
     */
    private int isOverdue;
    private int isRepay;
    private Double repayAmount;

    public String getBorrowTitle() {
        return borrowTitle;
    }

    public void setBorrowTitle(String borrowTitle) {
        this.borrowTitle = borrowTitle;
    }

    public int getIsOverdue() {
        return isOverdue;
    }

    public void setIsOverdue(int isOverdue) {
        this.isOverdue = isOverdue;
    }

    public int getIsRepay() {
        return isRepay;
    }

    public void setIsRepay(int isRepay) {
        this.isRepay = isRepay;
    }

    public Double getRepayAmount() {
        return repayAmount;
    }

    public void setRepayAmount(Double repayAmount) {
        this.repayAmount = repayAmount;
    }
}
