/*
 * Carries a user's basic personal profile together with the option lists a form needs to fill it
 * in: provinces, cities, housing, education, marital and car choices. Province and city are held
 * as int ids, and the education, marital, car and housing statuses are ints too, alongside NameId
 * lists for those same categories. The class matches nothing between the ids and the lists and
 * checks no values. toString prints the scalar profile fields but none of the lists.
 */
package com.zentatix.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 个人基础信息
 *
 */

public class AccountInforamtion {
    /**
     * Defaults to false until set. Under JavaBeans naming the getter isAddBaseInfo names the
     * property addBaseInfo, while setIsAddBaseInfo names it isAddBaseInfo, so tools that pair
     * getters and setters by name see two properties.
     */
    private boolean isAddBaseInfo;
    private String realName;//用户真实姓名
    private String sex;//性别
    private String idNo;//身份证号
    /**
     * Int fields read 0 when the source omits them, so a stored 0 cannot be told apart from a
     * value that was never set.
     */
    private int registedPlacePro;//省份ID
    private int registedPlaceCity;//城市ID
    private int higtestEdu;//教育程度
    private int maritalStatus;//婚姻状态
    private int CarStatus;//车产状况
    private int housrseStatus;//房产状况
    private int age;//年龄
    private String cellPhone1;//主要联系方式
    private String cellPhone2;//备用联系方式
    private String email;//电子邮箱
    /**
     * Cities come as full City objects while the other lists use NameId. Every list stays null
     * unless its setter is called, and each setter stores the reference it is given.
     */
    private List<City> cityList;//城市列表详细信息
    private List<NameId> provinceList;//省份列表简略信息
    private List<NameId> housesList;//房产状况列表简要信息
    private List<NameId> educationsList;//教育程度列表简要信息
    private List<NameId> maritalsList;//婚姻状态列表简要信息
    private List<NameId> carList;//车产状况列表简要信息

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public int getRegistedPlacePro() {
        return registedPlacePro;
    }

    public void setRegistedPlacePro(int registedPlacePro) {
        this.registedPlacePro = registedPlacePro;
    }

    public int getRegistedPlaceCity() {
        return registedPlaceCity;
    }

    public void setRegistedPlaceCity(int registedPlaceCity) {
        this.registedPlaceCity = registedPlaceCity;
    }

    public int getHigtestEdu() {
        return higtestEdu;
    }

    public void setHigtestEdu(int higtestEdu) {
        this.higtestEdu = higtestEdu;
    }

    public int getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(int maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public int getCarStatus() {
        return CarStatus;
    }

    /**
     * Names the JSON key CarStatus explicitly for this setter, matching the capitalised field name
     * rather than the carStatus that the setter name alone implies.
     */
    @JSONField(name = "CarStatus")
    public void setCarStatus(int carStatus) {
        CarStatus = carStatus;
    }

    public int getHousrseStatus() {
        return housrseStatus;
    }

    public void setHousrseStatus(int housrseStatus) {
        this.housrseStatus = housrseStatus;
    }

    public String getCellPhone1() {
        return cellPhone1;
    }

    public void setCellPhone1(String cellPhone1) {
        this.cellPhone1 = cellPhone1;
    }

    public String getCellPhone2() {
        return cellPhone2;
    }

    public void setCellPhone2(String cellPhone2) {
        this.cellPhone2 = cellPhone2;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<City> getCityList() {
        return cityList;
    }

    public void setCityList(List<City> cityList) {
        this.cityList = cityList;
    }

    public List<NameId> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(List<NameId> provinceList) {
        this.provinceList = provinceList;
    }

    public List<NameId> getHousesList() {
        return housesList;
    }

    public void setHousesList(List<NameId> housesList) {
        this.housesList = housesList;
    }

    public List<NameId> getEducationsList() {
        return educationsList;
    }

    public void setEducationsList(List<NameId> educationsList) {
        this.educationsList = educationsList;
    }

    public List<NameId> getMaritalsList() {
        return maritalsList;
    }

    public void setMaritalsList(List<NameId> maritalsList) {
        this.maritalsList = maritalsList;
    }

    public List<NameId> getCarList() {
        return carList;
    }

    public void setCarList(List<NameId> carList) {
        this.carList = carList;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isAddBaseInfo() {
        return isAddBaseInfo;
    }

    public void setIsAddBaseInfo(boolean isAddBaseInfo) {
        this.isAddBaseInfo = isAddBaseInfo;
    }

    @Override
    public String toString() {
        // Each value is concatenated as is, so a null string prints as null and an unset int
        // prints as 0.
        return "AccountInforamtion [isAddBaseInfo=" + isAddBaseInfo + ", realName=" + realName + ", sex=" + sex
                + ", idNo=" + idNo + ", registedPlacePro=" + registedPlacePro + ", registedPlaceCity="
                + registedPlaceCity + ", higtestEdu=" + higtestEdu + ", maritalStatus=" + maritalStatus + ", CarStatus="
                + CarStatus + ", housrseStatus=" + housrseStatus + ", age=" + age + ", cellPhone1=" + cellPhone1
                + ", cellPhone2=" + cellPhone2 + ", email=" + email + "]";
    }

}
