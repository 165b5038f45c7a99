/*
 * Holds five text values for one bid under review, each with a plain getter and setter. Nothing is
 * parsed, checked or converted, so numbers arrive and leave as strings, and every field stays null
 * until set. Field names keep their underscores, so a mapper such as Gson, which matches by field
 * name, can fill them from keys spelled the same way.
 */
package com.zentatix.entity;

/**
 * 审核中的借款标 (CallBidAdapter rows).
 */
public class AuditBid {
    private String title;
    private String loan_schedule;
    private String product_item_count;
    private String user_item_count_false;
    private String small_image_filename;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLoan_schedule() {
        return loan_schedule;
    }

    public void setLoan_schedule(String loan_schedule) {
        this.loan_schedule = loan_schedule;
    }

    public String getProduct_item_count() {
        return product_item_count;
    }

    public void setProduct_item_count(String product_item_count) {
        this.product_item_count = product_item_count;
    }

    public String getUser_item_count_false() {
        return user_item_count_false;
    }

    public void setUser_item_count_false(String user_item_count_false) {
        this.user_item_count_false = user_item_count_false;
    }

    public String getSmall_image_filename() {
        return small_image_filename;
    }

    public void setSmall_image_filename(String small_image_filename) {
        this.small_image_filename = small_image_filename;
    }
}
