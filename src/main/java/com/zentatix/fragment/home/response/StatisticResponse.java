/*
 * Holds one parsed statistics reply; isSuccess is decided by code 200 alone, not by success.
 */
package com.zentatix.fragment.home.response;

import com.zentatix.fragment.home.bean.StatisticBean;

/**
 * 统计数据返回
 */
public class StatisticResponse {
    public String message;
    public int code;
    public boolean success;
    public StatisticBean data;


    public boolean isSuccess(){
        return 200 == code;

    }
}
