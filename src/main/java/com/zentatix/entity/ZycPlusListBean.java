/*
 * Describes one list item: the two money figures as doubles, and the rates, period, unit,
 * descriptions and ids as text. There are only getters and setters, so nothing here derives one
 * field from another.
 */
package com.zentatix.entity;

/**
 * 自盈存Plus 列表项 (fastjson, OPT 252 zycPlusList[]).
 */
public class ZycPlusListBean {
    private String id;
    private String name;
    private String period;
    /**
     * period_unit is a String here, unlike the int in Invest, so it is compared as text.
     */
    private String period_unit;
    /**
     * amount and has_invested_amount are primitive doubles that read 0.0 when absent; dividing by
     * an amount of 0.0 yields Infinity or NaN rather than throwing.
     */
    private double amount;
    private double has_invested_amount;
    private String apr_desc;
    /**
     * The spelling peroid_desc runs through the field and both accessors, so the bean property is
     * peroid_desc, and a rename has to change all three together.
     */
    private String peroid_desc;
    private String product_type;
    private String product_type_desc;
    /**
     * extra_apr, main_apr and apr are three separate strings; nothing here adds extra_apr to
     * main_apr or checks that apr matches them.
     */
    private String extra_apr;
    private String main_apr;
    private String apr;
    /**
     * id and product_id are separate strings, and nothing here links one to the other.
     */
    private String product_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPeriod_unit() {
        return period_unit;
    }

    public void setPeriod_unit(String period_unit) {
        this.period_unit = period_unit;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getHas_invested_amount() {
        return has_invested_amount;
    }

    public void setHas_invested_amount(double has_invested_amount) {
        this.has_invested_amount = has_invested_amount;
    }

    public String getApr_desc() {
        return apr_desc;
    }

    public void setApr_desc(String apr_desc) {
        this.apr_desc = apr_desc;
    }

    public String getPeroid_desc() {
        return peroid_desc;
    }

    public void setPeroid_desc(String peroid_desc) {
        this.peroid_desc = peroid_desc;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getProduct_type_desc() {
        return product_type_desc;
    }

    public void setProduct_type_desc(String product_type_desc) {
        this.product_type_desc = product_type_desc;
    }

    public String getExtra_apr() {
        return extra_apr;
    }

    public void setExtra_apr(String extra_apr) {
        this.extra_apr = extra_apr;
    }

    public String getMain_apr() {
        return main_apr;
    }

    public void setMain_apr(String main_apr) {
        this.main_apr = main_apr;
    }

    public String getApr() {
        return apr;
    }

    public void setApr(String apr) {
        this.apr = apr;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
