/*
 * Holds the parsed reply, where success is judged by code 200, not by the success field.
 */
package com.zentatix.activity.product.response;

import com.zentatix.activity.product.bean.CreditorBean;

public class CreditorResponse {
    public int code;
    public String message;
    public CreditorBean data;
    public boolean success;

    public boolean isSuccess() {
        return 200 == code;
    }
}
