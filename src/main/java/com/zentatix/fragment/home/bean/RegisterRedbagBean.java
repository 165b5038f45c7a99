/*
 * Plain mutable holder for a button's display name and target url; each accessor only reads or
 * writes its own field.
 */
package com.zentatix.fragment.home.bean;

/**
 * 注册红包按钮 (Gson: registerRedbag{name, url}).
 */
public class RegisterRedbagBean {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
