/*
 * Holds one rating rule as a mutable bean: a long id, an int min_audit_items, a boolean is_enable
 * and several String fields. The accessors only store and return values, so no rule is applied
 * here. Comparing a score against min_credit_score needs the caller to parse that String.
 */
package com.zentatix.entity;

public class RatingRule {

    private long   id;
    private String min_credit_score;
    private String image_filename;

    /**
     * min_audit_items is an int starting at 0, so a rule whose count was never set reads as 0
     * rather than as missing.
     */
    private int    min_audit_items;
    private String name;
    private String must_items;
    /**
     * is_allow_overdue is a String while is_enable is a boolean. The first can be null or any
     * text, while the second is only true or false and defaults to false.
     */
    private String is_allow_overdue;
    private String suggest;
    private boolean is_enable;

    public String getMin_credit_score() {
        return min_credit_score;
    }

    public void setMin_credit_score(String min_credit_score) {
        this.min_credit_score = min_credit_score;
    }

    public String getImage_filename() {
        return image_filename;
    }

    public void setImage_filename(String image_filename) {
        this.image_filename = image_filename;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getMin_audit_items() {
        return min_audit_items;
    }

    public void setMin_audit_items(int min_audit_items) {
        this.min_audit_items = min_audit_items;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMust_items() {
        return must_items;
    }

    public void setMust_items(String must_items) {
        this.must_items = must_items;
    }

    public String getIs_allow_overdue() {
        return is_allow_overdue;
    }

    public void setIs_allow_overdue(String is_allow_overdue) {
        this.is_allow_overdue = is_allow_overdue;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public boolean isIs_enable() {
        return is_enable;
    }

    public void setIs_enable(boolean is_enable) {
        this.is_enable = is_enable;
    }
}
