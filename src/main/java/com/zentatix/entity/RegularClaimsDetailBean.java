/*
 * Holds one row of a claims detail page as fastjson fills it, every field as text. Three ids tie
 * the row to its product, bid and investment, and a URL points at a PDF.
 */
package com.zentatix.entity;

/**
 * 债权明细 (fastjson, records.page[]).
 */
public class RegularClaimsDetailBean {
    private String bid_title;
    /**
     * invest_amount and real_receive_corpus are Strings, so any sum or difference must parse them
     * first, and a null must be handled by the caller.
     */
    private String invest_amount;
    private String user_name;
    private String real_receive_corpus;
    /**
     * viewpdf_url is stored as sent; nothing here checks its form.
     */
    private String viewpdf_url;
    /**
     * product_id, bid_id and invest_id are Strings even when they hold digits, so they must be
     * compared with equals, not ==.
     */
    private String product_id;
    private String bid_id;
    private String invest_id;

    public String getBid_title() {
        return bid_title;
    }

    public void setBid_title(String bid_title) {
        this.bid_title = bid_title;
    }

    public String getInvest_amount() {
        return invest_amount;
    }

    public void setInvest_amount(String invest_amount) {
        this.invest_amount = invest_amount;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getReal_receive_corpus() {
        return real_receive_corpus;
    }

    public void setReal_receive_corpus(String real_receive_corpus) {
        this.real_receive_corpus = real_receive_corpus;
    }

    public String getViewpdf_url() {
        return viewpdf_url;
    }

    public void setViewpdf_url(String viewpdf_url) {
        this.viewpdf_url = viewpdf_url;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getBid_id() {
        return bid_id;
    }

    public void setBid_id(String bid_id) {
        this.bid_id = bid_id;
    }

    public String getInvest_id() {
        return invest_id;
    }

    public void setInvest_id(String invest_id) {
        this.invest_id = invest_id;
    }
}
