/*
 * Holds display data for one listed bid as a mutable bean with plain getters and setters. Some
 * fields are declared between the accessors, but all behave the same. Amounts are doubles and
 * period, period_unit and id are ints, unlike the String fields of NewCarBid, so filling one from
 * the other needs parsing. The parallel pairs newPeriod/period, newApr/apr and
 * newLoan_schedule/loan_schedule are stored independently, and no setter keeps them in step.
 */
package com.zentatix.entity;

public class NewsBid {

    private String  planBidId ;
    /**
     * planBidType starts as an empty string rather than null, so getPlanBidType returns a non-null
     * value until setPlanBidType(null) is called. planBidId has no such default and starts null.
     */
    private String  planBidType = "";
    private String newPeriod;
    /**
     * newLoan_schedule is an int while loan_schedule is a double. A caller copying 62.5 from one
     * to the other must narrow it, and (int) 62.5 gives 62.
     */
    private int newLoan_schedule;
    private String newApr;
    private String product_id;
    private String product_type;
    private String bid_type;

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

    public String getBid_type() {
        return bid_type;
    }

    public void setBid_type(String bid_type) {
        this.bid_type = bid_type;
    }

    public String getNewPeriod() {
        return newPeriod;
    }

    public void setNewPeriod(String newPeriod) {
        this.newPeriod = newPeriod;
    }

    public String getNewApr() {
        return newApr;
    }

    public void setNewApr(String newApr) {
        this.newApr = newApr;
    }

    public int getNewLoan_schedule() {
        return newLoan_schedule;
    }

    public void setNewLoan_schedule(int newLoan_schedule) {
        this.newLoan_schedule = newLoan_schedule;
    }

    /**
     * The double amount fields start at 0.0, so an unset amount cannot be told apart from a real
     * zero. They use binary floating point, so a value such as 0.1 is held only approximately.
     */
    private double average_invest_amount;

    public double getAverage_invest_amount() {
        return average_invest_amount;
    }

    public void setAverage_invest_amount(double average_invest_amount) {
        this.average_invest_amount = average_invest_amount;
    }

    private double amount;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    private String title;

    private String apr;

    private double has_invested_amount;

    /**
     * id is an int here, not a String as in NewCarBid, and it defaults to 0.
     */
    private int    id;

    /**
     * is_news_bid defaults to false. Its getter isIs_news_bid makes the bean property name
     * is_news_bid.
     */
    private boolean is_news_bid;

    private double loan_schedule;

    private double min_invest_amount;

    private int    period;

    private int    period_unit;

    private String repayment_type_name;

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

    public double getHas_invested_amount() {
        return has_invested_amount;
    }

    public void setHas_invested_amount(double has_invested_amount) {
        this.has_invested_amount = has_invested_amount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isIs_news_bid() {
        return is_news_bid;
    }

    public void setIs_news_bid(boolean is_news_bid) {
        this.is_news_bid = is_news_bid;
    }

    public double getLoan_schedule() {
        return loan_schedule;
    }

    public void setLoan_schedule(double loan_schedule) {
        this.loan_schedule = loan_schedule;
    }

    public double getMin_invest_amount() {
        return min_invest_amount;
    }

    public void setMin_invest_amount(double min_invest_amount) {
        this.min_invest_amount = min_invest_amount;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getPeriod_unit() {
        return period_unit;
    }

    public void setPeriod_unit(int period_unit) {
        this.period_unit = period_unit;
    }

    public String getRepayment_type_name() {
        return repayment_type_name;
    }

    public void setRepayment_type_name(String repayment_type_name) {
        this.repayment_type_name = repayment_type_name;
    }

    public String getPlanBidId() {
        return planBidId;
    }

    public void setPlanBidId(String planBidId) {
        this.planBidId = planBidId;
    }

    public String getPlanBidType() {
        return planBidType;
    }

    public void setPlanBidType(String planBidType) {
        this.planBidType = planBidType;
    }
}
