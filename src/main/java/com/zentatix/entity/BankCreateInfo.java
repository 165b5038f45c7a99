/*
 * Gathers the choices needed to create a bank account: bank names with their codes, province ids
 * with names, and a list of cities.
 */
package com.zentatix.entity;

import java.util.List;

/**
 * 创建银行账号需要的信息
 *
 */
public class BankCreateInfo {

    /**
     * Names and ids sit in separate lists. The class does not keep them the same length, so
     * pairing them by index depends on whatever fills them.
     */
    private List<String> bankCodeNames;
    private List<Integer> provinceIds;
    private List<CityInBank> citylist;
    /**
     * Province names are an array while their ids are a List<Integer>. Both setters store the
     * reference they are given.
     */
    private String[] provinceNames;
    private List<String> bankCodeIds;

    public List<String> getBankCodeNames() {
        return bankCodeNames;
    }

    public void setBankCodeNames(List<String> bankCodeNames) {
        this.bankCodeNames = bankCodeNames;
    }

    public List<String> getBankCodeIds() {
        return bankCodeIds;
    }

    public void setBankCodeIds(List<String> bankCodeIds) {
        this.bankCodeIds = bankCodeIds;
    }

    public List<Integer> getProvinceIds() {
        return provinceIds;
    }

    public void setProvinceIds(List<Integer> provinceIds) {
        this.provinceIds = provinceIds;
    }

    public List<CityInBank> getCitylist() {
        return citylist;
    }

    public void setCitylist(List<CityInBank> citylist) {
        this.citylist = citylist;
    }

    public String[] getProvinceNames() {
        return provinceNames;
    }

    public void setProvinceNames(String[] provinceNames) {
        this.provinceNames = provinceNames;
    }

}
