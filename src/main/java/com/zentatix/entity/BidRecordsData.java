/*
 * Holds one bid record as plain mutable bean state: every field is private and reached only
 * through its matching getter and setter, with no checks or derived values.
 */
package com.zentatix.entity;

/**
 * 投标记录 (fastjson, list[]).
 */
public class BidRecordsData {
    private String bid_id;
    private String invest_amount;
    /**
     * A primitive int, so a record whose transfer status was never set reads as 0 rather than
     * null.
     */
    private int transfer_status;
    private String no;
    private Time time;

    public String getBid_id() {
        return bid_id;
    }

    public void setBid_id(String bid_id) {
        this.bid_id = bid_id;
    }

    public String getInvest_amount() {
        return invest_amount;
    }

    public void setInvest_amount(String invest_amount) {
        this.invest_amount = invest_amount;
    }

    public int getTransfer_status() {
        return transfer_status;
    }

    public void setTransfer_status(int transfer_status) {
        this.transfer_status = transfer_status;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }
}
