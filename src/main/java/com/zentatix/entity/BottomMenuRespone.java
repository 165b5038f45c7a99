/*
 * Carries the bottom-menu reply, with the menu entries in data.
 */
package com.zentatix.entity;

import java.util.List;

/**
 * 底部菜单返回 (/refactoring/investment/common/bottomMenu).
 */
public class BottomMenuRespone {
    public String message;
    public int code;
    public boolean success;
    public List<BottomMenuBean> data;

    /**
     * Judged by code 200 alone; the success field is not read.
     */
    public boolean isSuccess() {
        return 200 == code;
    }
}
