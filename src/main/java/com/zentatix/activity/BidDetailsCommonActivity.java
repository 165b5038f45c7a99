/*
 * Shows the details of one borrow listing loaded from the server. onCreate tints the status bar on
 * Android 5.0 and later and wires the back arrow and calculator icon. It then calls initDate and
 * setRequest, which send request "11" with the borrowId from the intent extras and the user's id.
 * The response listener shows a login-expired dialog for error -2, builds the page for -1 and
 * otherwise toasts the server message. initView puts a front fragment in R.id.first and a second
 * fragment, picked from bidType and isData, in R.id.second inside a DragLayout. A tap outside a
 * focused EditText hides the soft keyboard.
 */
package com.zentatix.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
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
import com.zentatix.fragment.ExperienceBidDetailsFragment;
import com.zentatix.fragment.InvestDetailsFragmentFront;
import com.zentatix.fragment.InvestDetailsFragmentTail;
import com.zentatix.fragment.InvestDetailsFragmentTailCommon;
import com.zentatix.fragment.InvestDetailsFragmentTailOld;
import com.zentatix.fragment.InvestDetailsFragmentTailOldCommon;
import com.zentatix.fragment.InvestDetailsFragmentTailPrivilege;
import com.zentatix.fragment.InvestDetailsFragmentTailPrivilegeOld;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.UIManager;
import com.zentatix.view.DragLayout;

import java.util.Map;

import org.json.JSONObject;

public class BidDetailsCommonActivity extends BaseActivity implements View.OnClickListener {
    private DragLayout dragLayout;
    private RequestQueue requen;
    Object borrowId;

    private InvestDetailsFragmentFront fragmentFront;
    private InvestDetailsFragmentTail fragmentTail;
    private InvestDetailsFragmentTailOld fragmentTailOld;
    private String product_id;

