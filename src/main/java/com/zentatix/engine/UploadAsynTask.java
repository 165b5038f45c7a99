/*
 * Posts one file with form fields as multipart/form-data on a background thread, parses the reply
 * as JSON and reports back on the main thread through an optional Handler. The context is used
 * only for the failure toast. The handler has to be set before the task finishes for the caller to
 * hear the outcome.
 */
package com.zentatix.engine;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zentatix.manager.L;
import com.zentatix.manager.ToastManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 上传文件。execute(url, 文件路径, type[, userId])：以 multipart/form-data POST，
 * 表单项 type、userId 和文件项 file。服务器返回 {"error":-1,"msg":...,"filename":...}；
 * 成功时 handler 收到 what=200，data 中 "filename" 为服务器保存的文件名，失败时 what=0、obj=提示。
 */
public class UploadAsynTask extends AsyncTask<String, Void, JSONObject> {

    private static final String BOUNDARY = "----zentatixUploadBoundary";

    private Context context;
    private Handler handler;

    public UploadAsynTask(Context context) {
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        String url = params[0].trim();
        File file = new File(params[1]);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The connection waits up to 20 s to connect and 60 s to read the reply.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(60000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // type is always sent, with an empty value when it is not given; userId is sent only
            // when a fourth parameter exists.
            writeField(out, "type", params.length > 2 ? params[2] : "");
            if (params.length > 3) {
                writeField(out, "userId", params[3]);
            }
            // Each part starts with "--" plus the boundary. The file part is named file and
            // carries the raw bytes as application/octet-stream.
            out.writeBytes("--" + BOUNDARY + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
            out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
            FileInputStream in = new FileInputStream(file);
            // The file is copied in 8 KB chunks so it never has to fit in memory. The same buffer
            // is reused later for the reply.
            byte[] buf = new byte[8192];
            int len;
            try {
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                in.close();
            }
            // The closing boundary ends with an extra "--", which marks the last part.
            out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
            out.flush();
            out.close();
            // For status 400 and above the body is read from the error stream, so a JSON error
            // reply from the server is still parsed.
            InputStream is = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            is.close();
            return new JSONObject(bos.toString("UTF-8"));
        } catch (Exception e) {
            L.e("UploadAsynTask: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void writeField(DataOutputStream out, String name, String value) throws java.io.IOException {
        out.writeBytes("--" + BOUNDARY + "\r\n");
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        // The value is written as UTF-8 bytes so that non-ASCII text arrives intact.
        out.write(value.getBytes("UTF-8"));
        out.writeBytes("\r\n");
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        // Success needs error to be exactly -1. optInt falls back to 0, so a reply missing error
        // or holding a non-numeric one takes the failure path.
        if (result != null && result.optInt("error", 0) == -1) {
            if (handler != null) {
                Message msg = handler.obtainMessage(200);
                Bundle data = new Bundle();
                data.putString("filename", result.optString("filename"));
                msg.setData(data);
                handler.sendMessage(msg);
            }
            return;
        }
        // On failure the server's msg is shown when present, otherwise 上传失败. The same text goes to
        // the handler as obj with what=0.
        String tip = result == null ? "上传失败" : result.optString("msg", "上传失败");
        ToastManager.showShort(context, tip);
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(0, tip));
        }
    }
}
