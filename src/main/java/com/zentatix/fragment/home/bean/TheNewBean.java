/*
 * Mutable holder for one button entry: image, name, description and target url. Each is a String
 * that stays null when Gson finds no matching key, and the accessors read and write the fields
 * directly, with no checks or defaults.
 */
package com.zentatix.fragment.home.bean;

/**
 * 新手按钮 (Gson: theNewButtons[]{image, name, description, url}).
 */
public class TheNewBean {
    private String image;
    private String name;
    private String description;
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
