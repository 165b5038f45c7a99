/*
 * Builds a five-tab pager for the lower half of a plan detail page from four string arguments: the
 * plan JSON, a bid id, a title and a product id. onCreateView parses the JSON once to pull out
 * period and bidIdSign, then hands each tab only the values it needs, so the tabs share no state
 * beyond these strings. The view and the tab pages are created on the first onCreateView only, and
 * the same view is returned afterwards.
 */
package com.zentatix.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.zentatix.R;
import com.zentatix.adapter.MainFragmentPagerAdapter;
import com.zentatix.fragment.details.ProjectInfoFragment;
import com.zentatix.fragment.details.ProjectIntroductionFragment;
import com.zentatix.fragment.details.ProjectProblemFragment;
import com.zentatix.manager.JSONManager;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * e计划（产品 8、10 以外的计划）详情的下半页，由 OPT 181 的返回构建，五个标签页：
 * e计划概要（EPlanDetailsFragment）、项目介绍（OPT 258）、项目信息（底层标，OPT 257）、
 * 加入记录（OPT 183，按 bidIdSign）、常见问题（OPT 259）。
 */
public class InvestPalnTailFragment extends BaseFragment {

    private View view;
    private ViewPager pager;
    private RadioButton[] rbtns;
    private ArrayList<Fragment> fragmentList;

    /**
     * All four values go into the arguments Bundle under the same keys that onCreateView reads
     * back.
     */
    public static InvestPalnTailFragment newInstance(String jobj, String bidId, String title_name, String product_id) {
        InvestPalnTailFragment fragment = new InvestPalnTailFragment();
        Bundle b = new Bundle();
        b.putString("jobj", jobj);
        b.putString("bidId", bidId);
        b.putString("title_name", title_name);
        b.putString("product_id", product_id);
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            String str = getArguments().getString("jobj");
            String bidId = getArguments().getString("bidId");
            String title_name = getArguments().getString("title_name");
            String product_id = getArguments().getString("product_id");
            JSONObject jobj = JSONManager.getJSONObject(str);
            // Missing or unparseable JSON gives empty strings here, so the info, record and
            // question tabs are still built, with empty keys.
            String period = jobj == null ? "" : jobj.optString("period", "");
            String bidIdSign = jobj == null ? "" : jobj.optString("bidIdSign", "");

            view = inflater.inflate(R.layout.invest_plan_tail_fragment, container, false);
            // The five buttons follow the order of fragmentList below: radio_four selects the
            // join-record tab and radio_five selects the common-questions tab.
            rbtns = new RadioButton[]{
                    (RadioButton) view.findViewById(R.id.radio_button1),
                    (RadioButton) view.findViewById(R.id.radio_button2),
                    (RadioButton) view.findViewById(R.id.radio_button3),
                    (RadioButton) view.findViewById(R.id.radio_four),
                    (RadioButton) view.findViewById(R.id.radio_five)};
            pager = (ViewPager) view.findViewById(R.id.pager);
            fragmentList = new ArrayList<>();
            // The overview and introduction tabs get the raw JSON and the title. The introduction
            // tab also gets the bidId argument, while the record and question tabs use bidIdSign
            // taken from the JSON.
            fragmentList.add(EPlanDetailsFragment.newInstance(str, title_name));
            fragmentList.add(ProjectIntroductionFragment.newInstance(str, title_name, bidId));
            // The info tab is keyed by period and product id rather than by any bid id.
            fragmentList.add(ProjectInfoFragment.newInstance(period, product_id));
            fragmentList.add(EPlanDetailRrecordFragment.newInstance(bidIdSign));
            fragmentList.add(ProjectProblemFragment.newInstance(bidIdSign, product_id));
            new MainFragmentPagerAdapter(getChildFragmentManager(), fragmentList).showWith(pager, rbtns);
        } else {
            // The reused view is removed from its old container before it is returned again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }
}
