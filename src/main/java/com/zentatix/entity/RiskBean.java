package com.zentatix.entity;

/**
 * 风险测评结果 (Gson, /h5/risk/estimate data); user_id 0 means not evaluated.
 */
public class RiskBean {
    private int user_id;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        return "RiskBean{user_id=" + user_id + '}';
    }
}
