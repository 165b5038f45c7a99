/*
 * Adapts the Unicorn image-loader interface to universal-image-loader's singleton, loading images
 * synchronously on the calling thread.
 */
package com.zentatix.qiyu;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * 七鱼客服使用的图片加载，基于 universal-image-loader
 */
public class UILImageLoader implements UnicornImageLoader {

    /** 同步加载图片，width/height 不大于 0 时按原图大小 */
    public Bitmap loadImageSync(String uri, int width, int height) {
        // A size is passed only when both dimensions are positive, so 200 by 0 passes null; the
        // call blocks until the image loads or fails.
        ImageSize size = width > 0 && height > 0 ? new ImageSize(width, height) : null;
        return ImageLoader.getInstance().loadImageSync(uri, size);
    }
}
