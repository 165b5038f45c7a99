/*
 * Two fixed pages, of which only the first gets an adapter. onLoaded ignores every reply, so
 * results of load change nothing here.
 */
package com.zentatix.adapter;

import android.content.Context;

import org.json.JSONObject;

/**
 * 查看规则两页：等级规则（RankRuleAdapter）与积分规则。规则数据没有已知的来源，两页为空列表
 */
public class RulePageAdapter extends ListPagerAdapter {

    public RulePageAdapter(Context context) {
        super(context, "等级规则", "积分规则");
        pages[0].setAdapter(new RankRuleAdapter(context));
    }

    @Override
    protected void onLoaded(int page, JSONObject jobj) {
    }
}
