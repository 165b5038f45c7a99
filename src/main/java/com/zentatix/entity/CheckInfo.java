/*
 * Holds one review item's state: a numeric status, an expiry value and a display name, plus a
 * separate text status.
 */
package com.zentatix.entity;

/**
 * 审核资料 (status 2 有效, 3 失效, else 无效; expiretime 0 = no expiry).
 */
public class CheckInfo {
    private int status;
    private long expiretime;
    private String name;
    /**
     * Not derived from status in this class; whoever fills status must also set this text, or the
     * two can disagree.
     */
    private String strStatus;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(long expiretime) {
        this.expiretime = expiretime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStrStatus() {
        return strStatus;
    }

    public void setStrStatus(String strStatus) {
        this.strStatus = strStatus;
    }
}
