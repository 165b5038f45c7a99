/*
 * Holds only the bid id of one list item, as text.
 */
package com.zentatix.entity;

/**
 * 等待满标 (fastjson, list[]).
 */
public class WaitFullBidData {
    private String bid_id;

    public String getBid_id() {
        return bid_id;
    }

    public void setBid_id(String bid_id) {
        this.bid_id = bid_id;
    }
}
