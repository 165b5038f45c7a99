/*
 * Holds one parsed announcement-list reply; isSuccess looks only at code 200 and ignores the
 * separate success flag.
 */
package com.zentatix.fragment.home.response;

import com.zentatix.fragment.home.bean.ActivitysBean;

import java.util.List;

/**
 * 公告信息返回
 */
public class ActivitysResponse {
    public String message;
    public int code;
    public boolean success;
    public List<ActivitysBean> data;

    public boolean isSuccess(){
        return 200 == code;

    }
}
