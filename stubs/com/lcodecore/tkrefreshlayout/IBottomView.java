/* Stand-in for TwinklingRefreshLayout's IBottomView (not served by any registry here): the view shown below the
   content while it is pulled up and while more is loaded. */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    /** fraction is the pulled height over bottomHeight (1 = far enough to load more). */
    void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight);

    void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight);

    void startAnim(float maxBottomHeight, float bottomHeight);

    void onFinish();

    void reset();
}
