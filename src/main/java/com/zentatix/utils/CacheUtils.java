/*
 * Keeps lists of strings in a named cache file as serialized Java objects. writeJson adds one
 * string per call, either replacing the file or appending to it. readJson returns every stored
 * string in write order. Both use the external cache directory when external storage is mounted
 * and the internal one otherwise, storing that choice in the shared static CacheRoot before use.
 */
package com.zentatix.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * 缓存工具类
 *
 */
public class CacheUtils {
    public static File CacheRoot;

    public static void writeJson(Context c, String json,String name, boolean append) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CacheRoot =  c.getExternalCacheDir();
        } else {
            CacheRoot =  c.getCacheDir();
        }
        FileOutputStream file = null;
        ObjectOutputStream os = null;
        try {
            File des = new File(CacheRoot, name);
            // Checked before opening, because opening the stream creates the file and would make
            // every append look like a write to an existing file.
            boolean exist = des.exists();
            file = new FileOutputStream(des, append);
            os = new ObjectOutputStream(file);
            // 追加写入时去掉新写入的流头，保证文件可以连续读取
            if (append && exist) {
                FileChannel fileChannel = file.getChannel();
                // Each new ObjectOutputStream writes its 4-byte stream header at once. Cutting the
                // channel back by 4 drops that repeated header, so the file stays one stream that
                // a single ObjectInputStream can read through. Without it, readJson would stop
                // with an exception at the second header.
                fileChannel.truncate(fileChannel.position() - 4);
            }
            os.writeObject(json);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != file) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != os) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public static List<String> readJson(Context c, String name) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CacheRoot =  c.getExternalCacheDir();
        } else {
            CacheRoot =  c.getCacheDir();
        }

        FileInputStream fis = null;
        ObjectInputStream ois = null;
        List<String> stringList = new ArrayList<>();
        File des = new File(CacheRoot, name);
        try {
            fis = new FileInputStream(des);
            ois = new ObjectInputStream(fis);
            // Reads until the file has no bytes left, casting each object to String. A missing
            // file or any read failure is printed and returns the strings read so far, which is an
            // empty list when the file is absent.
            while (fis.available() > 0) {
                String cache = (String) ois.readObject();
                stringList.add(cache);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return stringList;
    }

}
