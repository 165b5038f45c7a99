/*
 * Holds one bid from the lending list as fastjson fills it through the setters, with a getter and
 * setter for each field and no logic of its own. Codes such as status, bid_type and
 * repayment_type_id stay as text, period_unit is an int and amount a double, and the bid's date
 * sits in a nested Time.
 */
package com.zentatix.entity;

/**
 * 出借列表里的标 (fastjson, list[]). status "0".. ; period_unit -1 year, 0 month, 1 day;
 * planBidType "1" = 计划; bid_type "1" 体验标, "2" 新手专享, "3" 专属; repayment_type_id "1" 等额本息, "2" 到期还本.
 */
public class Invest {
    private String id;
    private String product_id;
    private String product_type;
    private String planBidType;
    private String bid_type;
    private boolean is_news_bid;
    private String listTitle;
    private String title;
    /**
     * status is text, so callers compare strings such as "0" by value; a null status equals none
     * of the codes.
     */
    private String status;
    /**
     * order is a primitive int, so when the reply leaves it out it reads 0 rather than null.
     */
    private int order;
    /**
     * period is text while its unit is an int, and the two are read together: period "3" with
     * period_unit 0 is three months, with -1 three years and with 1 three days.
     */
    private String period;
    private int period_unit;
    /**
     * apr arrives as a String and is never parsed here, so any arithmetic on it must parse it
     * first.
     */
    private String apr;
    /**
     * amount is a primitive double: it reads 0.0 when absent and carries binary rounding, so 0.1 +
     * 0.2 does not come out exactly 0.3.
     */
    private double amount;
    private String repay_name;
    private String repayment_type_id;
    private String loan_schedule;
    /**
     * time holds epoch milliseconds inside a Time object and is null when the reply has no such
     * object.
     */
    private Time time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getPlanBidType() {
        return planBidType;
    }

    public void setPlanBidType(String planBidType) {
        this.planBidType = planBidType;
    }

    public String getBid_type() {
        return bid_type;
    }

    public void setBid_type(String bid_type) {
        this.bid_type = bid_type;
    }

    /**
     * The getter is named isIs_news_bid so that its bean property is is_news_bid, the same name
     * the setter gives; renaming only one of them splits it into two properties.
     */
    public boolean isIs_news_bid() {
        return is_news_bid;
    }

    public void setIs_news_bid(boolean is_news_bid) {
        this.is_news_bid = is_news_bid;
    }

    public String getListTitle() {
        return listTitle;
    }

    public void setListTitle(String listTitle) {
        this.listTitle = listTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public int getPeriod_unit() {
        return period_unit;
    }

    public void setPeriod_unit(int period_unit) {
        this.period_unit = period_unit;
    }

    public String getApr() {
        return apr;
    }

    public void setApr(String apr) {
        this.apr = apr;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getRepay_name() {
        return repay_name;
    }

    public void setRepay_name(String repay_name) {
        this.repay_name = repay_name;
    }

    public String getRepayment_type_id() {
        return repayment_type_id;
    }

    public void setRepayment_type_id(String repayment_type_id) {
        this.repayment_type_id = repayment_type_id;
    }

    public String getLoan_schedule() {
        return loan_schedule;
    }

    public void setLoan_schedule(String loan_schedule) {
        this.loan_schedule = loan_schedule;
    }

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }
}
