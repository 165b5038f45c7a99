/*
 * Asks the user to type a code shown as an image, with a message, an error line, an input box and
 * a confirm button. The image arrives as a comma-separated string whose base64 part is decoded
 * into a bitmap. The confirm button passes the typed text to the sure callback but leaves the
 * dialog open, so the caller either calls setError and keeps it up or calls dismiss(), which also
 * clears the input. Showing goes through a per-instance queue that shows one dialog at a time and
 * advances when the current one is dismissed.
 */
package com.zentatix.activity.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentatix.R;

import java.util.LinkedList;

public class WriteCodeDialog {

    /**
     * Dialogs waiting to be shown, oldest first; filled and drained only by showDialog.
     */
    private LinkedList<Dialog> dialogQueue = new LinkedList<>();
    /**
     * Dialog now on screen from the queue, or null when the next one may be shown.
     */
    private Dialog currentDialog;

    private Dialog dialog;
    private TextView tv_content;
    private TextView tv_sure;
    private TextView codeError;
    private EditText et_write_code;
    private ImageView iv_code;

    private OnSureListener onSureListener;
    private OnCancelListener onCancelListener;

    public interface OnSureListener {
        void sure(String code);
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

    public WriteCodeDialog(Context context) {
        dialog = new Dialog(context, R.style.remind_dialog);
        dialog.setContentView(R.layout.dialog_write_code);

        tv_content = dialog.findViewById(R.id.tv_content);
        tv_sure = dialog.findViewById(R.id.tv_sure);
        codeError = dialog.findViewById(R.id.tv_code_error);
        et_write_code = dialog.findViewById(R.id.et_write_code);
        iv_code = dialog.findViewById(R.id.iv_code);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);


        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSureListener != null) {
                    // Passes the current input, which may be an empty string; it does not dismiss,
                    // so the dialog stays open until dismiss() is called.
                    onSureListener.sure(et_write_code.getText().toString());
                }
            }
        });
    }

    public void setContent(String content) {
        tv_content.setText(content);
    }

    /**
     * Expects text of the form header,payload and decodes only the part after the first comma.
     * Example: for prefix,QUJD the string QUJD is base64-decoded. With no comma, the index error
     * is caught and the old image stays; bad base64 is caught the same way; bytes that are not an
     * image make decodeByteArray return null, which clears the image.
     */
    public void setImageVive(String imCode) {
        Log.e("codeBean 图片验证码11111--", imCode);
        //服务器返回的base64编码的图片，将其转为bitmap
        byte[] bitmapArray;
        try {
            bitmapArray = Base64.decode(imCode.split(",")[1], Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            //将获取的bitmap放到ImageView
            iv_code.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setSureText(String content) {
        tv_sure.setText(content);
    }

    public void setError(String error) {
        // Shows the error text; nothing here clears it, so it stays until set again.
        codeError.setText(error);
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            showDialog(dialog);
        }

    }

    public void dismiss() {
        // Clears the input only when the dialog was showing, so the next show starts with an empty
        // box.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            et_write_code.setText("");
        }
    }

    public Dialog getCurrentDialog() {
        return currentDialog;
    }

    /**
     * Queues a non-null dialog and shows the queue head only if nothing is current; null just
     * advances to the next queued dialog.
     */
    public void showDialog(Dialog dialog) {
        if (dialog != null)
            dialogQueue.offer(dialog);
        if (currentDialog == null) {
            currentDialog = dialogQueue.poll();
            if (currentDialog != null) {
                currentDialog.show();
                // Overrides the constructor's setting, so once shown the dialog does not close on
                // an outside touch.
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
