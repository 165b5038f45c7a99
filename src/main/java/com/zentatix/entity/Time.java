package com.zentatix.entity;

import java.io.Serializable;

/**
 * A date as the server sends it: an object whose time is milliseconds since 1970.
 */
public class Time implements Serializable {
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
