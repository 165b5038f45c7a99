/*
 * Holds one parsed bid-list reply; success is judged by code equalling 200, not by the success
 * boolean.
 */
package com.zentatix.fragment.home.response;

import com.zentatix.fragment.home.bean.BidBean;

import java.util.List;

/**
 * 标的列表返回
 */
public class BidListRespone {
    public String message;
    public int code;
    public boolean success;
    public List<BidBean> data;

    public boolean isSuccess(){
        return 200 == code;

    }
}
