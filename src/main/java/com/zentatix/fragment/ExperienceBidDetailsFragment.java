/*
 * Hosts two tabs for an experience bid: an introduction page built from the same JSON string and
 * an investment record page built from its borrowid. Both child fragments sit in a ViewPager fed
 * by the child fragment manager. Two radio buttons mirror the pager: checking a button moves the
 * pager, and selecting a page checks its button. The whole view tree is built once and kept in a
 * field, so later onCreateView calls return the same instance.
 */
package com.zentatix.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.zentatix.R;
import com.zentatix.adapter.MainFragmentPagerAdapter;
import com.zentatix.entity.BidDetail;
import com.zentatix.manager.JSONManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class ExperienceBidDetailsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    private boolean isInitOk = false;
    private View view;
    private BidDetail data;
    private Map<String, Object> mData;
    JSONObject jobj;
    private String str;
    private ViewPager pager;
    /**
     * Page order here fixes the indexes: 0 is the introduction and 1 the record list, matching
     * rbtns[0] and rbtns[1].
     */
    private ArrayList<Fragment> fragmentList;
    private RadioGroup radioGroup;
    private RadioButton[] rbtns;
    private FragmentPagerAdapter adapter;
    private int[] ids = {R.id.radio_button1, R.id.radio_button2, R.id.radio_button3};
    private ExperienceBidIntroductionFragment projectFragment;
    private InvestmentRecordFragment recordFrogment;
    private String borrowid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The parsing and the child fragments are created only on the first call; a later call
        // reuses everything built here.
        if (view == null) {
            str = getArguments().getString("jobj");
            jobj = JSONManager.getJSONObject(str);
            data = JSON.parseObject(jobj.toString(), BidDetail.class);
            mData = JSONManager.getMapForJson(jobj);
            // borrowid has no null check, so a JSON without it throws before any view is built.
            borrowid=mData.get("borrowid").toString();
            projectFragment = ExperienceBidIntroductionFragment.newInstance(str);
            recordFrogment=InvestmentRecordFragment.newInstance(borrowid);
            view = inflater.inflate(R.layout.experience_bid_fragment_tail, null);
            rbtns = new RadioButton[2];
            rbtns[0] = (RadioButton) view.findViewById(R.id.radio_button1);
            rbtns[1] = (RadioButton) view.findViewById(R.id.radio_button2);
            pager = (ViewPager) view.findViewById(R.id.pager);
            fragmentList = new ArrayList<>();
            fragmentList.add(projectFragment);
            fragmentList.add(recordFrogment);
            // getChildFragmentManager makes the two pages children of this fragment rather than of
            // the activity.
            pager.setAdapter(new MainFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
            pager.addOnPageChangeListener(this);
            for (int i = 0; i < rbtns.length; i++) {
                rbtns[i].setOnCheckedChangeListener(this);
            }
        } else {
            // Reusing the cached view: detach it from its previous parent first
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        return view;
    }

    public static ExperienceBidDetailsFragment newInstance(String str) {
        ExperienceBidDetailsFragment fragment = new ExperienceBidDetailsFragment();
        Bundle args = new Bundle();
        args.putString("jobj", str);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button moves the pager; the unchecking of the other button is
        // ignored.
        if (buttonView.getId() == R.id.radio_button1) {
            if (isChecked) {
                pager.setCurrentItem(0);
            }
        } else if (buttonView.getId() == R.id.radio_button2) {
            if (isChecked) {
                pager.setCurrentItem(1);
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The adapter holds two pages, so position is 0 or 1, matching the two entries of rbtns.
        rbtns[position].setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