    private TextView top_title_tv;
    private ImageView left_arrow;
    //计算器
    private ImageView counter_icon;
    private InvestDetailsFragmentTailCommon tailCommon;
    private InvestDetailsFragmentTailOldCommon oldCommon;
    private InvestDetailsFragmentTailPrivilege tailPrivilege;
    private InvestDetailsFragmentTailPrivilegeOld privilegeOld;
    /**
     * Map form of the latest response; initView sets it and the response listener sets it again.
     */
    private Map<String,Object> mData;
    private ExperienceBidDetailsFragment experienceFragment;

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
        // Uses the application-wide queue instead of creating one, so this activity does not stop
        // it.
        requen = BaseApplication.getInstance().getRequestQueue();
        setRequest();
    }

    public void setRequest() {
        //获取请求参数
        Map<String, String> p = DataHandler.getParameters("11");
//      借款标id
        Bundle bundle = getIntent().getExtras();
        // Reset to null on each call; with no extras it stays null and the concatenation below
        // sends the text "null", while product_id keeps its previous value.
        borrowId = null;
        if (bundle != null) {
            // A missing key yields the empty string, not null.
            borrowId = bundle.getString("borrowId",
                    "");
            product_id = bundle.getString("product_id","");
        }
        p.put("borrowId", borrowId + "");
        // Added without a login check, so the current user object must exist here.
        p.put("userId", BaseApplication.getInstance().getUser_2().getId() + "" );

        Log.e("11接口参数----", DataHandler.getBuildUrl(p) + "");
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null, initListen, DataHandler.getEor(this));
        // The timeout is 10000 ms with one retry and a backoff multiplier of 1.0; Volley adds the
        // timeout times the multiplier for each retry, so the retry waits 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        requen.add(request);
    }

    private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {

            // getError is evaluated again for each test; only -2 and -1 get their own handling.
            if (JSONManager.getError(jobj) == -2) {
                UIManager.getLoginDialog(BidDetailsCommonActivity.this, R.string.please_login_expired);
            } else if (JSONManager.getError(jobj) == -1) {
                // initData builds the fragments from the raw JSON text first; the typed BidDetail
                // and the map are derived afterwards from the same object.
                initData(jobj);
                data = JSON.parseObject(jobj.toString(), BidDetail.class);
                mData = JSONManager.getMapForJson(jobj);
                top_title_tv.setText(mData.get("borrowTitle").toString());
            } else {
                Toast.makeText(BidDetailsCommonActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
            }
        }
    };
    JSONObject jobj;

    protected void initData(JSONObject jobj) {
        initView(jobj.toString(), product_id);
    }

    private BidDetail data;

    /**
     * isDestroyed needs API 17, which this annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initView(String jobj, String product_id) {
        mData = JSONManager.getMapForJson(jobj);
        fragmentFront = InvestDetailsFragmentFront.newInstance(jobj, product_id);
        // The response can arrive after the activity is destroyed; in that case no fragment is
        // added and the DragLayout is left untouched.
        if (!this.isDestroyed()) {
            // bidType "2" gives TailOld when isData is "false" and Tail otherwise, "3" gives
            // PrivilegeOld or Privilege in the same way, and "1" gives the experience fragment.
            // Any other value, or no bidType, gives OldCommon or Common. For example, bidType "3"
            // with isData "true" puts InvestDetailsFragmentTailPrivilege in R.id.second.
            if (mData.get("bidType")!=null) {
                if (mData.get("bidType").toString().equals("2")){
                    // isData is compared as text, so any value except the exact string "false"
                    // takes the else branch.
                    if (mData.get("isData").toString().equals("false")){
                        fragmentTailOld = InvestDetailsFragmentTailOld.newInstance(jobj);
                        // commitAllowingStateLoss lets the transaction run even after state has
                        // been saved, which can happen because this runs from a network callback.
                        getSupportFragmentManager().beginTransaction().add(R.id.first, fragmentFront).add(R.id.second, fragmentTailOld).commitAllowingStateLoss();
                    }else{
                        fragmentTail = InvestDetailsFragmentTail.newInstance(jobj);
                        getSupportFragmentManager().beginTransaction().add(R.id.first, fragmentFront).add(R.id.second, fragmentTail).commitAllowingStateLoss();
                    }
                }else if (mData.get("bidType").toString().equals("3")){
                    if (mData.get("isData").toString().equals("false")){
                        privilegeOld = InvestDetailsFragmentTailPrivilegeOld.newInstance(jobj);
                        getSupportFragmentManager().beginTransaction().add(R.id.first, fragmentFront).add(R.id.second, privilegeOld).commitAllowingStateLoss();
                    }else {
                        tailPrivilege = InvestDetailsFragmentTailPrivilege.newInstance(jobj);
                        getSupportFragmentManager().beginTransaction().add(R.id.first, fragmentFront).add(R.id.second, tailPrivilege).commitAllowingStateLoss();
                    }
                }else if (mData.get("bidType").toString().equals("1")){
                    experienceFragment = ExperienceBidDetailsFragment.newInstance(jobj);
                    getSupportFragmentManager().beginTransaction().add(R.id.first, fragmentFront).add(R.id.second, experienceFragment).commitAllowingStateLoss();
                }else {
                    if (mData.get("isData").toString().equals("false")){
                        oldCommon = InvestDetailsFragmentTailOldCommon.newInstance(jobj);
                        getSupportFragmentManager().beginTransaction().add(R.id.first, fragmentFront).add(R.id.second, oldCommon).commitAllowingStateLoss();
                    }else {
                        tailCommon = InvestDetailsFragmentTailCommon.newInstance(jobj);
                        getSupportFragmentManager().beginTransaction().add(R.id.first, fragmentFront).add(R.id.second, tailCommon).commitAllowingStateLoss();
                    }
                }
            }else {
                if (mData.get("isData").toString().equals("false")){
                    oldCommon = InvestDetailsFragmentTailOldCommon.newInstance(jobj);
                    getSupportFragmentManager().beginTransaction().add(R.id.first, fragmentFront).add(R.id.second, oldCommon).commitAllowingStateLoss();
                }else {
                    tailCommon = InvestDetailsFragmentTailCommon.newInstance(jobj);
                    getSupportFragmentManager().beginTransaction().add(R.id.first, fragmentFront).add(R.id.second, tailCommon).commitAllowingStateLoss();
                }
            }

            DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier() {
                @Override
                public void onDragNext() {
                    Bundle bundle = new Bundle();
                }
            };

            // The drag layout gets its next-page listener only after the fragments are queued, and
            // only while the activity is still alive.
            dragLayout = (DragLayout) findViewById(R.id.draglayout);
            dragLayout.setNextPageListener(nextIntf);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow and the calculator icon register this listener; any other id does
        // nothing.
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
        // Keyboard hiding is checked only on ACTION_DOWN, and the event is then dispatched
        // normally, so the tap still reaches its target.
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
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds; a null focus or any other view gives false.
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
            // The comparisons are strict, so a touch exactly on an edge counts as outside. For
            // example, an EditText at (40, 300) sized 200 by 60 covers x 40 to 240 and y 300 to
            // 360: a tap at (100, 320) keeps the keyboard, and a tap at (100, 400) hides it.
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
