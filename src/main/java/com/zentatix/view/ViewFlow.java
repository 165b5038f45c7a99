package com.zentatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * A horizontal flow of views shown one at a time. Indicators (FlowIndicator) follow it through
 * {@link ViewSwitchListener}.
 */
public class ViewFlow extends ViewFlipper {

    /** Told when the flow has switched to another view. */
    public interface ViewSwitchListener {
        /**
         * @param view     the view now shown
         * @param position its position in the flow
         */
        void onSwitched(View view, int position);
    }

    public ViewFlow(Context context) {
        super(context);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
