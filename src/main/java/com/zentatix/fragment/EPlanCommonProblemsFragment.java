/*
 * Shows a five-question help page whose headings and answers name one of two products, picked from
 * the product_id argument. newInstance packs bidIdPlan and product_id into the arguments;
 * onCreateView reads them, finds the ten text views, sets the question headings and stores the
 * chosen name in nameLogo. onViewCreated runs after onCreateView returns and fills the answer
 * paragraphs from nameLogo.
 */
package com.zentatix.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentatix.R;

public class EPlanCommonProblemsFragment extends BaseFragment {
    private TextView safe_cotent, time_content, see_content, earnings_content, manage_content;
    private String bidIdPlan, product_id;
    private String nameLogo;
    private View view;
    private TextView safe, time, see, earnings, manage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        bidIdPlan = getArguments().getString("bidIdPlan");
        view = inflater.inflate(R.layout.e_plancommon_problems_fragment, null);
        safe_cotent = (TextView) view.findViewById(R.id.safe_cotent);
        time_content = (TextView) view.findViewById(R.id.time_content);
        see_content = (TextView) view.findViewById(R.id.see_content);
        earnings_content = (TextView) view.findViewById(R.id.earnings_content);
        manage_content = (TextView) view.findViewById(R.id.manage_content);
        safe = (TextView) view.findViewById(R.id.safe);
        time = (TextView) view.findViewById(R.id.time);
        see = (TextView) view.findViewById(R.id.see);
        earnings = (TextView) view.findViewById(R.id.earnings);
        manage = (TextView) view.findViewById(R.id.manage);
        // Arguments must be present, as newInstance sets them; without product_id the equals call
        // below throws a NullPointerException.
        product_id = getArguments().getString("product_id");
        // Ids 8 and 10 select the first product name; any other id, such as 3, takes the second.
        if (product_id.equals("8")||product_id.equals("10")) {
            nameLogo = "自盈存Plus";
            safe.setText("1、自盈存Plus安全吗");
            time.setText("2、自盈存Plus发布时间？");
            see.setText("3、投资自盈存Plus的标的物是否看得到？");
            earnings.setText("4、自盈存Plus收益处理方式是什么？");
            manage.setText("5、自盈存Plus获得的收益是否有管理费？");
        } else {
            nameLogo = "e计划";
            safe.setText("1、e计划安全吗");
            time.setText("2、e计划发布时间？");
            see.setText("3、投资e计划的标的物是否看得到？");
            earnings.setText("4、e计划收益处理方式是什么？");
            manage.setText("5、e计划获得的收益是否有管理费？");
        }
        return view;
    }

    public static EPlanCommonProblemsFragment newInstance(String bidIdPlan, String product_id) {
        EPlanCommonProblemsFragment fragment = new EPlanCommonProblemsFragment();
        Bundle args = new Bundle();
        args.putString("bidIdPlan", bidIdPlan);
        args.putString("product_id", product_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each answer begins with full-width spaces as an indent and embeds nameLogo, which
        // onCreateView set before this runs.
        safe_cotent.setText("　　示例金融"+nameLogo+"理财以严谨负责的态度对每笔借款进行严格筛选。同时，"+nameLogo+"所对应借款100%适用示例金融本金保障计划。");
        time_content.setText("　　自2016年4月起，"+nameLogo+"发布会在每天根据现有标的的情况，不定时更新。");
        see_content.setText("　　"+nameLogo+"严格按照，先有标的后产生计划的原则。在计划满额后，立即对接相应的标的。并且用户可以在后台看到相对应的具体标的物。");
        earnings_content.setText("　　"+nameLogo+"所投标的，严格按照日期，按时返还本金和利息到投资人账户。中途不会做任何再投资。");
        manage_content.setText("　　"+nameLogo+"所投标的不收取管理费。");
    }

}
