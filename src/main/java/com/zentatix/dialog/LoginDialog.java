/*
 * Wraps an AlertDialog that is shown immediately from the constructor with a custom layout. It
 * exposes setters for the message text and the single confirm button, plus a dismiss call.
 */
package com.zentatix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zentatix.R;

public class LoginDialog  {
    AlertDialog alertDialog;
    private TextView messageTv;
    private TextView tv_sure;
    private Context context;
    public LoginDialog(Context context){
        this.context=context;
        alertDialog = new AlertDialog.Builder(context).create();
        // The dialog is shown first so that the custom layout set next replaces the content the
        // AlertDialog installs when it is created.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.login_dialog);
        messageTv= (TextView) window.findViewById(R.id.login_dialog_message);
        tv_sure= (TextView) window.findViewById(R.id.tv_sure);
    }

    public void  setMessageTv(String message){
        messageTv.setText(message);
    }

    public void setPositiveButton(String str, View.OnClickListener onClick){
        tv_sure.setText(str);
        tv_sure.setOnClickListener(onClick);
    }

    public void dismiss(){
        alertDialog.dismiss();
    }
}
