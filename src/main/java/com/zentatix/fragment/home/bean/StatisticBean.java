package com.zentatix.fragment.home.bean;

/**
 * 平台统计 (Gson, /common/statistic data{image, totalNum, url}); totalNum is the total amount in yuan.
 */
public class StatisticBean {
    private String image;
    private String totalNum;
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
