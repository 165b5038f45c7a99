/*
 * Holds one parsed advertising reply; isSuccess is true only for code 200, whatever the success
 * field says.
 */
package com.zentatix.fragment.home.response;

import com.zentatix.fragment.home.bean.AdvertisingBean;

/**
 * 广告信息返回
 */
public class AfficheResponse {
    public String message;
    public int code;
    public boolean success;
    public AdvertisingBean data;

    public boolean isSuccess(){
        return 200 == code;

    }
}
