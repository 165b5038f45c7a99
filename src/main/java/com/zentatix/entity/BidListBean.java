package com.zentatix.entity;

/**
 * 标列表项; only named as the type of DataHandler.newRequestType's listener.
 */
public class BidListBean {
}
