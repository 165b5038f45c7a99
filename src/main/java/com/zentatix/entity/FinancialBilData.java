/*
 * Holds one income bill entry: a title, an int status, an amount and a repayment time.
 */
package com.zentatix.entity;

/**
 * 理财账单; status -2/-3/-4/-6 逾期, -3/-4/0 已收款, -7 已转出, else 未收款.
 */
public class FinancialBilData {
    private String title;
    /**
     * Primitive, so a missing status reads 0, which falls in the received group of the class
     * comment.
     */
    private int status;
    /**
     * A boxed Double, so an absent amount stays null, and unboxing it into a double throws
     * NullPointerException.
     */
    private Double income_amounts;
    private Time repayment_time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Double getIncome_amounts() {
        return income_amounts;
    }

    public void setIncome_amounts(Double income_amounts) {
        this.income_amounts = income_amounts;
    }

    public Time getRepayment_time() {
        return repayment_time;
    }

    public void setRepayment_time(Time repayment_time) {
        this.repayment_time = repayment_time;
    }
}
