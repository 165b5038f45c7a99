/*
 * Holds one payment line as a mutable bean with a bid number, title, income amounts, sign and
 * status, plus a repayment time held as a Time object. The accessors store and return values
 * without checks.
 */
package com.zentatix.entity;

public class PaymentBean01 {


    private String   bid_no;
    private String   title;
    private String   income_amounts;
    /**
     * Time is not imported, so it resolves to a class in com.zentatix.entity, not java.sql.Time.
     * Switching to the latter needs an explicit import.
     */
    private Time   repayment_time;
    private String   sign;
    /**
     * status is an int that starts at 0, whereas NewCarBid keeps status as a String, so moving it
     * between the two needs parsing.
     */
    private int   status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Time getRepayment_time() {
        return repayment_time;
    }

    public void setRepayment_time(Time repayment_time) {
        this.repayment_time = repayment_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBid_no() {

        return bid_no;
    }

    public void setBid_no(String bid_no) {
        this.bid_no = bid_no;
    }

    public String getIncome_amounts() {
        return income_amounts;
    }

    public void setIncome_amounts(String income_amounts) {
        this.income_amounts = income_amounts;
    }
}
