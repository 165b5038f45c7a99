/*
 * Shows the borrowDetails text of a bid, taken from a JSON string argument, in a single text view.
 * onCreateView parses the string into a BidDetail and a map and binds the view. onViewCreated,
 * which Android calls afterwards, copies the text across.
 */
package com.zentatix.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class ExperienceBidIntroductionFragment extends BaseFragment {
    private View view;
    private BidDetail data;
    private Map<String, Object> mData;
    JSONObject jobj;
    private boolean isInitOk = false;
    private TextView comtent_tv;
    private String str;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Key matches the one written by newInstance; ExperienceBidDetailsFragment passes its
            // whole JSON string here.
            str = getArguments().getString("str");
            jobj = JSONManager.getJSONObject(str);
            data = JSON.parseObject(jobj.toString(), BidDetail.class);
            mData = JSONManager.getMapForJson(jobj);
            view = inflater.inflate(R.layout.experience_bidintroduction_fragment, null);
            comtent_tv = (TextView) view.findViewById(R.id.comtent_tv);

        return view;
    }

    public static ExperienceBidIntroductionFragment newInstance(String str) {
        ExperienceBidIntroductionFragment fragment = new ExperienceBidIntroductionFragment();
        Bundle args = new Bundle();
        args.putString("str", str);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // borrowDetails has no null check here, so a JSON without it throws while the view is
        // being set up.
        String contentStr = mData.get("borrowDetails").toString();
        comtent_tv.setText(contentStr);

    }
}
