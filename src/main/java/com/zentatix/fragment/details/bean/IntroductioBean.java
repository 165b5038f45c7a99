/*
 * Plain title and content holder; both fields are null until set, and no value is checked or
 * trimmed here.
 */
package com.zentatix.fragment.details.bean;

/**
 * 项目介绍 / 常见问题 item (fastjson, OPT 258/259 list[]{title, content}).
 */
public class IntroductioBean {
    private String title;
    private String content;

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
}
