/*
 * Navigation and dialog helpers shared across activities. switcher builds an Intent for a class,
 * copies a parameter map into its extras by each value's runtime type, and starts it.
 * getLoadingDialog and getActionSheet only build dialogs, leaving show to the caller.
 * getLoginDialog shows its alert itself and opens the login page when the user confirms.
 */
package com.zentatix.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentatix.R;
import com.zentatix.activity.TopupAndWithdrawalActivity;
import com.zentatix.activity.user.activity.LoginExerciseActivity;

import java.io.Serializable;
import java.util.Map;

/**
 * 界面跳转与常用对话框
 */
public class UIManager {

    /** 打开页面 */
    public static void switcher(Context context, Class<?> cls) {
        switcher(context, cls, null);
    }

    /**
     * 打开页面，map 中的每一项按值的类型放入 Intent extras（Integer 用 getInt 读，String 用 getString 读）
     */
    public static void switcher(Context context, Class<?> cls, Map<String, ?> params) {
        Intent intent = new Intent(context, cls);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                putExtra(intent, entry.getKey(), entry.getValue());
            }
        }
        // Starting an activity from a context that is not an Activity, such as an application or
        // service context, needs FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void putExtra(Intent intent, String key, Object value) {
        // Null values are dropped, so the receiver sees the key as absent and falls back to its
        // own default.
        if (value == null) {
            return;
        }
        // Order matters here. The boxed types are also Serializable, so matching them first picks
        // the typed putExtra overload. Parcelable is checked before Serializable, so a class
        // implementing both is put as Parcelable. Example: {id=7, name=x} gives an int extra and a
        // String extra.
        if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (Long) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (Double) value);
        } else if (value instanceof Float) {
            intent.putExtra(key, (Float) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else {
            // Any other type travels as its toString text, so the receiver must read it with
            // getStringExtra.
            intent.putExtra(key, value.toString());
        }
    }

    /** 余额不足时去充值 */
    public static void switch2Recharge(Activity activity) {
        switcher(activity, TopupAndWithdrawalActivity.class);
    }

    /** 加载中对话框，由调用者 show */
    public static Dialog getLoadingDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 16 dp to pixels; at density 2 this is 32 px. It pads the layout and separates
        // the spinner from the text.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText(msg);
        tv.setPadding(pad, 0, 0, 0);
        layout.addView(tv);
        dialog.setContentView(layout);
        return dialog;
    }

    public static Dialog getLoadingDialog(Context context, int msgRes) {
        // The id is resolved through the context first; an unknown id throws
        // Resources.NotFoundException.
        return getLoadingDialog(context, context.getString(msgRes));
    }

    /**
     * 未登录或登录过期的提示，"去登录" 打开登录页
     */
    public static Dialog getLoginDialog(final Activity activity, int msgRes) {
        // A null or finishing activity gets no dialog and a null return, so callers must check for
        // null before using the result.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(msgRes)
                .setNegativeButton("取消", null)
                .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(activity, LoginExerciseActivity.class));
                    }
                })
                .create();
        // Unlike the other builders here, this one shows the alert before returning it, so callers
        // must not call show again.
        dialog.show();
        return dialog;
    }

    /**
     * 底部弹出的操作菜单。context 实现了 View.OnClickListener 时，菜单中的拍照(action_take)、
     * 相册(action_pick)项交给它处理
     */
    public static Dialog getActionSheet(Context context, View view) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setContentView(view);
        // A tap outside the sheet cancels it.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Bottom gravity with full width and wrapped height places the dialog as a sheet along
            // the screen's bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Both items share the context's listener, which receives the tapped View and can tell the
        // two apart by id. Dismissing the sheet after a choice is left to that listener.
        if (context instanceof View.OnClickListener) {
            View.OnClickListener listener = (View.OnClickListener) context;
            View take = view.findViewById(R.id.action_take);
            if (take != null) {
                take.setOnClickListener(listener);
            }
            View pick = view.findViewById(R.id.action_pick);
            if (pick != null) {
                pick.setOnClickListener(listener);
            }
        }
        return dialog;
    }
}
