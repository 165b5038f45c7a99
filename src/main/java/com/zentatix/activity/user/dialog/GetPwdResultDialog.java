/*
 * Shows a one-button result popup with a message, an icon and a confirm button, all built once in
 * the constructor from a layout. Callers set the text and icon, then call show(), which passes the
 * dialog to showDialog. showDialog keeps a per-instance queue so that only one dialog from it is
 * on screen at a time, and it shows the next one when the current one is dismissed. Pressing the
 * button runs the sure callback and then dismisses, which moves the queue forward.
 */
package com.zentatix.activity.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentatix.R;

import java.util.LinkedList;

public class GetPwdResultDialog {

    /**
     * Dialogs waiting their turn, oldest first; only showDialog adds to or takes from it.
     */
    private LinkedList<Dialog> dialogQueue = new LinkedList<>();
    /**
     * The queued dialog now on screen, or null when none is; null is what lets showDialog show the
     * next one.
     */
    private Dialog currentDialog;

    private Dialog dialog;
    private TextView tv_content;
    private ImageView iv_icon;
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

    public GetPwdResultDialog(Context context) {
        dialog = new Dialog(context, R.style.remind_dialog);
        dialog.setContentView(R.layout.dialog_getpwd_result);

        tv_content = dialog.findViewById(R.id.tv_content);
        tv_sure = dialog.findViewById(R.id.tv_sure);
        iv_icon = dialog.findViewById(R.id.iv_icon);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs while the dialog is still open, before dismiss(); with no
                // listener set, the button only closes the dialog.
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

    public void setImageView(boolean isCorrect) {
        // true picks the correct icon, false the sorry icon.
        if (isCorrect) {
            iv_icon.setImageResource(R.mipmap.ic_correct_logo);
        } else {
            iv_icon.setImageResource(R.mipmap.ic_sorry_logo);
        }

    }

    public void show() {
        // Does nothing when the dialog is already visible, so a repeated show() does not put the
        // same dialog in the queue twice.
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
     * Adds a non-null dialog to the queue, then shows the head of the queue only if nothing is
     * current; a null argument just advances the queue. Example: with A showing, showDialog(B)
     * queues B; dismissing A clears currentDialog and calls showDialog(null), which polls B and
     * shows it.
     */
    public void showDialog(Dialog dialog) {
        if (dialog != null)
            dialogQueue.offer(dialog);
        if (currentDialog == null) {
            currentDialog = dialogQueue.poll();
            if (currentDialog != null) {
                currentDialog.show();
                // Each shown dialog gets this listener, so any dismissal frees the slot and pulls
                // the next queued dialog.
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
