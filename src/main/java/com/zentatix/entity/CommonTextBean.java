/*
 * Wraps a single name string so one line of text can be bound like any bean.
 */
package com.zentatix.entity;

/**
 * 一行文字.
 */
public class CommonTextBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
