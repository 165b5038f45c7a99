package com.zentatix.activity.user.bean;

/**
 * 描述：注册接口返回的Bean
 */

public class RegisterBean {
}
