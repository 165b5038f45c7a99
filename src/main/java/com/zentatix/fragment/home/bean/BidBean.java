/*
 * Holder for one recommended bid on the home page. id, periodUnit and productId are ints, while
 * the period, rate and type fields are kept as strings.
 */
package com.zentatix.fragment.home.bean;

/**
 * 首页推荐标 (Gson, /common/bidList data[]).
 * periodUnit: -1 year, 0 month, 1 day.
 */
public class BidBean {
    private int id;
    private String name;
    private String tag;
    private String period;
    /**
     * Read together with period using the coding in the class comment: period "3" with periodUnit
     * 0 means three months. An int defaults to 0, so a missing value reads as months.
     */
    private int periodUnit;
    /**
     * apr and extraApr stay strings, so no rounding or parsing happens here; formatting is left to
     * the code that displays them.
     */
    private String apr;
    private String extraApr;
    /**
     * An int, unlike productType, which is text; a missing productId reads as 0.
     */
    private int productId;
    private String listTitle;
    private String productType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public int getPeriodUnit() {
        return periodUnit;
    }

    public void setPeriodUnit(int periodUnit) {
        this.periodUnit = periodUnit;
    }

    public String getApr() {
        return apr;
    }

    public void setApr(String apr) {
        this.apr = apr;
    }

    public String getExtraApr() {
        return extraApr;
    }

    public void setExtraApr(String extraApr) {
        this.extraApr = extraApr;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getListTitle() {
        return listTitle;
    }

    public void setListTitle(String listTitle) {
        this.listTitle = listTitle;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
}
