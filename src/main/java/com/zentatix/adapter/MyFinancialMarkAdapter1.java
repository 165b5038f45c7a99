package com.zentatix.adapter;

/**
 * 我的理财列表的适配器。"我的投资"三个页面（RegularInvestMain*Fragment）只保留了这个类型的字段，
 * 列表实际由 RegularInvestMian*Adapter 显示，所以这里没有成员。
 */
public class MyFinancialMarkAdapter1 {
}
