/*
 * Holds one parsed app-download reply; isSuccess checks code against 200 and ignores success.
 */
package com.zentatix.fragment.home.response;

import com.zentatix.fragment.home.bean.DownloadAppBean;

public class DownloadAppResponse {

    public String message;
    public int code;
    public boolean success;
    public DownloadAppBean data;

    public boolean isSuccess() {
        return 200 == code;
    }
}
