package com.zentatix.entity;

public class OptTime {

    /**
     * Package-private, so other classes in com.zentatix.entity can write it without going through the
     * setter. It defaults to 0.
     */
    long time;

    public long getTime() { return time; }

    public void setTime(final long time) { this.time = time; }

}
