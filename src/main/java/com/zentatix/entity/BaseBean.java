/*
 * Generic wrapper for a network reply whose payload type is T. isSuccess returns true only when
 * code equals 200, so a reply without a code reads 0 and counts as a failure.
 */
package com.zentatix.entity;

/**
 * 基础网络数据
 *
 */
public class BaseBean<T> {
    public int code;
    public String msg;
    public String message;
    public T data;
    public int userId;
    public String token;

    public boolean isSuccess() {
        return 200 == code;
    }
}
