package com.zentatix.entity;

/**
 * 累积收益; ShowIncomeActivity only declares one.
 */
public class Income {
}
