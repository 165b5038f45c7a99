/*
 * Holds one record as text fields plus a nested Time, with a getter and setter for each field and
 * nothing computed.
 */
package com.zentatix.entity;

/**
 * 理财记录 (status "1"/"2").
 */
public class MyFinabcuak02 {
    private String title;
    /**
     * amount and redbagAmount are Strings, so summing them needs parsing first, and a null in
     * either must be handled by the caller.
     */
    private String amount;
    private String redbagAmount;
    private String status;
    private Time time;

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

    public String getRedbagAmount() {
        return redbagAmount;
    }

    public void setRedbagAmount(String redbagAmount) {
        this.redbagAmount = redbagAmount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }
}
