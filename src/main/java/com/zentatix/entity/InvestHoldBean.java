/*
 * Holds one of the user's holdings as fastjson fills it, every field kept as a String, including
 * amounts, dates, the period unit and the yes or no flags. Only getters and setters are present,
 * so callers parse or compare the text themselves.
 */
package com.zentatix.entity;

/**
 * 我的出借 (fastjson, list[]). period_unit "-1" year, "0" month, else day; canDebt / canContinue "1" = yes.
 */
public class InvestHoldBean {
    private String product_id;
    private String invest_id;
    private String title;
    private String apr;
    /**
     * The misspelling investAmonut runs through the field and both accessors, so the bean property
     * is investAmonut and any rename must change all three together.
     */
    private String investAmonut;
    private String period;
    /**
     * corpus_interest is text, not a number, and has to be parsed before it is added to anything.
     */
    private String corpus_interest;
    /**
     * invest_time and receive_time are plain strings, not Time objects, so they are shown as sent
     * and cannot be ordered as numbers without parsing.
     */
    private String invest_time;
    private String receive_time;
    private String product_type;
    /**
     * period_unit is a String here, unlike the int in Invest, so the check is
     * "-1".equals(period_unit); period "6" with period_unit "0" reads as six months.
     */
    private String period_unit;
    /**
     * canDebt and canContinue are text; "1".equals(...) is true only for "1", so null or any other
     * value counts as no.
     */
    private String canDebt;
    private String canContinue;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getInvest_id() {
        return invest_id;
    }

    public void setInvest_id(String invest_id) {
        this.invest_id = invest_id;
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

    public String getInvestAmonut() {
        return investAmonut;
    }

    public void setInvestAmonut(String investAmonut) {
        this.investAmonut = investAmonut;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getCorpus_interest() {
        return corpus_interest;
    }

    public void setCorpus_interest(String corpus_interest) {
        this.corpus_interest = corpus_interest;
    }

    public String getInvest_time() {
        return invest_time;
    }

    public void setInvest_time(String invest_time) {
        this.invest_time = invest_time;
    }

    public String getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(String receive_time) {
        this.receive_time = receive_time;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getPeriod_unit() {
        return period_unit;
    }

    public void setPeriod_unit(String period_unit) {
        this.period_unit = period_unit;
    }

    public String getCanDebt() {
        return canDebt;
    }

    public void setCanDebt(String canDebt) {
        this.canDebt = canDebt;
    }

    public String getCanContinue() {
        return canContinue;
    }

    public void setCanContinue(String canContinue) {
        this.canContinue = canContinue;
    }
}
