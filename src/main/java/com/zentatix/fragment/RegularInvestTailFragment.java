/*
 * Builds a four-page detail screen for one bid from a JSON string and three ids passed in the
 * arguments. On first view creation the JSON is parsed into a BidDetail and a map, and the map
 * supplies the period and bidIdSign values. Four child fragments are created from these values and
 * placed in a ViewPager. The radio buttons and the pager keep each other in step: checking a
 * button moves the pager, and selecting a page checks its button. onDestroyView clears the child
 * fragment manager through reflection, and a reused view then gets a new pager adapter.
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
import com.zentatix.fragment.details.ProjectInfoFragment;
import com.zentatix.fragment.details.ProjectIntroductionFragment;
import com.zentatix.fragment.details.ProjectProblemFragment;
import com.zentatix.manager.JSONManager;
import com.zentatix.view.RadioLineButton01;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class RegularInvestTailFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    private View view;
    private RadioGroup radioGroup;
    private RadioButton[] rbtns;
    private String bidId;//标地Id
    private ViewPager pager;
    private BidDetail data;
    private String title_name;//类别标题
    private String borrowid;
    private String bidIdPlan;
    private String product_id;//标地属性
    private String str;
    private FragmentPagerAdapter adapter;
    private ArrayList<Fragment> fragmentList;
    private ProjectIntroductionFragment regularDetailsFragment;
    private ProjectInfoFragment infoFragment;
    private EPlanDetailsFragment projectFragment;
    private EPlanDetailRrecordFragment reviewFragment;
    private RadioLineButton01 radio_button1;
    private ProjectProblemFragment problemFragment;
    private EPlanCommonProblemsFragment recordFrogment;
    private boolean isInitOk = false;
    /**
     * Parsed form of the "jobj" argument, kept alongside the BidDetail and the map built from it.
     */
    JSONObject jobj;
    String period;
    private int[] ids = new int[]{
            R.id.radio_button1, R.id.radio_button2, R.id.radio_button3,
            R.id.radio_four};
    private Map<String, Object> mData;

    /**
     * Only stores the four strings as arguments; all parsing waits until onCreateView.
     */
    public static RegularInvestTailFragment newInstance(String content, String bidId, String title_name, String product_id) {
        RegularInvestTailFragment regularinvesttailfragment = new RegularInvestTailFragment();
        Bundle b = new Bundle();
        b.putString("jobj", content);
        b.putString("bidId", bidId);
        b.putString("title_name", title_name);
        b.putString("product_id", product_id);
        regularinvesttailfragment.setArguments(b);
        return regularinvesttailfragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read and child fragments created only when no view is kept, so this work
        // runs once per fragment instance.
        if (view == null) {
            str = getArguments().getString("jobj");
            jobj = JSONManager.getJSONObject(str);
            data = JSON.parseObject(jobj.toString(), BidDetail.class);
            mData = JSONManager.getMapForJson(jobj);
            title_name = getArguments().getString("title_name");
            product_id = getArguments().getString("product_id");//类别
            bidId = getArguments().getString("bidId");//标地Id
            // The JSON must hold "period" and "bidIdSign": a missing key gives null from the map,
            // and the toString call then throws.
            period = mData.get("period").toString();//项目期限
            // bidIdSign, not the bidId argument, is the key for both the record page and the
            // problem page.
            bidIdPlan = mData.get("bidIdSign").toString();//e计划  预约记录 bidid
            regularDetailsFragment = ProjectIntroductionFragment.newInstance(str, title_name, bidId);
            infoFragment = ProjectInfoFragment.newInstance(period, product_id);
            reviewFragment = EPlanDetailRrecordFragment.newInstance(bidIdPlan);
            problemFragment = ProjectProblemFragment.newInstance(bidIdPlan, product_id);
            view = inflater.inflate(R.layout.regular_invest_tail_fragment, null);
            // product_id "8" or "10" labels the first tab "自盈存Plus"; any other value labels it
            // "e计划".
            if(product_id.equals("8") || product_id.equals("10")){
                radio_button1 = (RadioLineButton01) view.findViewById(R.id.radio_button1);
                radio_button1.setText("自盈存Plus");
            }else{
                radio_button1 = (RadioLineButton01) view.findViewById(R.id.radio_button1);
                radio_button1.setText("e计划");
            }
            // The button order matches the page order in fragmentList, so rbtns[i] is the button
            // for page i, which onPageSelected relies on.
            rbtns = new RadioButton[4];
            rbtns[0] = (RadioButton) view.findViewById(R.id.radio_button1);
            rbtns[1] = (RadioButton) view.findViewById(R.id.radio_button2);
            rbtns[2] = (RadioButton) view.findViewById(R.id.radio_button3);
            rbtns[3] = (RadioButton) view.findViewById(R.id.radio_four);
            pager = (ViewPager) view.findViewById(R.id.pager);
            fragmentList = new ArrayList<Fragment>();
            fragmentList.add(regularDetailsFragment);
            fragmentList.add(infoFragment);
            fragmentList.add(reviewFragment);
            fragmentList.add(problemFragment);
            pager.setAdapter(new MainFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
            pager.addOnPageChangeListener(this);
            for (int i = 0; i < rbtns.length; i++) {
                rbtns[i].setOnCheckedChangeListener(this);
            }
        } else {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
            // A new adapter is needed because onDestroyView dropped the old child fragment
            // manager; getChildFragmentManager now supplies a new one for the kept fragmentList.
            pager.setAdapter(new MainFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
        }

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the view is attached, which also keeps pager and fragmentList
        // from being used before onCreateView has set them.
        if (isVisible() && isVisibleToUser) {
            // Passes the visible hint only to the child on the current page, so that child alone
            // learns it is shown.
            fragmentList.get(pager.getCurrentItem()).setUserVisibleHint(true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a button becoming checked moves the pager; unchecks are ignored. radio_button1
        // through radio_four map to pages 0 to 3.
        if (buttonView.getId() == R.id.radio_button1) {
            if (isChecked) {
                pager.setCurrentItem(0);
            }
        } else if (buttonView.getId() == R.id.radio_button2) {
            if (isChecked) {
                pager.setCurrentItem(1);
            }

        } else if (buttonView.getId() == R.id.radio_button3) {
            if (isChecked) {
                pager.setCurrentItem(2);
            }

        } else if (buttonView.getId() == R.id.radio_four) {
            if (isChecked) {
                pager.setCurrentItem(3);
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Checking the button calls onCheckedChanged, which calls setCurrentItem with the page
        // already selected.
        rbtns[i].setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            // The field name is looked up by reflection on the support Fragment class; if it is
            // not found, the RuntimeException thrown here stops the app.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
