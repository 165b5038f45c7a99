/*
 * Holds one article's title, author and content together with a time and a read count, using only
 * getters and setters, so whoever builds it has to copy each value in.
 */
package com.zentatix.entity;

/**
 * 新闻详情 (fastjson, OPT 129); millTime comes from time.time, read_count from the launching intent.
 */
public class NewsDetail {
    private String title;
    private String author;
    private String content;
    /**
     * millTime is a primitive long of milliseconds, 0 until it is set.
     */
    private long millTime;
    /**
     * read_count is text, not a number, and is shown as it was passed in.
     */
    private String read_count;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getMillTime() {
        return millTime;
    }

    public void setMillTime(long millTime) {
        this.millTime = millTime;
    }

    public String getRead_count() {
        return read_count;
    }

    public void setRead_count(String read_count) {
        this.read_count = read_count;
    }
}
