/*
 * Checks a server version code against the installed app's versionCode and, when the server's is
 * newer, offers to download the update APK. checkUpdate calls isUpdate and then showNoticeDialog.
 * showNoticeDialog first scans DownloadManager's running downloads and does nothing if one already
 * matches the APK file name. Otherwise it records the show time in SharedPreferences and opens a
 * non-cancelable dialog whose confirm button queues the download. The DownloadManager and file
 * name fields are set inside showNoticeDialog and read later by the confirm handler.
 */
package com.zentatix.update;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.zentatix.R;
import com.zentatix.manager.Utils;

/**
 * 下载应用类
 */

public class UpdateManager {

    public static final String ACTION_DOWNLOAD = "com.zentatix.download.complete";// 下载完成广播
    public static final String ACTION_CLICK = "com.zentatix.click.notification";// 点击通知栏广播
    private Context mContext;
    private DownloadManager dm;
    private String downPath;// 下载地址
    private String loadAppName;// 文件名

    public UpdateManager(Context context, String downPath) {
        mContext = context;
        this.downPath = downPath;
    }

    /**
     * 检测软件更新
     */
    public boolean checkUpdate(int code) {
        // Returns true whenever the server code is newer, even if showNoticeDialog then returns
        // early because the same APK is already downloading.
        boolean isUpdate = false;
        if (isUpdate(code)) {
            isUpdate = true;
            // 显示提示对话框
            showNoticeDialog();
        }
        return isUpdate;
    }

    /**
     * 判断服务端版本号是否高于当前客户端版本号
     *
     */
    private boolean isUpdate(int code) {
        // 当前版本号
        int versionCode = 0;
        // 当前包名
        String packageName = mContext.getPackageName();
        try {
            PackageInfo packageInfo = mContext.getPackageManager()
                    .getPackageInfo(packageName,
                            0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // If the package lookup fails, versionCode stays 0, so any positive server code counts as
        // newer; e.g. server 12 against installed 11 gives true, while 11 against 11 gives false.
        return code > versionCode;

    }

    /**
     * 显示软件更新对话框
     */
    private void showNoticeDialog() {
        try {
            loadAppName = "合众e贷_v1.5.5.apk";
            dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterByStatus(DownloadManager.STATUS_RUNNING);//  根据状态查询下载
            Cursor cursor = dm.query(query);
            // A download counts as a match when its source URI contains the APK file name, so a
            // running download from a URL ending in that name suppresses a second dialog and a
            // second enqueue.
            if (cursor != null && cursor.getCount() >= 1) {
                if (cursor.moveToFirst()) {
                    do {
                        String tar = cursor.getString(
                                cursor.getColumnIndex(DownloadManager.COLUMN_URI));
                        if (tar.contains(loadAppName)) {
                            cursor.close();
                            return; //  如果当前更新版本已经在下载中，则不做操作
                        }
                    } while (cursor.moveToNext());
                }
            }
            // Closes the cursor on the no-match path; the match path already closed it before
            // returning.
            if (cursor != null) {
                cursor.close();
            }
            SharedPreferences sp = mContext.getSharedPreferences("updatetime", Context.MODE_PRIVATE);
            // Stamped each time the dialog is about to be shown, before the user answers it.
            sp.edit().putLong("lastAppeared", System.currentTimeMillis()).apply();
            // 构造软件更新对话框
            new AlertDialog.Builder(mContext).setTitle("更新").setMessage("检测到新版本，是否进行更新？").setPositiveButton(
                    "确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            // 设置下载路径和文件名
                            DownloadManager.Request request =
                                    new DownloadManager.Request(Uri.parse(Utils.getImageUrl(downPath)));
                            // Saves under the public Downloads directory with the same fixed file
                            // name that the running-download check above looks for.
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                                    loadAppName);
                            request.setTitle("合众e贷");
                            // 设置通知栏显示状态
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            // 设置文件描述
                            request.setDescription(mContext.getResources().getString(R.string.app_name));
                            // 设置文件类型
                            request.setMimeType("application/vnd.android.package-archive");
                            // 加入下载队列
                            dm.enqueue(request);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                // Because setCancelable(false) is applied below, this button and the confirm
                // button are the only ways to close the dialog.
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                }
            }).setCancelable(false).create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
