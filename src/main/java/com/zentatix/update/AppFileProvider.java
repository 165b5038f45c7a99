package com.zentatix.update;

import android.support.v4.content.FileProvider;

/**
 * Description:自定义FileProvider
 *
 */

public class AppFileProvider extends FileProvider {
}
