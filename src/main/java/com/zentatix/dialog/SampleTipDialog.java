/*
 * Shows a two-button tip dialog with settable text and optional sure and cancel callbacks, where
 * each button runs its callback, if set, and then dismisses. Showing goes through a per-instance
 * queue. showDialog enqueues a dialog and shows the head only when nothing is current. The dismiss
 * listener it installs clears currentDialog and shows the next queued dialog.
 */
package com.zentatix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zentatix.R;

import java.util.LinkedList;

public class SampleTipDialog {
    private Dialog dialog;
    private TextView tv_content;
    private TextView tv_sure, tv_cancel;
    private OnSureListener onSureListener;
    private OnCancelListener onCancelListener;
    private LinkedList<Dialog> dialogQueue = new LinkedList<>();
    private Dialog currentDialog;

    public SampleTipDialog(Context context) {
        dialog = new Dialog(context, R.style.remind_dialog);
        dialog.setContentView(R.layout.dialog_common_tip01);
        tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
        tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSureListener != null) {
                    onSureListener.sure();
                }
                // The callback runs before dismiss, so it still sees the dialog showing.
                dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelListener != null) {
                    onCancelListener.cancel();
                }
                dismiss();

            }
        });
    }

    public void setOnSureListener(OnSureListener onSureListener) {
        this.onSureListener = onSureListener;
    }

    public void setOnCanceListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setContent(String content) {
        this.tv_content.setText(content);
    }

    public void setSureText(String content) {
        this.tv_sure.setText(content);
    }

    public void setCancelText(String content) {
        this.tv_cancel.setText(content);
    }

    public void show() {
        // Shows only when the dialog is not already visible, so repeated calls do not enqueue it
        // again while it is on screen.
        if (dialog == null) return;
        if (!dialog.isShowing()) {

            showDialog(dialog);
        }
    }

    public void dismiss() {
        if (dialog == null) return;

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public Dialog getCurrentDialog() {
        return currentDialog;
    }

    /**
     * A null argument enqueues nothing and only tries to show the next queued dialog; this is how
     * the dismiss listener advances the queue.
     */
    public void showDialog(Dialog dialog) {
        if (dialog != null) {
            dialogQueue.offer(dialog);
        }
        // Only one queued dialog is visible at a time; later ones wait until currentDialog is
        // cleared on dismiss.
        if (currentDialog == null) {
            currentDialog = dialogQueue.poll();
            if (currentDialog != null) {
                currentDialog.show();
                // Set after show(), this replaces any dismiss listener the dialog already had.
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

    public interface OnSureListener {
        void sure();
    }

    public interface OnCancelListener {
        void cancel();
    }
}
