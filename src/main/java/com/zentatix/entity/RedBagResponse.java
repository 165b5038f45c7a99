/*
 * Wraps a reply whose isSuccess is true only when code equals 200.
 */
package com.zentatix.entity;

public class RedBagResponse {
    public int code;
    public String message;
    public RedBagAmountBean data;

    public boolean isSuccess(){
        return 200 == code;
    }
}
