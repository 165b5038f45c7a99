/*
 * Holds one parsed home-data reply; isSuccess checks code against 200 and ignores success.
 */
package com.zentatix.fragment.home.response;

import com.zentatix.fragment.home.bean.HomeBean;

public class HomeInfoResponse {

    public String message;
    public int code;
    public boolean success;
    public HomeBean data;

    public boolean isSuccess() {
        return 200 == code;
    }
}
