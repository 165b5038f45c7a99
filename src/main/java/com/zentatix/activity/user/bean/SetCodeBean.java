package com.zentatix.activity.user.bean;

/**
 * result of SetCodeResponse; no code reads its members.
 */
public class SetCodeBean {
}
