package com.zentatix.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zentatix.BaseApplication;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.RatingRule;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看规则两页：等级规则（RankRuleAdapter）与积分规则；数据为 OPT 114 的 list[]（RatingRule）
 * 与 integralRules[]（name 事项，score 积分）
 */
public class RulePageAdapter extends ListPagerAdapter {

    private final RankRuleAdapter rankAdapter;
    private final List<JSONObject> integralRules = new ArrayList<JSONObject>();
    private final RowAdapter<JSONObject> integralAdapter;

    public RulePageAdapter(Context context) {
        super(context, "等级规则", "积分规则");
        rankAdapter = new RankRuleAdapter(context);
        integralAdapter = new RowAdapter<JSONObject>(context, integralRules) {
            @Override
            protected void bind(Row row, JSONObject item) {
                row.title.setText(item.optString("name"));
                row.desc.setText(item.optString("score") + "分");
            }
        };
        pages[0].setAdapter(rankAdapter);
        pages[1].setAdapter(integralAdapter);
        load(BaseApplication.getInstance().getRequestQueue(), DataHandler.getNewParameters("114"), 0);
    }

    @Override
    protected void onLoaded(int page, JSONObject jobj) {
        JSONArray list = jobj.optJSONArray("list");
        rankAdapter.addAll(JSON.parseArray(list == null ? "[]" : list.toString(), RatingRule.class));
        rankAdapter.notifyDataSetChanged();
        JSONArray rules = jobj.optJSONArray("integralRules");
        integralRules.clear();
        for (int i = 0; rules != null && i < rules.length(); i++) {
            integralRules.add(rules.optJSONObject(i));
        }
        integralAdapter.notifyDataSetChanged();
    }
}
