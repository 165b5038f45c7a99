/*
 * Receives broadcasts from the JPush SDK and acts on them by action string. Registration and
 * connection changes are only logged, and each received notification raises a saved unread count
 * that is shown as a launcher badge. An opened notification becomes an activity launch: a redirect
 * object in its JSON extras picks a screen by numeric type, and without one the extras are shown
 * as a message. Where that message goes depends on whether the app is alive and in the foreground.
 * isLogin reroutes to the login screen, and printBundle only builds log text.
 */
package com.zentatix.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zentatix.BaseApplication;
import com.zentatix.activity.AnnouncementWebViewActivity;
import com.zentatix.activity.BaseWebActivity;
import com.zentatix.activity.BidDetailsCommonActivity;
import com.zentatix.activity.BidDetailsExpenseActivity;
import com.zentatix.activity.BidDetailsPlanActivity;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.MessageDetailActivity;
import com.zentatix.activity.MyMyBillRecordActivity;
import com.zentatix.activity.SplashActivity;
import com.zentatix.activity.user.activity.LoginExerciseActivity;
import com.zentatix.entity.EventMessage;
import com.zentatix.entity.MessageList;
import com.zentatix.utils.EventBusUtil;
import com.zentatix.utils.SystemUtils;

import java.util.Iterator;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

    private static final String TAG = "JIGUANG-Push";

    @Override
    public void onReceive(final Context context, Intent intent) {
        // One try wraps the whole handler, so any exception, including one from an intent with no
        // extras, is logged by the outer catch and the broadcast is otherwise ignored.
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs for every broadcast before the action is checked, so each extra,
            // including the parsed JSON of the notification extras, is written to the debug log.
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // The notification id is only logged; the badge logic below does not use it.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                final String PUSH_UNREAD_COUNT = "push_unread_count";
                SharedUtil sharedUtil = new SharedUtil(context);
                // SharedUtil keeps the unread count under push_unread_count, and each received
                // notification adds one: with nothing stored, the 0 passed as default gives 1, and
                // a stored 4 gives 5.
                int badgeCount = sharedUtil.getIntValueByKey(PUSH_UNREAD_COUNT, 0)+1;
                // The badge is applied only for a positive count, while the new count is saved
                // either way so the next notification builds on it.
                if (badgeCount > 0) {
                    ShortcutBadger.applyCount(context, badgeCount);
                }
                sharedUtil.saveIntValue(PUSH_UNREAD_COUNT,badgeCount);
                BaseApplication.isCleanBadger = true;
                // The extras are only logged here; acting on them waits until the notification is
                // opened.
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                Log.d(TAG, extras);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                // Both branches below parse the extras the same way and share the redirect cases.
                // When the app is not alive or not in the foreground, a plain message is stored on
                // the application and SplashActivity is opened, and the login checks for types 5
                // and 7 are written inline instead of calling isLogin.
                if (SystemUtils.isAppAlive(context, "com.zentatix") && SystemUtils.isAppOnForeground(context, "com.zentatix")) {
                    // Null or empty extras open nothing.
                    if (!TextUtils.isEmpty(extras)) {
                        Log.d(TAG, extras);
                        try {
                            // Extras that are not valid JSON throw here and the inner catch logs
                            // them, so no screen opens.
                            JSONObject extrasJson = new JSONObject(extras);
                            // mIntent starts without a component, and only a case that sets one
                            // gets it started after the switch; a redirect type with no case, such
                            // as 1, opens nothing.
                            Intent mIntent = new Intent();
                            //判断是否是重定向通知
                            if (extrasJson.opt("redirect") != null) {
                                // opt gives Java null only for a missing key, so any redirect
                                // entry takes this branch. optString yields its text whether it
                                // came as a string or a nested object, and Gson parses that into
                                // Redirect.
                                String redirectStr = extrasJson.optString("redirect");
                                Gson gson = new Gson();
                                Redirect redirect = gson.fromJson(redirectStr, Redirect.class);
                                // The redirect type is switched on as an Integer; if
                                // Integer.valueOf cannot convert it, the exception goes to the
                                // inner catch.
                                switch (Integer.valueOf(redirect.getType())) {
                                    // Type 0 opens the web screen with the redirect's href under
                                    // the url key.
                                    case 0:
                                        //点击打开指定的链接
                                        mIntent.setClass(context, BaseWebActivity.class).putExtra("url", redirect.getHref());
                                        break;

                                    case 2://点击打开首页
                                        // Type 2 sends the intent as a broadcast with action
                                        // TO_HOME and posts EventMessage(10, 0). Because setClass
                                        // gave it a component, the same intent is also started as
                                        // an activity after the switch. Type 3 does the same with
                                        // ACTION_FINANCE and 1.
                                        mIntent.setClass(context, MainActivityChange.class).setAction("TO_HOME");
                                        context.sendBroadcast(mIntent);
                                        EventBusUtil.post(new EventMessage<>(10, 0));
                                        break;

                                    case 3://点击打开理财详情页
                                        mIntent.setClass(context, MainActivityChange.class).setAction("ACTION_FINANCE");
                                        context.sendBroadcast(mIntent);
                                        EventBusUtil.post(new EventMessage<>(10, 1));
                                        break;

                                    case 4://满标跳转到投资详情页面
                                        // productType picks the detail screen for the id. A value
                                        // of 0 puts it as planBidId on the plan screen, and 1 or 2
                                        // put it as borrowId with product_id "0" or "1" on the
                                        // common or expense screen. Any other value sets no
                                        // component, so nothing opens. mBundle stays empty, so
                                        // putExtras adds no keys.
                                        Bundle mBundle = new Bundle();
                                        if (Integer.valueOf(redirect.getProductType()) == 0) {
                                            mIntent.putExtra("planBidId", redirect.getId());
                                            mIntent.putExtras(mBundle);
                                            mIntent.setClass(context, BidDetailsPlanActivity.class);

                                        } else if (Integer.valueOf(redirect.getProductType()) == 1) {
                                            mIntent.putExtra("borrowId", redirect.getId());
                                            mIntent.putExtra("product_id", "0");
                                            mIntent.putExtras(mBundle);
                                            mIntent.setClass(context, BidDetailsCommonActivity.class);

                                        } else if (Integer.valueOf(redirect.getProductType()) == 2) {
                                            mIntent.putExtra("borrowId", redirect.getId());
                                            mIntent.putExtra("product_id", "1");
                                            mIntent.putExtras(mBundle);
                                            mIntent.setClass(context, BidDetailsExpenseActivity.class);
                                        }
                                        break;

                                    case 5://我的投资-回款日历
                                        // isLogin points mIntent at the login screen and returns
                                        // false when the user is logged out, so the bill record
                                        // screen is set only for a logged-in user; either way a
                                        // component is set and the intent is started.
                                        if (isLogin(context,mIntent)) {
                                            mIntent.setClass(context, MyMyBillRecordActivity.class);
                                        }
                                        break;

                                    case 7://查看我的福利-我的优惠券
                                        // A logged-in user gets a separate intent that opens the
                                        // coupon page right away, leaving mIntent without a
                                        // component so the start after the switch is skipped; a
                                        // logged-out user gets the login screen through mIntent.
                                        if (isLogin(context,mIntent)) {
                                            Intent toWelfare = new Intent(context, BaseWebActivity.class);
                                            toWelfare.putExtra("url", "/public/weixinNew/index.html#/coupon");
                                            toWelfare.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(toWelfare);
                                        }
                                        break;

                                    case 10://查看公告详情
                                        // Type 10 passes the redirect id as usrid to the
                                        // announcement page, with a fixed title.
                                        mIntent.setClass(context, AnnouncementWebViewActivity.class);
                                        mIntent.putExtra("usrid", redirect.getId());
                                        mIntent.putExtra("title", "公告详情");
                                        break;
                                }
                            } else {
                                //消息通知
                                Bundle messageBundle = new Bundle();
                                // optString gives an empty string for a missing key, so absent
                                // fields reach MessageDetailActivity as empty text; createTime is
                                // stored under time.
                                messageBundle.putString("id", extrasJson.optString("id"));
                                messageBundle.putString("title", extrasJson.optString("title"));
                                messageBundle.putString("time", extrasJson.optString("createTime"));
                                messageBundle.putString("content", extrasJson.optString("content"));
                                mIntent.setClass(context, MessageDetailActivity.class);
                                mIntent.putExtras(messageBundle);
                            }
                            // a receiver's context starts activities only as a new task
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (mIntent.getComponent() != null) {
                                context.startActivity(mIntent);
                            }
                        } catch (Exception e) {
                            // Any failure while parsing or launching, JSON or not, ends here with
                            // the same log line, and nothing further is started.
                            Log.d(TAG, "Unexpected: extras is not a valid json", e);
                        }
                    }
                } else{
                    if (!TextUtils.isEmpty(extras)) {
                        Log.d(TAG, extras);
                        try {
                            JSONObject extrasJson = new JSONObject(extras);
                            Intent mIntent = new Intent();
                            //判断是否是重定向通知
                            if (extrasJson.opt("redirect") != null) {
                                String redirectStr = extrasJson.optString("redirect");
                                Gson gson = new Gson();
                                Redirect redirect = gson.fromJson(redirectStr, Redirect.class);
                                switch (Integer.valueOf(redirect.getType())) {
                                    case 0:
                                        //点击打开指定的链接
                                        mIntent.setClass(context, BaseWebActivity.class).putExtra("url", redirect.getHref());
                                        break;

                                    case 2://点击打开首页
                                        mIntent.setClass(context, MainActivityChange.class).setAction("TO_HOME");
                                        context.sendBroadcast(mIntent);
                                        EventBusUtil.post(new EventMessage<>(10, 0));
                                        break;

                                    case 3://点击打开理财详情页
                                        mIntent.setClass(context, MainActivityChange.class).setAction("ACTION_FINANCE");
                                        context.sendBroadcast(mIntent);
                                        EventBusUtil.post(new EventMessage<>(10, 1));
                                        break;

                                    case 4://满标跳转到投资详情页面
                                        // Here only product type 2 also adds the empty mBundle;
                                        // types 0 and 1 carry just their id extras, so the screens
                                        // receive the same extras as in the foreground branch.
                                        Bundle mBundle = new Bundle();
                                        if (Integer.valueOf(redirect.getProductType()) == 0) {
                                            mIntent.putExtra("planBidId", redirect.getId());
                                            mIntent.setClass(context, BidDetailsPlanActivity.class);

                                        } else if (Integer.valueOf(redirect.getProductType()) == 1) {
                                            mIntent.putExtra("borrowId", redirect.getId());
                                            mIntent.putExtra("product_id", "0");
                                            mIntent.setClass(context, BidDetailsCommonActivity.class);

                                        } else if (Integer.valueOf(redirect.getProductType()) == 2) {
                                            mIntent.putExtra("borrowId", redirect.getId());
                                            mIntent.putExtra("product_id", "1");
                                            mIntent.putExtras(mBundle);
                                            mIntent.setClass(context, BidDetailsExpenseActivity.class);
                                        }
                                        break;

                                    case 5://我的投资-回款日历
                                        // The check is written inline with the same effect as
                                        // isLogin: the login screen when logged out, the bill
                                        // record screen otherwise.
                                        if (!BaseApplication.getInstance().getUser_2().isLogged()) {
                                            mIntent.setClass(context, LoginExerciseActivity.class);
                                        } else {
                                            mIntent.setClass(context,  MyMyBillRecordActivity.class);
                                        }
                                        break;

                                    case 7://查看我的福利-我的优惠券
                                        // As in the foreground branch, a logged-in user gets the
                                        // coupon page through its own intent, and mIntent stays
                                        // unstarted.
                                        if (!BaseApplication.getInstance().getUser_2().isLogged()) {
                                            mIntent.setClass(context, LoginExerciseActivity.class);
                                        } else {
                                            Intent toWelfare = new Intent(context, BaseWebActivity.class);
                                            toWelfare.putExtra("url", "/public/weixinNew/index.html#/coupon");
                                            toWelfare.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(toWelfare);
                                        }
                                        break;

                                    case 10://查看公告详情
                                        mIntent.setClass(context, AnnouncementWebViewActivity.class);
                                        mIntent.putExtra("usrid", redirect.getId());
                                        mIntent.putExtra("title", "公告详情");
                                        break;
                                }
                            } else {
                                //消息通知
                                MessageList message = new MessageList();
                                // Instead of opening the detail screen, the message is stored on
                                // the application with setMessage and SplashActivity is started;
                                // createTime becomes the show time, and missing fields become
                                // empty strings.
                                message.setId(extrasJson.optString("id"));
                                message.setTitle(extrasJson.optString("title"));
                                message.setContent(extrasJson.optString("content"));
                                message.setCreateTimeShow(extrasJson.optString("createTime"));
                                BaseApplication.getInstance().setMessage(message);
                                mIntent.setClass(context, SplashActivity.class);
                            }
                            // a receiver's context starts activities only as a new task
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (mIntent.getComponent() != null) {
                                context.startActivity(mIntent);
                            }
                        } catch (Exception e) {
                            Log.d(TAG, "Unexpected: extras is not a valid json", e);
                        }
                    }
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // A missing connection extra reads as false.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        }catch (Exception e){
            Log.e(TAG, "[MyReceiver] onReceive failed", e);
        }
    }

    /**
     * Returns true for a logged-in user and leaves the intent untouched; otherwise it retargets
     * the given intent to LoginExerciseActivity and returns false, so callers set their own screen
     * only on true.
     */
    private boolean isLogin(Context context, Intent intent){
        boolean flag;
        if (!BaseApplication.getInstance().getUser_2().isLogged()) {
            flag = false;
            intent.setClass(context, LoginExerciseActivity.class);
        } else {
            flag = true;
        }
        return flag;
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Each extra becomes a line that begins with a newline. The notification id and connection
        // flag are read as int and boolean, and other keys as strings. The notification extras
        // become one line per JSON key, so {"id":"7"} adds key:cn.jpush.android.EXTRA, value: [id
        // - 7].
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // Null or empty notification extras add no line, only an info log.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed extras only log an error; lines already added and the remaining
                    // bundle keys are still returned.
                    Log.e(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }
}
