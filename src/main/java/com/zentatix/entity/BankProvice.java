/*
 * Carries bank names, province names and a list of nested city entries for bank account setup.
 * Each CitylistEntity holds one city: a code, two int ids, a name, a persistence flag and the code
 * of its province in province_code.
 */
package com.zentatix.entity;

import java.util.List;

/**
 * 省份市信息
 */
public class BankProvice {

    private List<String> bankCodeNames;
    private List<String> provinceNames;
    private List<CitylistEntity> citylist;

    public void setProvinceNames(List<String> provinceNames) {
        this.provinceNames = provinceNames;
    }

    public void setBankCodeNames(List<String> bankCodeNames) {
        this.bankCodeNames = bankCodeNames;
    }

    public void setCitylist(List<CitylistEntity> citylist) {
        this.citylist = citylist;
    }

    public List<String> getProvinceNames() {
        return provinceNames;
    }

    public List<String> getBankCodeNames() {
        return bankCodeNames;
    }

    public List<CitylistEntity> getCitylist() {
        return citylist;
    }

    /**
     * Static nested, so an instance needs no enclosing BankProvice and a mapper can create it on
     * its own.
     */
    public static class CitylistEntity {

        private String code;
        /**
         * entityId and id are both ints, and each reads 0 when the source leaves it out.
         */
        private int entityId;
        private int id;
        private String name;
        private boolean persistent;
        /**
         * Bean naming takes the property name province_code from these accessors, so key-based
         * mapping expects that exact spelling.
         */
        private String province_code;

        public void setId(int id) {
            this.id = id;
        }

        public void setEntityId(int entityId) {
            this.entityId = entityId;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setPersistent(boolean persistent) {
            this.persistent = persistent;
        }

        public void setProvince_code(String province_code) {
            this.province_code = province_code;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public int getEntityId() {
            return entityId;
        }

        public String getCode() {
            return code;
        }

        public boolean isPersistent() {
            return persistent;
        }

        public String getProvince_code() {
            return province_code;
        }

        public String getName() {
            return name;
        }
    }

}
