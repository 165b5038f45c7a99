package com.zentatix.activity.user.bean;

/**
 * 描述：checkCode的bean
 */

public class CheckCodeBean {
}
