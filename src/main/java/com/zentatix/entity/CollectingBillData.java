/*
 * Holds one receivable bill line as four strings: id, title, amount and time. Nothing is parsed
 * here, so the amount must be converted before any arithmetic and the time keeps whatever format
 * it arrived in.
 */
package com.zentatix.entity;

/**
 * 应收账单 (fastjson, OPT 42 list[]).
 */
public class CollectingBillData {
    private String id;
    private String title;
    private String amount;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
