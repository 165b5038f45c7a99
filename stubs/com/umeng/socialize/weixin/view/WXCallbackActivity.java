/* Stand-in for Umeng share's WXCallbackActivity (not served by any registry here): the screen WeChat calls back into;
   with no WeChat here there is no reply to handle, so it closes at once. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
