/*
 * Holds one message as plain text fields, filled either by fastjson from a list reply or by hand
 * from a push, with no logic beyond get and set.
 */
package com.zentatix.entity;

/**
 * 消息 (fastjson, OPT 244 list[]; also built from a push). readStatus "1" = read.
 */
public class MessageList {
    private String id;
    private String title;
    private String content;
    private String createTimeShow;
    /**
     * readStatus is text, so checks compare it with "1"; a message built by hand whose status is
     * never set stays null and so does not count as read.
     */
    private String readStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTimeShow() {
        return createTimeShow;
    }

    public void setCreateTimeShow(String createTimeShow) {
        this.createTimeShow = createTimeShow;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }
}
