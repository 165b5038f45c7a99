package com.zentatix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.AccountSecurityActivity;
import com.zentatix.activity.BackPaymentPlanActivity;
import com.zentatix.activity.BaseWebActivity;
import com.zentatix.activity.DepositoryAccountTwoActivity;
import com.zentatix.activity.MessageCenterActivity;
import com.zentatix.activity.PersonSetActivity;
import com.zentatix.activity.QueryDetailedActivity;
import com.zentatix.activity.RegularInvestMainActivity;
import com.zentatix.activity.TopupAndWithdrawalActivity;
import com.zentatix.activity.mine.ContactUsActivity;
import com.zentatix.activity.user.activity.LoginExerciseActivity;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.UserAccount;
import com.zentatix.fragment.home.bean.BannerBean;
import com.zentatix.manager.ImageManager;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.PersonUtils;
import com.zentatix.manager.StringManager;
import com.zentatix.manager.UIManager;
import com.zentatix.view.OldAccountLoginPopuwindow;
import com.zentatix.view.RegisterCashbonusPopuwindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.analytics.MobclickAgent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AccountFragment extends BaseFragment implements View.OnClickListener {
    private View viewContent;

    private ImageView tvMessageNum;
    private ImageView ivAvatar;
    private TextView tvLogin;
    private ConstraintLayout clUserInfo;
    private TextView tvName;
    private TextView tvVip;
    private TextView tvCurrency;
    private TextView tvUserBalance;
    private TextView tvFreezeBalance;
    private TextView tvBalanceSum;
    private LinearLayout lLBanner;
    private ImageView ivBanner;
    private ConstraintLayout cContinue;
    private TextView tvVote;
    private TextView tvBindingCard;
    private OldAccountLoginPopuwindow oldAccountLoginPopuwindow;

    private List<BannerBean> bannerBeans = new ArrayList<>();
    /**
     * The screen width is read once, when the fragment is constructed.
     */
    private DisplayMetrics metric = BaseApplication.getInstance().getResources().getDisplayMetrics();
    private int screenWidth = metric.widthPixels;
    private int mHeigth = 0;

    private RequestQueue requen;
    private UserAccount user;
    private boolean isBankBinded;
    private String balanceNum;
    private String mZongCoin;
    private Map<String, Object> mData;
    private String accumu_earnings;
    private DecimalFormat df = new DecimalFormat("##0.00");
    private double accumu_double;
    private String tag = "1"; //定期理财为1   绑定银行卡为2
    private String isCccount = "0"; //是否绑卡
    private RegisterCashbonusPopuwindow pup;
    BaseApplication ba;
    private boolean isFirst = true;
    private String inviteUrl;
    private String signInUrl;
    private String LevelName;
    private String imageUrl1;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    pup.dismiss();
                    Intent intent = new Intent(getActivity(), BaseWebActivity.class).putExtra("url", "/front/account/checkFyBank?tpl=0");
                    startActivity(intent);
                    break;
                case 1:
                    oldAccountLoginPopuwindow.dismiss();
                    startActivity(new Intent(getContext(), DepositoryAccountTwoActivity.class));
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.viewContent = inflater.inflate(R.layout.fragment_account, container, false);
        return viewContent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requen = BaseApplication.getInstance().getRequestQueue();
        // ba and the views must be set here, before onResume calls initData, which uses both.
        ba = (BaseApplication) fa.getApplication();
        initView();
        isOldUserRequest();
    }

    private void initView() {
        tvMessageNum = (ImageView) fa.findViewById(R.id.tv_message_num);
        ivAvatar = (ImageView) fa.findViewById(R.id.iv_avatar);
        tvLogin = (TextView) fa.findViewById(R.id.tv_login);
        clUserInfo = (ConstraintLayout) fa.findViewById(R.id.cl_user_info);
        tvName = (TextView) fa.findViewById(R.id.tv_urer_name);
        tvVip = (TextView) fa.findViewById(R.id.tv_vip);
        tvCurrency = (TextView) fa.findViewById(R.id.tv_currency);
        tvUserBalance = (TextView) fa.findViewById(R.id.tv_user_balance);
        tvFreezeBalance = (TextView) fa.findViewById(R.id.tv_freeze_balance);
        tvBalanceSum = (TextView) fa.findViewById(R.id.tv_balance_sum);
        lLBanner = (LinearLayout) fa.findViewById(R.id.lL_banner);
        ivBanner = (ImageView) fa.findViewById(R.id.iv_banner);
        cContinue = (ConstraintLayout) fa.findViewById(R.id.cc_continue);
        tvVote = (TextView) fa.findViewById(R.id.tv_continue_vote);
        tvBindingCard = (TextView) fa.findViewById(R.id.tv_binding_card);

        ivAvatar.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvCurrency.setOnClickListener(this);
        tvVip.setOnClickListener(this);
        cContinue.setOnClickListener(this);
        fa.findViewById(R.id.fl_message).setOnClickListener(this);
        fa.findViewById(R.id.iv_setting).setOnClickListener(this);
        fa.findViewById(R.id.assets_ll).setOnClickListener(this);
        fa.findViewById(R.id.earnings_ll).setOnClickListener(this);
        fa.findViewById(R.id.balance_ll).setOnClickListener(this);
        fa.findViewById(R.id.bt_financial).setOnClickListener(this);
        fa.findViewById(R.id.tv_bank_card).setOnClickListener(this);
        fa.findViewById(R.id.tv_member).setOnClickListener(this);
        fa.findViewById(R.id.tv_investment).setOnClickListener(this);
        fa.findViewById(R.id.tv_payback_plan).setOnClickListener(this);
        fa.findViewById(R.id.tv_trading_record).setOnClickListener(this);
        fa.findViewById(R.id.tv_welfare).setOnClickListener(this);
        fa.findViewById(R.id.tv_invitation).setOnClickListener(this);
        fa.findViewById(R.id.tv_sign_in).setOnClickListener(this);
        fa.findViewById(R.id.tv_contact_us).setOnClickListener(this);
    }


    private Response.Listener<JSONObject> succeedRespon = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            // mData is filled before the error code is checked, so it is replaced even when the
            // request failed.
            mData = JSONManager.getMapForJson(jobj);
            // An error of -1 means success. -3 is a login timeout, and any other code also clears
            // the stored user and goes to login, showing the server message.
            if (JSONManager.getError(jobj) == -1) {
                user = JSON.parseObject(jobj.toString(), UserAccount.class);
                // The shared user object is updated so other screens see the new account number,
                // name and balance.
                BaseApplication.getInstance().getUser_2().setIpsAcctNo(user.getIpsAcctNo());
                BaseApplication.getInstance().getUser_2().setUserName(user.getUserName());
                BaseApplication.getInstance().getUser_2().setAccountAmount(user.getBalanceSum());

                tvLogin.setVisibility(View.GONE);
                clUserInfo.setVisibility(View.VISIBLE);
                tvName.setText(StringManager.getPhoStar(user.getUserName()));

                // The format "##0.00" always keeps two decimals and no grouping: 0.5 becomes
                // "0.50" and 1234.5 becomes "1234.50".
                balanceNum = df.format(user.getUserBalance());
                tvBalanceSum.setText(df.format(user.getUserBalance()));
                tvUserBalance.setText(df.format(user.getBalanceSum()));

                isCccount = user.getRealityName() == null ? "0" : "1";
                tvBindingCard.setText("0".equals(isCccount) ? "绑定银行卡" : "已绑定");

                // The realityName rule above sets the label first. If the response carries a
                // bankBinded key, that flag decides the label instead.
                if (mData.get("bankBinded") != null) {
                    isBankBinded = user.isBankBinded();
                    if (isBankBinded) {
                        tvBindingCard.setText("已绑定");
                    } else {
                        tvBindingCard.setText("绑定银行卡");
                    }
                }

                // The cached income from the shared user is shown first, and a cumIncome value
                // from this response then replaces it.
                if (BaseApplication.getInstance().getUser_2().getCumIncome() != null) {
                    tvFreezeBalance.setText(BaseApplication.getInstance().getUser_2().getCumIncome());
                }
                if (mData.get("cumIncome") != null) {
                    accumu_earnings = mData.get("cumIncome").toString();
                    // cumIncome must be numeric text, or parseDouble throws. When the key is
                    // absent, the value sent to the detail screen stays "0.00".
                    accumu_double = Double.parseDouble(accumu_earnings);
                    tvFreezeBalance.setText(df.format(accumu_double));
                } else {
                    accumu_earnings = "0.00";
                }
                if (mData.get("recommend") != null) {
                    recommend = mData.get("recommend").toString();
                }
                if (mData.get("signInUrl") != null) {
                    signInUrl = mData.get("signInUrl").toString();
                }
                if (mData.get("inviteUrl") != null) {
                    inviteUrl = mData.get("inviteUrl").toString();
                }
                if (mData.get("LevelName") != null) {
                    tvVip.setVisibility(View.VISIBLE);
                    LevelName = mData.get("LevelName").toString();
                    tvVip.setText(LevelName);
                }

                // Set only after a successful account load. The member entry reads it to decide
                // whether to send the user back to login.
                isUserActive = true;
                if (mData.get("zongCoin") != null) {
                    mZongCoin = mData.get("zongCoin").toString();
                    tvCurrency.setText("粽币：" + mZongCoin + "个");
                }

                // A null or "0" maximum award falls back to the generic welfare text.
                if (user.getContinueMaxAward() != null && !user.getContinueMaxAward().equals("0")) {
                    tvVote.setText("最高可补贴" + user.getContinueMaxAward() + "元");
                } else {
                    tvVote.setText("限时福利，出借即享");
                }

                // The banner row is shown only when the banner JSON is present and has a non-empty
                // image. Otherwise it is hidden, so a previous banner never lingers.
                if (mData.get("banner") != null && mData.get("banner").toString().length() > 0) {
                    BannerBean bannerBean = new Gson().fromJson(mData.get("banner").toString(), BannerBean.class);
                    if (!TextUtils.isEmpty(bannerBean.getImage())) {
                        setBanner(bannerBean);
                        lLBanner.setVisibility(View.VISIBLE);
                    } else {
                        lLBanner.setVisibility(View.GONE);
                    }
                } else {
                    lLBanner.setVisibility(View.GONE);
                }
                MobclickAgent.onProfileSignIn("用户账号", user.getUserName());

                ImageManager.getInstance().displayImage(PersonUtils.getImgPath(user.getUserPhoto()), ivAvatar, ImageManager.getMemoryCacheOptions());
                imageUrl1 = user.getUserPhoto();

            } else if (JSONManager.getError(jobj) == -3) {
                Toast.makeText(fa, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                BaseApplication.getInstance().clearUserInfo();
                UIManager.switcher(fa, LoginExerciseActivity.class);
            } else {
                Toast.makeText(fa, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
                BaseApplication.getInstance().clearUserInfo();
                UIManager.switcher(fa, LoginExerciseActivity.class);
            }
        }
    };
    private String recommend;

    private Response.ErrorListener error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            DataHandler.errorHandler(fa, error);
        }
    };
    boolean isUserActive = false;

    private void getAccountInfo() {
        Map<String, String> map = DataHandler.getNewParameters("175");
        BaseApplication ba = (BaseApplication) fa.getApplication();
        // The request is sent only for a logged-in user, and nothing happens otherwise.
        if (ba.getUser_2().isLogged()) {
            map.put("type", "0");
            map.put("id", ba.getUser_2().getId());
            JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, succeedRespon, error);
            // 设置超时时间和重试次数
            request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
            requen.add(request);
        }
    }

    private void initData() {
        setMessageNum(ba.getMsgUnreadCount());
        getAccountInfo();
    }

    private void setBanner(final BannerBean bannerBean) {
        ivBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = bannerBean.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(fa, BaseWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });

        // The banner's image path is relative and is appended to this host.
        ImageLoader.getInstance().displayImage(DataHandler.DOMAIN + bannerBean.getImage(), ivBanner, ImageManager.getMemoryCacheOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Layout is redone only when the loaded height differs from the last one, so
                // reloading the same image leaves the view alone.
                if (mHeigth != loadedImage.getHeight()) {
                    mHeigth = loadedImage.getHeight();
                    // Scales the banner to the full screen width and keeps its aspect ratio. With
                    // a 1080 px screen and a 720x240 image, the ratio is 1.5 and the height
                    // becomes 360 px.
                    float ratio = (float) screenWidth / (loadedImage.getWidth());
                    float imageHeight = loadedImage.getHeight() * ratio;
                    final ViewGroup.LayoutParams lp = ivBanner.getLayoutParams();
                    lp.width = screenWidth;
                    lp.height = (int) imageHeight;
                    // The new size is applied through post, so it runs from the view's message
                    // queue rather than inside the loader callback.
                    ivBanner.post(new Runnable() {
                        @Override
                        public void run() {
                            ivBanner.setLayoutParams(lp);
                        }
                    });
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    @Override
    public void onClick(View arg0) {

        // Any click while logged out opens login for a result with request code 1, and no other
        // action runs.
        if (!BaseApplication.getInstance().getUser_2().isLogged()) {
            Intent intent = new Intent(fa, LoginExerciseActivity.class);
            startActivityForResult(intent, 1);
            return;
        }

        switch (arg0.getId()) {
            case R.id.fl_message:
                UIManager.switcher(fa, MessageCenterActivity.class);
                break;
            //系统设置
            case R.id.iv_setting:
                Intent setup = new Intent(fa, AccountSecurityActivity.class);
                setup.putExtra("isCccount", isCccount);
                startActivity(setup);
                //退出客服账号
                Unicorn.setUserInfo(null);
                Unicorn.logout();
                break;
            //个人资料
            case R.id.iv_avatar:
                Intent it_image = new Intent(fa, PersonSetActivity.class);
                it_image.putExtra("imageUrl1", imageUrl1);
                startActivity(it_image);
                break;

            case R.id.tv_vip:
                // 跳转到VIP
                Intent intentVip = new Intent(getActivity(), BaseWebActivity.class);
                intentVip.putExtra("url", "/public/weixinNew/index.html#/vip");
                startActivity(intentVip);
                break;

            case R.id.tv_currency:
                Intent currency = new Intent(getActivity(), BaseWebActivity.class);
                currency.putExtra("url", "/public/weixinNew/index.html#/myZongCoin");
                startActivity(currency);
                break;

            //资产明细
            case R.id.assets_ll:
            case R.id.earnings_ll:
            case R.id.balance_ll:
                Intent assets_ll = new Intent(fa, QueryDetailedActivity.class);
                assets_ll.putExtra("accumu_earnings", accumu_earnings);
                startActivity(assets_ll);
                break;
            //定期理财
            case R.id.bt_financial:
                // tag must be set before the request, because the open-account response reads it
                // to choose the destination.
                tag = "1";
                checkOpenAccount();
                break;
            //绑定银行卡
            case R.id.tv_bank_card:
                tag = "2";
                checkOpenAccount();
                break;

            case R.id.tv_member:
                if (!isUserActive) {
                    Toast.makeText(fa, "登录超时，请重新登录", Toast.LENGTH_SHORT).show();
                    BaseApplication.getInstance().clearUserInfo();
                    UIManager.switcher(fa, LoginExerciseActivity.class);
                    break;
                }
                Intent intent = new Intent(getActivity(), BaseWebActivity.class);
                intent.putExtra("url", "/public/weixinNew/index.html#/vip");
                startActivity(intent);
                break;
            //续投记录
            case R.id.cc_continue:
                Intent inVote = new Intent(getActivity(), BaseWebActivity.class);
                inVote.putExtra("url", "/public/weixinNew/index.html#/invest/continueRecord");
                startActivity(inVote);
                break;
            case R.id.tv_investment:
                UIManager.switcher(fa, RegularInvestMainActivity.class);
                break;
            //回款计划
            case R.id.tv_payback_plan:
                UIManager.switcher(fa, BackPaymentPlanActivity.class);
                break;
            //交易明细
            case R.id.tv_trading_record:
                Intent record = new Intent(getActivity(), BaseWebActivity.class);
                record.putExtra("url", "/public/weixinNew/index.html#/account/dealRecord");
                startActivity(record);
                break;
            //福利中心
            case R.id.tv_welfare:
                Intent toWelfare = new Intent(getActivity(), BaseWebActivity.class);
                toWelfare.putExtra("url", "/public/weixinNew/index.html#/coupon");
                startActivity(toWelfare);
                break;
            //邀请好友
            case R.id.tv_invitation:
                Intent intent1 = new Intent();
                if (!BaseApplication.getInstance().getUser_2().isLogged()) {
                    intent1.setClass(fa, LoginExerciseActivity.class);
                    startActivityForResult(intent1, 1);
                    break;
                }
                // An empty inviteUrl, for example before account info loads, makes this click do
                // nothing. The same holds for signInUrl below.
                if (!TextUtils.isEmpty(inviteUrl)) {
                    intent1.setClass(fa, BaseWebActivity.class);
                    intent1.putExtra("url", inviteUrl);
                    startActivity(intent1);
                }
                break;
            //每日签到
            case R.id.tv_sign_in:
                Intent intent2 = new Intent();
                if (!BaseApplication.getInstance().getUser_2().isLogged()) {
                    intent2.setClass(fa, LoginExerciseActivity.class);
                    startActivityForResult(intent2, 1);
                    break;
                }
                if (!TextUtils.isEmpty(signInUrl)) {
                    intent2.setClass(fa, BaseWebActivity.class);
                    intent2.putExtra("url", signInUrl);
                    startActivity(intent2);
                }
                break;
            //联系我们
            case R.id.tv_contact_us:
                Intent brow = new Intent(fa, ContactUsActivity.class);
                startActivity(brow);
                break;
        }
    }

    //每次点击理财或者绑卡 先向后台询问是否开通了存管账户
    private void checkOpenAccount() {
        Map<String, String> map = new HashMap<>();
        BaseApplication ba = (BaseApplication) fa.getApplication();
        if (ba.getUser_2().isLogged()) {
            map.put("userId", ba.getUser_2().getId());
            JsonObjectRequest request = new JsonObjectRequest(DataHandler.getNewBuildUrl(map, "/payment/fy/isAddSHBank"), null, openAccountSucceedRespon, error);
            // 设置超时时间和重试次数
            request.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
            requen.add(request);
        }
    }

    private Response.Listener<JSONObject> openAccountSucceedRespon = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
            // "1" means the depository account is not open, so the bank check page opens. "-1"
            // means it is open and tag picks the next screen. Any other code is ignored without
            // feedback.
            String code = jobj.optString("error");
            if ("1".equals(code)) {
                Intent intent = new Intent(getActivity(), BaseWebActivity.class).putExtra("url", "/front/account/checkFyBank?tpl=0");
                startActivity(intent);
                return;
            }
            if ("-1".equals(code)) {
                //定期
                if ("1".equals(tag)) {
                    Intent it = new Intent(fa, TopupAndWithdrawalActivity.class);
                    // balanceNum stays null until an account info response has succeeded.
                    it.putExtra("balanceNum", balanceNum);
                    startActivity(it);
                } else {
                    startActivity(new Intent(getContext(), BaseWebActivity.class).putExtra("url", "/wechat/home/bankManage?").putExtra("isGoToInvestment", true));
                }
            }
        }
    };

    //查询是否为老用户，是则弹出老账户提示
    private void isOldUserRequest() {
        Map<String, String> map = new HashMap<>();
        BaseApplication ba = (BaseApplication) fa.getApplication();
        if (ba.getUser_2().isLogged()) {
            map.put("userId", ba.getUser_2().getId());
            JsonObjectRequest request = new JsonObjectRequest(DataHandler.getNewBuildUrl(map, "/payment/fy/isOldUser"), null, isOldUserSucceedRespon, error);
            // 设置超时时间和重试次数
            request.setRetryPolicy(new DefaultRetryPolicy(55000, 1, 1.0f));
            requen.add(request);
        }
    }

    private Response.Listener<JSONObject> isOldUserSucceedRespon = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
            String code = jobj.optString("error");
            String msg = jobj.optString("msg");
            // The popup appears only when the code is -1 and the message contains this phrase.
            // Matching the code alone is not enough.
            if ("-1".equals(code) && msg.contains("该用户为老用户")) {
                oldAccountLoginPopuwindow = new OldAccountLoginPopuwindow(getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        oldAccountLoginPopuwindow.dismiss();
                    }
                }, handler);
                oldAccountLoginPopuwindow.showAtLocation(viewContent, Gravity.CENTER, 0, 0);
                oldAccountLoginPopuwindow.setBackgroundDrawable(new PaintDrawable());
                oldAccountLoginPopuwindow.setFocusable(true);
                oldAccountLoginPopuwindow.setOutsideTouchable(true);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的账户");
        // Account data and the unread flag are reloaded on every resume.
        initData();
        // A new popup is built on each resume. It is shown only once per registration, because the
        // flag is cleared right after showing.
        pup = new RegisterCashbonusPopuwindow(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pup.dismiss();
                Intent intent = new Intent(getActivity(), BaseWebActivity.class).putExtra("url", "/front/account/checkFyBank?tpl=0");
                startActivity(intent);
            }
        }, handler);
        if (BaseApplication.getInstance().isRegisterGoto()) {
            pup.showAtLocation(ivAvatar, Gravity.BOTTOM, 0, 0);
            BaseApplication.getInstance().setRegisterGoto(false);
        }
        // getAccountInfo sends nothing when logged out, so the views are reset here; otherwise the
        // last user's figures would stay.
        if (!BaseApplication.getInstance().getUser_2().isLogged()) {
            setExit();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The first time the fragment becomes visible this is skipped. Every later visible
            // switch fetches the unread count again.
            if (isFirst) {
                isFirst = false;
            } else {
                changeUnreadNum();
            }
        }
    }

    private void changeUnreadNum() {
        if (ba.getUser_2().isLogged()) {
            RequestQueue requen = BaseApplication.getInstance().getRequestQueue();
            Map<String, String> paraMap = DataHandler.getNewParameters("244");
            paraMap.put("userId", BaseApplication.getInstance().getUser_2().getId());
            paraMap.put("pageNum", "1");
            // Only unreadCount is read from the reply, so one record per page is enough.
            paraMap.put("pageSize", "1");
            paraMap.put("appType", "1");

            DataHandler.sendTrueRequest(requen, paraMap, getContext(), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    JSONObject jobj = (JSONObject) msg.obj;
                    // Any error reply resets the stored and shown unread count to 0.
                    int unreadCount = 0;
                    if (JSONManager.getError(jobj) == -1) {
                        unreadCount = JSONManager.getInt(jobj, "unreadCount");
                    }
                    BaseApplication.getInstance().setMsgUnreadCount(unreadCount);
                    setMessageNum(unreadCount);
                }
            }, false);
        }
    }

    private void setMessageNum(int unreadCount) {
        // Zero or negative counts hide the indicator.
        if (unreadCount > 0) {
            tvMessageNum.setVisibility(View.VISIBLE);
        } else {
            tvMessageNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的账户");
    }

    private void setExit() {
        tvName.setText("");
        clUserInfo.setVisibility(View.GONE);
        tvLogin.setVisibility(View.VISIBLE);
        tvVip.setVisibility(View.GONE);
        tvBalanceSum.setText("0.00");
        tvUserBalance.setText("0.00");
        tvFreezeBalance.setText("0.00");
        tvVote.setText("");
        // Restores the default avatar after a logout, replacing the last user's photo.
        ivAvatar.setImageDrawable(getResources().getDrawable(R.mipmap.ic_my_avatar));
    }

    @NonNull
    public static String md5s(String user) {
        String result;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(user.getBytes());
            byte[] b = md.digest();
            int i;
            StringBuffer buffer = new StringBuffer("");
            // Each digest byte becomes two lowercase hex digits. The byte -1 is shifted to 255 and
            // gives "ff", and the byte 10 gives "0a" through the padding below. MD5's 16 bytes
            // always give 32 characters.
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buffer.append("0");
                buffer.append(Integer.toHexString(i));
            }
            result = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            result = "";
            e.printStackTrace();
        }
        return result;
    }

    public BroadcastReceiver refreshAccountFragmentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initData(); // 重新加载数据
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        IntentFilter intentFilter = new IntentFilter();
        // This action must match the one used by the broadcast sender, or no refresh arrives.
        intentFilter.addAction("com.example.broadcasttest.RefreshAccountFragment"); // 添加这个广播的Action
        //注册广播
        getActivity().registerReceiver(refreshAccountFragmentReceiver, intentFilter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The receiver is registered in onAttach and removed in onDetach, so the two calls must
        // stay paired.
        getActivity().unregisterReceiver(refreshAccountFragmentReceiver);
    }
}
