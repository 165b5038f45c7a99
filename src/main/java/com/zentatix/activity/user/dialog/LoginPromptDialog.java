/*
 * Shows a one-button login prompt with a message and a confirm button, built once in the
 * constructor. show() hands the dialog to showDialog, which uses a per-instance queue so that one
 * dialog from it is visible at a time, and moves to the next when the current one is dismissed.
 * Once a dialog is shown through showDialog, touching outside it no longer closes it, so the
 * button or dismiss() closes it.
 */
package com.zentatix.activity.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zentatix.R;

import java.util.LinkedList;

public class LoginPromptDialog {

    /**
     * Dialogs waiting to be shown, oldest first.
     */
    private LinkedList<Dialog> dialogQueue = new LinkedList<>();
    /**
     * Dialog now on screen from the queue, or null; null lets showDialog show the next one.
     */
    private Dialog currentDialog;

    private Dialog dialog;
    private TextView tv_content;
    private TextView tv_sure;

    private OnSureListener onSureListener;
    private OnCancelListener onCancelListener;


    public interface OnSureListener {
        void sure();
    }

    public void setOnSureListener(OnSureListener onSureListener) {
        this.onSureListener = onSureListener;
    }

    public interface OnCancelListener {
        void cancel();
    }

    public void setOnCanceListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public LoginPromptDialog(Context context) {
        dialog = new Dialog(context, R.style.remind_dialog);
        dialog.setContentView(R.layout.dialog_login_prompt);

        tv_content = dialog.findViewById(R.id.tv_content);
        tv_sure = dialog.findViewById(R.id.tv_sure);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);


        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the callback before closing; without a listener the button only dismisses.
                if (onSureListener != null) {
                    onSureListener.sure();
                }
                dismiss();
            }
        });
    }

    public void setContent(String content) {
        tv_content.setText(content);
    }

    public void setSureText(String sure) {
        tv_sure.setText(sure);
    }

    public void show() {
        // Skipped while visible, so the same dialog is not queued twice.
        if (dialog != null && !dialog.isShowing())
            showDialog(dialog);

    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public Dialog getCurrentDialog() {
        return currentDialog;
    }

    /**
     * Queues a non-null dialog and shows the queue head only when nothing is current; null just
     * advances. Example: dismissing the current dialog sets currentDialog to null and calls
     * showDialog(null), which shows the next queued dialog or leaves the slot empty.
     */
    public void showDialog(Dialog dialog) {
        if (dialog != null)
            dialogQueue.offer(dialog);
        if (currentDialog == null) {
            currentDialog = dialogQueue.poll();
            if (currentDialog != null) {
                currentDialog.show();
                // Overrides the constructor's touch-outside setting for every dialog shown here.
                currentDialog.setCanceledOnTouchOutside(false);
                currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        currentDialog = null;
                        showDialog(null);
                    }
                });
            }
        }
    }
}
