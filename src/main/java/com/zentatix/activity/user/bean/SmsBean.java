package com.zentatix.activity.user.bean;

/**
 * 描述：短信服务的Bean
 */

public class SmsBean {
}
