/*
 * Offers an app update described by the content array and downloads the APK on request. Clicking
 * update checks the storage write permission, then downloads at once on Wi-Fi, or first shows a
 * mobile-data warning panel with continue and cancel buttons. The download runs on a background
 * thread that writes the file to external storage, advances the progress bar and sends message 3
 * to mHandler at end of stream. It then restores the buttons on the main thread. Cancel choices
 * reach mHandler as message 0 or 1, depending on content[3].
 */
package com.zentatix.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zentatix.R;
import com.zentatix.utils.FileUtils;
import com.zentatix.utils.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvUpdate;
    private Context mContext;
    /**
     * Read by index: 0 is the version in the title, 1 the body text, 2 the download URL, and 3 is
     * compared with "1" to choose the cancel behaviour.
     */
    private String[] content;
    /**
     * Bound to the main looper so the download thread can post view changes back to the UI thread.
     */
    private Handler m_mainHandler;
    /**
     * Supplied by the caller; it receives message codes 0, 1 and 3 from this dialog.
     */
    private Handler mHandler;
    String m_appNameStr;
    private LinearLayout llUpdate;
    private View viewLine;
    private ProgressBar pgUpdate;
    private OnCloseListener listener;
    private ViewStub vsContent;
    private ViewStub vsNetworkRemind;

    /**
     * Leaves content and mHandler unset; the five-argument constructor supplies what initView and
     * onClick read.
     */
    public UpdateDialog(Context context) {
        super(context);
        mContext = context;
    }

    public UpdateDialog(Context context, int themeResId, String[] content, Handler mHandler,
                        OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.mHandler = mHandler;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_layout);
        // Touches outside do not close the dialog, and once a download starts the back key is
        // blocked as well.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        vsContent = (ViewStub) findViewById(R.id.vs_content);
        // The content stub is inflated at once. The network-remind stub is only looked up here; it
        // is inflated when onClick first makes it visible, and only after that can its views be
        // found.
        vsContent.inflate();
        m_appNameStr = "hzed.apk";
        m_mainHandler = new Handler(Looper.getMainLooper());
        llUpdate = (LinearLayout) findViewById(R.id.ll_update);
        viewLine = findViewById(R.id.view_line);
        pgUpdate = (ProgressBar) findViewById(R.id.pg_update);
        pgUpdate.setIndeterminate(false);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvUpdate = (TextView) findViewById(R.id.tv_update);
        tvCancel.setOnClickListener(this);
        tvUpdate.setOnClickListener(this);
        tvTitle.setText(Html.fromHtml("<font color='#2381f9'>发现新版本</font>" + "<font color='#F37215'> V" + content[0] + "</font>"));
        tvContent.setText(content[1]);
        vsNetworkRemind = (ViewStub) findViewById(R.id.vs_network_remind);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Sends message 1 to mHandler when content[3] is "1", otherwise message 0; the
                // dialog itself is not dismissed here.
                if ("1".equals(content[3])) {
                    Message msg = Message.obtain(mHandler, 1);
                    msg.sendToTarget();
                } else {
                    Message msg = Message.obtain(mHandler, 0);
                    msg.sendToTarget();
                }
                break;
            case R.id.tv_update:
                // Without the write permission, a request is made with request code 1 and the
                // click ends there; mContext must be an Activity for that cast.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (NetworkUtil.isWifi(mContext)) {
                        // The dialog becomes non-cancelable, and the divider and buttons give way
                        // to the progress bar for the download.
                        setCancelable(false);
                        viewLine.setVisibility(View.GONE);
                        llUpdate.setVisibility(View.GONE);
                        pgUpdate.setVisibility(View.VISIBLE);
                        downFile(content[2]);
                    } else {
                        // Off Wi-Fi, the content panel is swapped for the warning panel. Its
                        // continue button starts the same download, and its cancel button either
                        // sends message 1 or returns to the content panel, depending on
                        // content[3].
                        vsNetworkRemind.setVisibility(View.VISIBLE);
                        vsContent.setVisibility(View.GONE);
                        TextView tvWarnContent = (TextView) findViewById(R.id.tv_warn_content);
                        Button btSure = (Button) findViewById(R.id.bt_sure);
                        Button btCancle = (Button) findViewById(R.id.bt_cancle);
                        tvWarnContent.setText("您将使用流量下载。如需WIFI下载，请开启WIFI后重试。");
                        btSure.setText("继续下载");
                        btSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                vsContent.setVisibility(View.VISIBLE);
                                vsNetworkRemind.setVisibility(View.GONE);
                                setCancelable(false);
                                viewLine.setVisibility(View.GONE);
                                llUpdate.setVisibility(View.GONE);
                                pgUpdate.setVisibility(View.VISIBLE);
                                downFile(content[2]);
                            }
                        });
                        btCancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ("1".equals(content[3])) {
                                    Message msg = Message.obtain(mHandler, 1);
                                    msg.sendToTarget();
                                } else {
                                    vsContent.setVisibility(View.VISIBLE);
                                    vsNetworkRemind.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                } else {
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]
                            {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on a new thread and does nothing unless external storage is mounted. After a finished
     * download or a caught URL or IO error, showDownLayout restores the buttons.
     */
    private void downFile(final String downUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        URL url = new URL(downUrl);
                        conn = (HttpURLConnection) url.openConnection();
                        // Asks for an uncompressed body so that getContentLength reports the bytes
                        // that will actually be read and can serve as the progress bar's maximum.
                        conn.setRequestProperty("Accept-Encoding", "identity");
                        conn.connect();
                        int length = conn.getContentLength();
                        Log.e("文件大小length", length + "");
                        pgUpdate.setMax(length);
                        is = conn.getInputStream();
                        File apkFile = new File(Environment.getExternalStorageDirectory(),
                                m_appNameStr);
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                        fos = new FileOutputStream(apkFile);
                        int count = 0;
                        byte[] buf = new byte[1024];
                        double progress = 0;
                        while (true) {
                            int numread = is.read(buf);
                            count += numread;
                            progress += numread;
                            // Progress is pushed only after more than 1% of length has arrived
                            // since the last push. For a length of 1,000,000, ten 1024-byte reads
                            // give 10240 bytes, or 1.024%, so the bar updates about every ten
                            // reads.
                            if (progress / (length * 1.0) * 100 > 1) {
                                pgUpdate.setProgress(count);
                                progress = 0;
                            }
                            // A read of 0 or -1 ends the loop: message 3 goes to mHandler, then
                            // the file is flushed and closed and the input closed before breaking
                            // out.
                            if (numread <= 0) {
                                Message msg = Message.obtain(mHandler, 3);
                                msg.sendToTarget();
                                fos.flush();
                                fos.close();
                                is.close();
                                break;
                            }
                            fos.write(buf, 0, numread);
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closes both again quietly so the streams are also released when an exception
                    // skipped the in-loop close.
                    FileUtils.closeQuietly(fos);
                    FileUtils.closeQuietly(is);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                showDownLayout();
            }
        }).start();
    }

    /**
     * Posted to the main thread because it changes views; it brings back the divider and buttons
     * and hides the progress bar.
     */
    private void showDownLayout() {
        m_mainHandler.post(new Runnable() {
            @Override
            public void run() {
                viewLine.setVisibility(View.VISIBLE);
                llUpdate.setVisibility(View.VISIBLE);
                pgUpdate.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Moves to the main thread before starting the install intent.
     */
    private void down(final File filePath) {
        m_mainHandler.post(new Runnable() {
            @Override
            public void run() {
                update(filePath);
            }
        });
    }

    private void update(File filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri data;
        // From API 24 on, a content URI from the app's FileProvider with a read grant is used,
        // because file URIs cannot be handed to another app there. Older versions get a plain file
        // URI.
        if (Build.VERSION.SDK_INT >= 24) {
            data = FileProvider.getUriForFile(mContext,
                    "com.zentatix.fileprovider", filePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            data = Uri.fromFile(filePath);
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
