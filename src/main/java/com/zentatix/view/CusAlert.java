/*
 * Dialog built through a nested fluent Builder that collects a title, a message and up to two
 * button labels with click listeners, then inflates a shared layout in create. Each button is
 * shown only when its label was set; a click calls the listener, if any, with the dialog and the
 * standard positive or negative button code, then dismisses the dialog. show is create followed by
 * Dialog.show.
 */
package com.zentatix.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentatix.R;

public class CusAlert extends Dialog {

    public CusAlert(Context context) {
        super(context);
    }

    protected CusAlert(Context context, boolean cancelable,
                       OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * dialogType is passed to Dialog as its theme resource, which is how the Builder applies its
     * theme.
     */
    public CusAlert(Context context, int dialogType) {
        super(context, dialogType);
    }

    public static class Builder {
        private Context context;
        private int theme;

        private String title;
        private String message;
        private String positiveText;
        private String negativeText;

        private OnClickListener positive;
        private OnClickListener negative;

        public Builder(Context context) {
            // Without a theme, dialogs use the dialog_float_base style.
            this(context, R.style.dialog_float_base);
        }

        public Builder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                                         OnClickListener listener) {
            // Setting a label is what makes a button visible; the listener may be null, in which
            // case a click only dismisses.
            this.positiveText = (String) context
                    .getText(positiveButtonText);
            this.positive = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positive = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         OnClickListener listener) {
            this.negativeText = (String) context
                    .getText(negativeButtonText);
            this.negative = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negative = listener;
            return this;
        }

        @SuppressLint("InflateParams")
        public CusAlert create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the CusAlert
            final CusAlert ca = new CusAlert(context, theme);
            // Inflated with a null parent, then set as the dialog's whole content view.
            View view = inflater
                    .inflate(R.layout.layout_common_dialog, null);
            ca.setContentView(view);
            View title_line = view.findViewById(R.id.title);
            TextView content = (TextView) view.findViewById(R.id.warn_content_tv);
            Button sure = (Button) view.findViewById(R.id.warn_sure_bt);
            Button cancle = (Button) view.findViewById(R.id.warn_cancle_bt);

            // set the CusAlert
            content.setText(message + "");
            // A null or empty title leaves the title text as declared in the layout.
            if (!TextUtils.isEmpty(title)) {
                TextView tl = (TextView) view.findViewById(R.id.dialog_title);
                tl.setText(title);
            }

            // A null label hides the button with GONE, so it takes no space in the layout.
            if (positiveText != null) {
                sure.setText(positiveText);
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs before dismiss, and ca is final so this handler can
                        // pass the dialog it belongs to.
                        if (positive != null) {
                            positive.onClick(ca, DialogInterface.BUTTON_POSITIVE);
                        }
                        ca.dismiss();
                    }
                });

            } else {
                sure.setVisibility(View.GONE);
            }

            if (negativeText != null) {
                cancle.setText(negativeText);
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negative != null) {
                            negative.onClick(ca, DialogInterface.BUTTON_NEGATIVE);
                        }
                        ca.dismiss();
                    }
                });

            } else {
                cancle.setVisibility(View.GONE);
            }

            // Each create call builds a new dialog from the current builder values, so one Builder
            // can produce several dialogs.
            return ca;
        }


        /**
         * Returns the shown dialog so the caller can dismiss it later.
         */
        public CusAlert show() {
            CusAlert dialog = create();
            dialog.show();
            return dialog;
        }

    }


}
