/*
 * Shows the detail page for one expense-type borrow listing. onCreate tints the status bar on
 * Android 5.0 and later and wires the back arrow and calculator icon. setRequest then sends
 * request "11" with the borrowId from the intent extras and, for a logged-in user, the user's id.
 * A response with error -1 fills R.id.first with the front fragment and R.id.second with the
 * expense overview fragment; -2 opens a login-expired dialog, and other codes toast the server
 * message. A tap outside a focused EditText hides the soft keyboard.
 */
package com.zentatix.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.BidDetail;
import com.zentatix.fragment.ExpenseTotalDetailFragment;
import com.zentatix.fragment.InvestDetailsFragmentFront;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.UIManager;
import com.zentatix.view.DragLayout;

import java.util.Map;

import org.json.JSONObject;

public class BidDetailsExpenseActivity extends BaseActivity implements View.OnClickListener {
    private DragLayout dragLayout;
    private RequestQueue requen;
    Object borrowId;


    private InvestDetailsFragmentFront fragmentFront;
    //支出总览
    private ExpenseTotalDetailFragment totalDetailFragment;
    private String product_id;

    private TextView top_title_tv;
    private ImageView left_arrow;
    //计算器
    private ImageView counter_icon;
    Object title_name;
    /**
     * Map form of the latest response; initView sets it and the listener sets it again.
     */
    private Map<String, Object> mData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bar_gray_light));
        }
        setContentView(R.layout.invest_details_common_activity);
        left_arrow=(ImageView)findViewById(R.id.left_arrow);
        top_title_tv=(TextView)findViewById(R.id.top_title_tv);
        counter_icon=(ImageView)findViewById(R.id.counter_icon);
        left_arrow.setOnClickListener(this);
        counter_icon.setOnClickListener(this);
        initDate();
    }

    private void initDate() {
//      借款标id
        Bundle bundle = getIntent().getExtras();
        // Shared application queue, which this activity does not stop.
        requen = BaseApplication.getInstance().getRequestQueue();
        setRequest();
    }

    public void setRequest() {
        //获取请求参数
        Map<String, String> p = DataHandler.getParameters("11");
//      借款标id
        Bundle bundle = getIntent().getExtras();
        // With no extras, borrowId stays null and is sent as the text "null"; product_id is set
        // only when extras exist.
        borrowId = null;
        if (bundle != null) {
            borrowId = bundle.getString("borrowId",
                    "");
            product_id = bundle.getString("product_id","");
        }
        p.put("borrowId", borrowId + "");
        // userId is added only for a logged-in user; otherwise the parameter is left out.
        if (BaseApplication.getInstance().getUser_2().isLogged())
            p.put("userId", BaseApplication.getInstance().getUser_2().getId() + "" );

        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null, initListen, DataHandler.getEor(this));
        // The timeout is 55000 ms with one retry and a multiplier of 1.0; Volley doubles the
        // timeout for the retry, to 110000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
        requen.add(request);
    }

    private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
           // Any exception from parsing or from reading borrowTitle is caught and printed, so the
           // callback returns normally.
           try {
               if (JSONManager.getError(jobj) == -2) {
                   UIManager.getLoginDialog(BidDetailsExpenseActivity.this, R.string.please_login_expired);
               } else if (JSONManager.getError(jobj) == -1) {
                   // The fragments are built from the raw JSON before the typed BidDetail and the
                   // map are derived.
                   initData(jobj);
                   data = JSON.parseObject(jobj.toString(), BidDetail.class);
                   mData = JSONManager.getMapForJson(jobj);
                   top_title_tv.setText(mData.get("borrowTitle").toString());
               } else {
                   Toast.makeText(BidDetailsExpenseActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
               }
           }catch (Exception e){
               e.printStackTrace();
           }
        }
    };
    JSONObject jobj;

    protected void initData(JSONObject jobj) {
        initView(jobj.toString(), product_id);
    }

    private BidDetail data;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initView(String jobj, String product_id) {
        mData = JSONManager.getMapForJson(jobj);
        // Both fragments are created from the same JSON text before the destroyed check; they are
        // added only when the activity is still alive.
        fragmentFront = InvestDetailsFragmentFront.newInstance(jobj, product_id);
        totalDetailFragment = ExpenseTotalDetailFragment.newInstance(jobj);
        // isDestroyed needs API 17, declared by the annotation; a response that arrives after
        // destruction adds nothing.
        if (!this.isDestroyed()) {
            // The commit allows state loss, so it still runs if state was already saved. A recreated
            // activity sends the request again and rebuilds both fragments.
            getSupportFragmentManager().beginTransaction().add(R.id.first, fragmentFront).add(R.id.second, totalDetailFragment).commitAllowingStateLoss();

            DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier() {
                @Override
                public void onDragNext() {
                    Bundle bundle = new Bundle();
                }
            };

            dragLayout = (DragLayout) findViewById(R.id.draglayout);
            dragLayout.setNextPageListener(nextIntf);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the two views registered in onCreate reach here; any other id does nothing.
        switch (view.getId()){
            case R.id.left_arrow:
                finish();
                break;
            case R.id.counter_icon:
                Intent intent=new Intent(this,CalcRateActivity.class);
                startActivity(intent);
                break;
        }
    }

    // 点击空白处 点击事件监听
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden when the focus is an EditText and the tap falls
        // outside it; the event is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only for a focused EditText touched outside its window rectangle; a null focus
     * or a view that is not an EditText gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch on an edge counts as outside; with a box from
            // x 40 to 240 and y 300 to 360, (100, 320) returns false and (100, 400) returns true.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
