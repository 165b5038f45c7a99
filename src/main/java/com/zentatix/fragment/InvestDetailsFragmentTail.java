/*
 * Builds a two-tab pager from a JSON string passed in the arguments. The first tab comes from
 * createDetailPage, which subclasses override to swap the detail page. The second tab is an
 * investment-record list keyed by the JSON's borrowid. Subclass factories go through withJson so
 * that each variant stores its argument under the same key that onCreateView reads, and the view
 * and pages are made once and then reused.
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
import com.zentatix.manager.JSONManager;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 借款标详情的下半页（拖动上拉后显示），由 OPT 11 的返回（"jobj"）构建：两个标签页，
 * 项目介绍（借款人信息、借款描述、审核信息，即 ExpenseProjectDetailFragment）和投资记录
 * （InvestmentRecordFragment，按 borrowid）。BidDetailsCommonActivity 按 bidType / isData 选用
 * 本类或它的子类；没有结构化借款人资料的旧标（isData=false）用 InvestDetailsFragmentTailOld，
 * 只显示借款描述文字。
 */
public class InvestDetailsFragmentTail extends BaseFragment {

    private View view;
    private ViewPager pager;
    private RadioButton[] rbtns;
    private ArrayList<Fragment> fragmentList;

    public static InvestDetailsFragmentTail newInstance(String jobj) {
        return withJson(new InvestDetailsFragmentTail(), jobj);
    }

    /**
     * Generic, so each subclass factory returns its own type without a cast.
     */
    protected static <T extends InvestDetailsFragmentTail> T withJson(T fragment, String jobj) {
        Bundle args = new Bundle();
        args.putString("jobj", jobj);
        fragment.setArguments(args);
        return fragment;
    }

    /** 第一个标签页：项目介绍 */
    protected Fragment createDetailPage(String jobj) {
        // Called only while the first view is being built, and it receives the raw JSON string,
        // not the parsed object.
        return ExpenseProjectDetailFragment.newInstance(jobj);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            // The string comes from the arguments Bundle, which the framework restores when it
            // recreates the fragment.
            String str = getArguments().getString("jobj");
            JSONObject jobj = JSONManager.getJSONObject(str);
            // Missing or unparseable JSON gives an empty borrowid, and the record tab is still
            // built with it.
            String borrowid = jobj == null ? "" : jobj.optString("borrowid", "");
            view = inflater.inflate(R.layout.experience_bid_fragment_tail, container, false);
            rbtns = new RadioButton[2];
            rbtns[0] = (RadioButton) view.findViewById(R.id.radio_button1);
            rbtns[1] = (RadioButton) view.findViewById(R.id.radio_button2);
            pager = (ViewPager) view.findViewById(R.id.pager);
            fragmentList = new ArrayList<>();
            // The detail page gets the whole JSON string, while the record page gets only the
            // borrow id.
            fragmentList.add(createDetailPage(str));
            fragmentList.add(InvestmentRecordFragment.newInstance(borrowid));
            new MainFragmentPagerAdapter(getChildFragmentManager(), fragmentList).showWith(pager, rbtns);
        } else {
            // A reused view is detached from its previous container before it is returned again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }
}
