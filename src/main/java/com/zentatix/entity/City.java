/*
 * Holds a numeric city id and its name; being Serializable lets it be passed whole where Java
 * serialization is used.
 */
package com.zentatix.entity;

import java.io.Serializable;

/**
 * 城市 (id = city_num, name = city_name).
 */
public class City implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
