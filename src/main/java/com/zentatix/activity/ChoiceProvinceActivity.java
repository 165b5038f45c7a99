/*
 * Fetches the province list from the server and opens the city chooser for the province the user
 * taps. onCreate sets up the status bar, title and back arrow, then getProvinces posts a request
 * through DataHandler.sendPostRequest2 with this activity's handler as the reply target. The
 * handler receives the reply as a JSONObject, appends each entry of its "data" array to provinces,
 * and only then builds the RecyclerView adapter. onItemClick indexes the same provinces list the
 * adapter was built from, so row positions and list indexes match.
 */
package com.zentatix.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.adapter.ChoiceProvinceAdapter;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.Province;
import com.zentatix.manager.TitleManager;
import com.zentatix.view.HorizontalDividerItemDecoration;
import com.zentatix.view.OnRecyclerItemListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceProvinceActivity extends BaseActivity implements View.OnClickListener, OnRecyclerItemListener {

    private RecyclerView recyclerProvinceChoice;
    private ChoiceProvinceAdapter adapter;
    private List<Province> provinces;
    private RequestQueue requen;
    /**
     * Expects msg.obj to be a JSONObject. A reply without a "data" array raises JSONException and
     * shows the same "empty data" toast as an empty array does.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                JSONObject object = (JSONObject) msg.obj;
                JSONArray jsonArray = object.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Province province = new Province();
                    JSONObject jb = jsonArray.getJSONObject(i);
                    // optString turns missing keys into empty strings, so an entry lacking a field
                    // still becomes a Province instead of aborting the loop.
                    province.setProv_name(jb.optString("prov_name"));
                    province.setProv_num(jb.optString("prov_num"));
                    province.setID(jb.optString("id"));
                    provinces.add(province);
                }
                // The adapter is created only when at least one province was parsed. Otherwise the
                // RecyclerView keeps no adapter and the user only sees the toast.
                if (provinces == null || provinces.isEmpty()) {
                    Toast.makeText(ChoiceProvinceActivity.this, "数据为空，请重新获取", Toast.LENGTH_SHORT).show();
                } else {
                    //第一：LayoutManager
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(ChoiceProvinceActivity.this);
                    recyclerProvinceChoice.setLayoutManager(mLayoutManager);
                    // setHasFixedSize tells RecyclerView that content changes do not change its
                    // own size, which lets it skip relayout passes.
                    recyclerProvinceChoice.setHasFixedSize(true);
                    //第二：适配器
                    adapter = new ChoiceProvinceAdapter(provinces);
                    adapter.setOnRecyclerItemListener(ChoiceProvinceActivity.this);
                    //设置分割线
                    recyclerProvinceChoice.addItemDecoration(new HorizontalDividerItemDecoration.Builder(ChoiceProvinceActivity.this)
                            .color(ContextCompat.getColor(ChoiceProvinceActivity.this, R.color.grey_f2))
                            .sizeResId(R.dimen.sixe_0_5)
                            .build());
                    recyclerProvinceChoice.setAdapter(adapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(ChoiceProvinceActivity.this, "数据为空，请重新获取", Toast.LENGTH_SHORT).show();
            }
        }
    };
    private ImageView left_arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
        }
        setContentView(R.layout.activity_choice_province);
        // Registers this screen in the application-wide activity list kept by BaseApplication.
        BaseApplication.getInstance().addActivity(this);

        left_arrow = (ImageView) findViewById(R.id.left_arrow);
        left_arrow.setOnClickListener(this);

        TitleManager.showTitle(this, null, R.string.choice_province, true, 0, R.string.tv_back, 0);
        requen = BaseApplication.getInstance().getRequestQueue();
        recyclerProvinceChoice = (RecyclerView) findViewById(R.id.recyclerProvinceChoice);
        // The reply arrives later through the handler, which installs its own LinearLayoutManager
        // and replaces the vertical one set on the next line.
        getProvinces();
        recyclerProvinceChoice.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_arrow:
                this.finish();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Province goes to ChoiceCityActivity as a Serializable under the "province" key.
        bundle.putSerializable("province", provinces.get(position));
        intent.putExtras(bundle);
        intent.setClass(ChoiceProvinceActivity.this, ChoiceCityActivity.class);
        startActivity(intent);
    }

    /**
     * 获取省信息
     */
    private void getProvinces() {
        // Each call starts from an empty list, so the handler's appends hold only this reply's
        // provinces. The request body map is sent empty.
        provinces = new ArrayList<>();
        Map<String, String> mp = new HashMap<>();
        DataHandler.sendPostRequest2(requen, mp, this, handler,
                true, false, "/payment/fy/findPro");
    }
}
