/* Stand-in for the Qiyu SDK's OnBotEventListener (not served by any registry here): called when a link in a bot
   message is tapped; true means the app handled it. */
package com.qiyukf.unicorn.api;

import android.content.Context;

public interface OnBotEventListener {
    boolean onUrlClick(Context context, String url);
}
