/*
 * Plain data holder for the home screen payload: login and first-investment flags, the register
 * red-envelope entry, and lists of banners, tasks, adverts and new-feature buttons. Each setter
 * stores the reference it is given and each getter returns that same reference, so callers share
 * the lists.
 */
package com.zentatix.fragment.home.bean;

import java.util.List;

public class HomeBean {
    /**
     * Read together with isFirstInvestment by the banner delegate: its task label is hidden only
     * when this is true and isFirstInvestment is false.
     */
    private boolean isLogin;
    private boolean isFirstInvestment;
    private RegisterRedbagBean registerRedbag;
    /**
     * Null until set; nothing here supplies an empty default.
     */
    private List<BannerBean> banners;
    private List<TaskBean> tasks;
    private List<AdvertisingBean> advertisings;
    private List<TheNewBean> theNewButtons;

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public boolean isFirstInvestment() {
        return isFirstInvestment;
    }

    public void setFirstInvestment(boolean firstInvestment) {
        isFirstInvestment = firstInvestment;
    }

    public List<BannerBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerBean> banners) {
        this.banners = banners;
    }

    public List<TaskBean> getTasks() {
        return tasks;
    }

    public void setTasks(List<TaskBean> tasks) {
        this.tasks = tasks;
    }

    public RegisterRedbagBean getRegisterRedbag() {
        return registerRedbag;
    }

    public void setRegisterRedbag(RegisterRedbagBean registerRedbag) {
        this.registerRedbag = registerRedbag;
    }

    public List<AdvertisingBean> getAdvertisings() {
        return advertisings;
    }

    public void setAdvertisings(List<AdvertisingBean> advertisings) {
        this.advertisings = advertisings;
    }

    public List<TheNewBean> getTheNewButtons() {
        return theNewButtons;
    }

    public void setTheNewButtons(List<TheNewBean> theNewButtons) {
        this.theNewButtons = theNewButtons;
    }
}
