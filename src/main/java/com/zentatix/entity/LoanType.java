/*
 * Pairs a product type's id with its display name for the filter, both kept as text.
 */
package com.zentatix.entity;

/**
 * 筛选用的产品类型 (fastjson, OPT 162 products[]).
 */
public class LoanType {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
