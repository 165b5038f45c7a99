package com.zentatix.activity;

import android.os.Bundle;

import com.zentatix.manager.TitleManager;

/**
 * e计划的持有详情（"我的投资"和回款计划中产品 1/2/5/8/10/20/101 以外的记录）。与自盈存Plus 的
 * 计划加入记录详情是同一个页面（RegularBasisDetailActivity：OPT 231 按 investId 取详情，
 * isOut 为 "0" 显示加入时间，否则显示回款时间），只是标题为 "e计划"。
 */
public class RegularEPlanDetailActivity extends RegularBasisDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleManager.setVisable(this, TitleManager.leftIds[0], 0, "e计划", true);
    }
}
