package com.zentatix.entity;

/**
 * 定期标详情; the screen only declares one.
 */
public class RegularBasisDetailBean {
}
