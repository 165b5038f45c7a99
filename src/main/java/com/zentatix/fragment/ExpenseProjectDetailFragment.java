/*
 * Shows the borrower profile and borrowing history for one project, taken from a JSON string
 * argument. onCreateView binds the text views. onViewCreated parses the string twice, into a
 * BidDetail with fastjson and into a map, keeps borrowid and then calls inDate. inDate fills the
 * views in three separate try blocks, so a missing or malformed field in one group is printed and
 * skipped without stopping the other groups.
 */
package com.zentatix.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentatix.R;
import com.zentatix.entity.BidDetail;
import com.zentatix.manager.JSONManager;

import java.util.Map;

import org.json.JSONObject;

public class ExpenseProjectDetailFragment extends BaseFragment {
    private View view;
    private TextView name_tv;
    private TextView schooling_tv;
    private TextView use_money;
    private TextView sex;
    private TextView income;
    private TextView live;
    private BidDetail data;
    private Map<String, Object> mData;
    JSONObject jobj;
    private TextView project_descrip;
    private TextView borrow_succee;
    private TextView borrow_refund;
    private TextView borrow_overdue;
    private TextView approve;
    private TextView the_rating;
    private TextView tv_professional;
    private String str;
    private String borrowid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.consumption_details_fragment, null);
        name_tv = (TextView) view.findViewById(R.id.name_tv);
        schooling_tv = (TextView) view.findViewById(R.id.schooling_tv);
        use_money = (TextView) view.findViewById(R.id.use_money);
        sex = (TextView) view.findViewById(R.id.sex);
        income = (TextView) view.findViewById(R.id.income);
        live = (TextView) view.findViewById(R.id.live);
        project_descrip = (TextView) view.findViewById(R.id.project_descrip);
        borrow_succee = (TextView) view.findViewById(R.id.borrow_succee);
        borrow_refund = (TextView) view.findViewById(R.id.borrow_refund);
        borrow_overdue = (TextView) view.findViewById(R.id.borrow_overdue);
        approve = (TextView) view.findViewById(R.id.approve);
        the_rating = (TextView) view.findViewById(R.id.the_rating);
        tv_professional = (TextView) view.findViewById(R.id.tv_professional);
        return view;
    }

    public static ExpenseProjectDetailFragment newInstance(String str) {
        ExpenseProjectDetailFragment fragment = new ExpenseProjectDetailFragment();
        Bundle args = new Bundle();
        args.putString("str", str);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        str = getArguments().getString("str");
        jobj = JSONManager.getJSONObject(str);
        data = JSON.parseObject(jobj.toString(), BidDetail.class);
        mData = JSONManager.getMapForJson(jobj);
        // borrowid is read outside any try block, so a JSON without it throws here before inDate
        // runs; inDate later uses its last character.
        borrowid = mData.get("borrowid").toString();
        inDate();
    }

    private void inDate() {
        String educationName = "";
        try {
            // BorrowUserInfo is a nested object, taken from the map in its string form and parsed
            // again.
            JSONObject borrowUserInfo = JSONManager.getJSONObject(mData.get("BorrowUserInfo").toString());
            // The literal text "null" counts as no education and is shown as blank.
            if ("null".equals(borrowUserInfo.optString("educationName", ""))) {
                educationName = "";
            } else {
                educationName = borrowUserInfo.optString("educationName", "");
            }
            schooling_tv.setText(educationName);
            use_money.setText(borrowUserInfo.optString("loanPurposesName", ""));
            // Sex "1" picks the male label and honorific, and any other value picks the female
            // ones. The shown name is the first character of name plus the honorific. An empty
            // name throws in substring after the sex label has already been set.
            if (borrowUserInfo.optString("sex", "").toString().equals("1")) {
                sex.setText("男");
                name_tv.setText(borrowUserInfo.optString("name", "").substring(0, 1) + "先生");
            } else {
                sex.setText("女");
                name_tv.setText(borrowUserInfo.optString("name", "").substring(0, 1) + "女士");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject borrowUserInfoTo = JSONManager.getJSONObject(mData.get("BorrowerAddonInfo").toString());
            // An empty income shows 0 with the currency suffix, and an empty perAddress shows the
            // "none" text.
            if (TextUtils.isEmpty(borrowUserInfoTo.optString("income", "").toString())) {
                income.setText("0元");
            } else {
                income.setText(borrowUserInfoTo.optString("income", "") + "元");
            }
            if (TextUtils.isEmpty(borrowUserInfoTo.optString("perAddress", "").toString())) {
                live.setText("无");
            } else {
                live.setText(borrowUserInfoTo.optString("perAddress", ""));
            }
            String[] professionalArrs = {"农业", "制造业", "建筑业", "零售业", "交通运输业", "餐饮业", "信息传输业", "金融业", "房地产业", "教育"};
            // The last character of borrowid indexes the ten entries above; for example, borrowid
            // "1234" gives 4 and the fifth entry. A last character that is not a digit throws and
            // is caught, leaving the field unset.
            int endId = Integer.valueOf(borrowid.substring(borrowid.length() - 1));
            tv_professional.setText(professionalArrs[endId]);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Missing counts fall back to 0 with the unit suffix, and the overdue count is always
            // shown as 0.
            project_descrip.setText(mData.get("borrowDetails") != null ? mData.get("borrowDetails").toString() : "");
            borrow_succee.setText(mData.get("borrowSuccessNum") != null ? mData.get("borrowSuccessNum").toString() + "笔" : "0笔");
            borrow_refund.setText(mData.get("repaymentNormalNum") != null ? mData.get("repaymentNormalNum").toString() + "笔" : "0笔");
            borrow_overdue.setText("0笔");
            approve.setText(mData.get("CertificationInformation") != null ? mData.get("CertificationInformation").toString() : "");
            // crideGradeScore has no null check; if it is absent, the throw is caught after every
            // other field in this block has been set.
            the_rating.setText("信用等级:" + mData.get("crideGradeScore").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
