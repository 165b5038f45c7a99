/*
 * Shows the cities of one province and records the user's choice. The province arrives as a
 * serializable extra, and its number is posted to the city lookup endpoint through
 * DataHandler.sendPostRequest2. handler turns the JSON reply into City objects and builds the
 * list. A tapped city and its province are stored in BaseApplication, and then remoteActivity(0)
 * and clearActivity are called on the application's activity list.
 */
package com.zentatix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.adapter.ChoiceCityAdapter;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.City;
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

public class ChoiceCityActivity extends BaseActivity implements View.OnClickListener, OnRecyclerItemListener {
    private ChoiceCityAdapter adapter;
    private List<City> cities;
    private ImageView left_arrow;
    private Province province;
    private RecyclerView recyclerCityChoice;
    private RequestQueue requen;
    private TextView tv_province_name;
    /**
     * Takes the reply as msg.obj and casts it to JSONObject. Each element of its data array needs
     * a numeric city_num, which Integer.parseInt turns into the id, and a city_name. Cities are
     * appended to the shared cities list. An empty result only shows a toast and leaves the
     * RecyclerView without an adapter.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                JSONArray jsonArray = ((JSONObject) msg.obj).getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    City city = new City();
                    JSONObject jb = jsonArray.getJSONObject(i);
                    city.setId(Integer.parseInt(jb.optString("city_num")));
                    city.setName(jb.optString("city_name"));
                    cities.add(city);
                }
                if(cities.isEmpty()){
                	Toast.makeText(ChoiceCityActivity.this, "数据为空，请重新获取", Toast.LENGTH_SHORT).show();
                }else{
                	LinearLayoutManager mLayoutManager = new LinearLayoutManager(ChoiceCityActivity.this);
                	recyclerCityChoice.setLayoutManager(mLayoutManager);
                	recyclerCityChoice.setHasFixedSize(true);
                	adapter = new ChoiceCityAdapter(cities);
                	adapter.setOnRecyclerItemListener(ChoiceCityActivity.this);
                	recyclerCityChoice.addItemDecoration(new HorizontalDividerItemDecoration.Builder(ChoiceCityActivity.this)
	                        .color(ContextCompat.getColor(ChoiceCityActivity.this, R.color.grey_f2))
	                        .sizeResId(R.dimen.sixe_0_5)
	                        .build());
                	recyclerCityChoice.setAdapter(adapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_city);
        // Adds this screen to the application's activity list, which the remoteActivity and
        // clearActivity calls in onItemClick act on.
        BaseApplication.getInstance().addActivity(this);
        cities = new ArrayList<>();
        // Uses the application-wide request queue rather than one per screen.
        requen = BaseApplication.getInstance().getRequestQueue();
        TitleManager.showTitle(this, null, R.string.choice_city, true, 0, R.string.tv_back, 0);
        tv_province_name = (TextView) findViewById(R.id.tv_province_name);
        left_arrow = (ImageView) findViewById(R.id.left_arrow);
        left_arrow.setOnClickListener(this);
        recyclerCityChoice = (RecyclerView) findViewById(R.id.recyclerCityChoice);
        recyclerCityChoice.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        province = (Province) getIntent().getSerializableExtra("province");
        // Without a province extra no request is sent and the list stays empty.
        if (province != null) {
            tv_province_name.setText(province.getProv_name());
            getcities(province.getProv_num());
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes cities directly because the adapter was built on that same list.
        BaseApplication.getInstance().setCity(cities.get(position));
        BaseApplication.getInstance().setProvince(province);
        BaseApplication.getInstance().remoteActivity(0);
        BaseApplication.getInstance().clearActivity();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_arrow:
                finish();
                break;
        }
    }

    private void getcities(String prov_num) {
        Map<String, String> map = new HashMap<>();
        map.put("prov_num", prov_num);
        DataHandler.sendPostRequest2(requen, map, this, handler, true, false, "/payment/fy/findByCityForApp");
    }
}
