package com.zentatix.entity;

/**
 * 我的理财; the lists only create one.
 */
public class MyFinabcuak01 {
}
