package com.zentatix.fragment.home.bean;

/**
 * One row of the home list: its item type (DelagateType) and the data the row's delegate shows.
 */
public class BaseHomeRvBean<T> {
    private int type;
    private T data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
