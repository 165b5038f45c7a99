/*
 * Holds one followed user: a numeric id plus the name and photo as text, with a getter and setter
 * for each.
 */
package com.zentatix.entity;

/**
 * 我关注的用户 (fastjson, OPT 67 list[]).
 */
public class Myfocused {
    /**
     * id is a primitive long, unlike the String ids in most of this package, so an absent id reads
     * 0 rather than null.
     */
    private long id;
    private String attention_user_name;
    private String attention_user_photo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAttention_user_name() {
        return attention_user_name;
    }

    public void setAttention_user_name(String attention_user_name) {
        this.attention_user_name = attention_user_name;
    }

    public String getAttention_user_photo() {
        return attention_user_photo;
    }

    public void setAttention_user_photo(String attention_user_photo) {
        this.attention_user_photo = attention_user_photo;
    }
}
