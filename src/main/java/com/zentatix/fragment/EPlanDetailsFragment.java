/*
 * Displays the fixed details of a plan, taken from a JSON string passed as an argument together
 * with a title. onCreateView inflates the layout and binds the text views. onViewCreated, which
 * Android runs afterwards, parses the string into a map and fills the views through initView.
 */
package com.zentatix.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.entity.BidDetail;
import com.zentatix.manager.JSONManager;

import java.util.Map;

import org.json.JSONObject;

public class EPlanDetailsFragment extends BaseFragment {
    private View view;
    private TextView bid_title;
    private TextView advantage;
    private TextView begin_time;
    private TextView end_time;
    private TextView apr;
    private TextView limit_time;
    private TextView safe;
    private TextView join_in;
    private TextView range;
    private TextView exit;
    private boolean isInitOk = false;
    private BidDetail data;
    /**
     * Flat map of the parsed argument; it is filled in onViewCreated and read only by initView.
     */
    private Map<String, Object> mData;
    JSONObject jobj;
    private String str;
    private String title_name;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.e_plandetails_fragment, null);
        bid_title = (TextView) view.findViewById(R.id.bid_title);
        advantage = (TextView) view.findViewById(R.id.advantage);
        begin_time = (TextView) view.findViewById(R.id.begin_time);
        end_time = (TextView) view.findViewById(R.id.end_time);
        apr = (TextView) view.findViewById(R.id.apr);
        limit_time = (TextView) view.findViewById(R.id.limit_time);
        safe = (TextView) view.findViewById(R.id.safe);
        join_in = (TextView) view.findViewById(R.id.join_in);
        range = (TextView) view.findViewById(R.id.range);
        exit = (TextView) view.findViewById(R.id.exit);
        return view;
    }

    public static EPlanDetailsFragment newInstance(String str, String title_name) {
        EPlanDetailsFragment fragment = new EPlanDetailsFragment();
        Bundle args = new Bundle();
        args.putString("str", str);
        args.putString("title_name", title_name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        str = getArguments().getString("str");
        title_name = getArguments().getString("title_name");
        // Arguments come from newInstance. Parsing happens here, after onCreateView has bound the
        // text views that initView writes.
        jobj = JSONManager.getJSONObject(str);
        mData = JSONManager.getMapForJson(jobj);
        initView();
    }

    private void initView() {
        bid_title.setText(title_name);
        // These keys are read with toString and no null check, so the argument JSON must contain
        // each of them.
        advantage.setText(mData.get("optimalPlan").toString());
        begin_time.setText(mData.get("workTime").toString());
        end_time.setText(mData.get("repaymentTime").toString());
        apr.setText(mData.get("apr").toString() + '%');

        // periodUnit picks the suffix for period: "0" gives months, "1" gives days and any other
        // value years. For example, period 3 with unit 1 shows 3 followed by the day suffix.
        if (mData.get("periodUnit").toString().equals("0")) {
            limit_time.setText(mData.get("period").toString() + "个月");
        } else if (mData.get("periodUnit").toString().equals("1")) {
            limit_time.setText(mData.get("period").toString() + "天");
        } else {
            limit_time.setText(mData.get("period").toString() + "年");
        }

        join_in.setText(mData.get("joinCondition").toString());

        range.setText(mData.get("investmentRange").toString());

        // security and exitPlan are optional; when either is absent, a fixed default text is shown
        // in its place.
        if (mData.get("security") != null) {
            safe.setText(mData.get("security").toString());
        } else {
            safe.setText("100%适用于示例金融本金保障计划");
        }

        if (mData.get("exitPlan") != null) {
            exit.setText(mData.get("exitPlan").toString());
        } else {
            exit.setText("加入e计划后及投资期内，资金不能提现：加入后5日未匹配标的，平台将返还用户投资资金并退出e计划，平台将以T加1照常计算利息（支付4天利息）给用户。");
        }
    }
}
