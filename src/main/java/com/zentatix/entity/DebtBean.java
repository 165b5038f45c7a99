/*
 * Holds one debt transfer listing: a day count, ids, title, rate, amount and sold percentage.
 */
package com.zentatix.entity;

/**
 * 债权转让专区项 (fastjson, OPT 251 list[]); percent is the sold share in %.
 */
public class DebtBean {
    /**
     * The only public field; it is also reachable through getDays and setDays, so direct writes
     * and setter writes change the same value.
     */
    public int days;
    private String bidId;
    private String productid;
    private String title;
    private String apr;
    private String amount;
    /**
     * A double on a 0 to 100 scale per the class comment, so a half-sold listing holds 50.0, not
     * 0.5; a progress bar on a 0 to 1 scale must divide by 100.
     */
    private double percent;

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getApr() {
        return apr;
    }

    public void setApr(String apr) {
        this.apr = apr;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
