/*
 * Mutable holder for one underlying loan. Every field is a String, including apr and amount, so
 * values keep the JSON's text form; ProjectInfoAdapter appends % and 元 to them and uses 0 when
 * they are empty. id and productId are not read by that adapter.
 */
package com.zentatix.fragment.details.bean;

/**
 * 计划的底层标的 (fastjson, OPT 257 list[]).
 */
public class ProjectInfoBean {
    private String id;
    private String productId;
    private String title;
    private String apr;
    private String amount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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
}
