/*
 * Checks that external storage is mounted read-write and shows a short toast asking for a storage
 * card when it is not.
 */
package com.zentatix.utils.cammer;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

public class CammerFileUtils {

    /** 存储卡是否可用，不可用时提示 */
    public static boolean checkSDcard(Context context) {
        // Only MEDIA_MOUNTED passes; a card mounted read-only counts as unavailable.
        boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (!mounted) {
            Toast.makeText(context, "请插入存储卡", Toast.LENGTH_SHORT).show();
        }
        return mounted;
    }
}
