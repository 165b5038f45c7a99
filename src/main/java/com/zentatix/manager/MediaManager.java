/*
 * Starts a camera capture or a gallery pick from an Activity. Once the caller forwards its own
 * onActivityResult here, it posts the chosen image's local file path to a Handler as MSG_IMAGE.
 * The camera route writes to a file whose location is held in the static cameraFile between the
 * two calls. The album route copies the returned content Uri into the cache directory. Cancelled
 * or empty results post nothing.
 */
package com.zentatix.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照 / 相册取图。结果通过 onActivityResult 以 what=3、obj=图片文件路径 交给 handler
 */
public class MediaManager {

    public static final int REQUEST_CAMERA = 0;
    public static final int REQUEST_ALBUM = 1;
    public static final int MSG_IMAGE = 3;

    /**
     * Shared by every caller: starting a second capture before the first result arrives replaces
     * this, so only the latest file is checked.
     */
    private static File cameraFile;

    public static void getPhotoFromCamera(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable, and the cache
        // directory is used instead. That directory must also be covered by the FileProvider's
        // configured paths, or getUriForFile rejects the file.
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        dir.mkdirs();
        cameraFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        // The authority must match the one the app declares for its FileProvider; otherwise no
        // provider is found for the file.
        Uri uri = FileProvider.getUriForFile(activity, "com.zentatix.fileprovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The write grant lets the camera app save through the content Uri; the file appears on
        // disk only once it does.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void getPhotoFromAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public static void onActivityResult(Activity activity, Handler handler, int requestCode, int resultCode,
                                        Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path = null;
        // exists() confirms that the camera app actually wrote the photo, since this code never
        // creates the file itself.
        if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.exists()) {
            path = cameraFile.getAbsolutePath();
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            path = copyToCache(activity, data.getData());
        }
        if (path != null) {
            handler.sendMessage(handler.obtainMessage(MSG_IMAGE, path));
        }
    }

    /** 相册返回的是 content Uri，复制成本地文件以便上传 */
    private static String copyToCache(Activity activity, Uri uri) {
        // The name is built from the current time in milliseconds and always ends in .jpg,
        // whatever the picked image's real format is.
        File out = new File(activity.getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream os = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            // Any failure is logged and reported as null, so onActivityResult sends no message.
            L.e("MediaManager copy failed: " + e.getMessage());
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (os != null) os.close();
            } catch (Exception ignored) {
            }
        }
    }
}
