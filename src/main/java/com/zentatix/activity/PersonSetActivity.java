/*
 * The avatar is replaced in three steps. A tap launches the gallery picker, onActivityResult turns
 * the returned Uri into a file path and starts the upload, and uploadHandler gets the outcome,
 * shows a toast and on success displays the returned filename.
 */
package com.zentatix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.engine.DataHandler;
import com.zentatix.manager.ImageManager;
import com.zentatix.manager.PersonUtils;
import com.zentatix.manager.StringManager;
import com.zentatix.manager.TitleManager;

/**
 * 个人资料: the avatar (extra imageUrl1, the account's userPhoto) and the masked account name;
 * tapping the avatar picks a picture from the gallery and uploads it as the new head image
 * (DataHandler.sendUploadheadRequest, /app/uploadUserPhoto).
 */
public class PersonSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that ties the picker's result back to this screen in onActivityResult.
     */
    private static final int REQUEST_PICK = 1;
    private ImageView ivAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_set);
        TitleManager.showTitle(this, null, "个人资料", true, 0, R.string.tv_back, 0);
        ivAvatar = (ImageView) findViewById(R.id.iv_person_avatar);
        ivAvatar.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_person_name))
                .setText(StringManager.getPhoStar(BaseApplication.getInstance().getUser_2().getUserName()));
        showAvatar(getIntent().getStringExtra("imageUrl1"));
    }

    private void showAvatar(String path) {
        // A null or empty path is skipped, which leaves whatever the image view already shows.
        if (path != null && path.length() > 0) {
            ImageManager.getInstance().displayImage(PersonUtils.getImgPath(path), ivAvatar, ImageManager.getMemoryCacheOptions());
        }
    }

    @Override
    public void onClick(View v) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick and a result without a Uri are all ignored without
        // a message.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = getPath(data.getData());
        if (path == null) {
            Toast.makeText(this, "无法读取该图片", Toast.LENGTH_SHORT).show();
            return;
        }
        DataHandler.sendUploadheadRequest(this, true, uploadHandler, path, "1",
                BaseApplication.getInstance().getUser_2().getId());
    }

    private String getPath(Uri uri) {
        // A file Uri already carries the path. Other Uris are looked up through the media store's
        // DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // A null cursor means the picture cannot be resolved, and the caller shows "无法读取该图片".
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor also yields null, and the finally block closes the cursor in every
            // case.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 200 counts as success. On success the bundle's filename is shown as the
            // new avatar, and any other value only reports failure.
            if (msg.what == 200) {
                // fa is this activity, used as the toast's context.
                Toast.makeText(fa, "头像上传成功", Toast.LENGTH_SHORT).show();
                showAvatar(msg.getData().getString("filename"));
            } else {
                Toast.makeText(fa, "头像上传失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
