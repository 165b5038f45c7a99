/*
 * Decides whether a file name fits one of five numeric type codes by matching its extension
 * against fixed lists, and closes streams without throwing. isCommonFile maps the code to a list
 * and hasExt does the matching; unknown codes match nothing.
 */
package com.zentatix.utils;

import java.io.Closeable;
import java.io.IOException;
import java.util.Locale;

/**
 * 按类型过滤文件：0x901 图片，0x902 任意文件，0x903 视频，0x904 音频，0x905 文档
 */
public class FileUtils {

    private static final String[] IMAGE = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    private static final String[] VIDEO = {"mp4", "3gp", "avi", "mkv", "mov", "rmvb", "flv", "wmv"};
    private static final String[] AUDIO = {"mp3", "wav", "amr", "aac", "ogg", "m4a", "flac", "wma"};
    private static final String[] DOCUMENT = {"doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt"};

    public static boolean isCommonFile(int type, String name) {
        switch (type) {
            case 0x901:
                return hasExt(name, IMAGE);
            case 0x902:
                // Any name passes, even null, since the name is not read for this code.
                return true;
            case 0x903:
                return hasExt(name, VIDEO);
            case 0x904:
                return hasExt(name, AUDIO);
            case 0x905:
                return hasExt(name, DOCUMENT);
            default:
                return false;
        }
    }

    private static boolean hasExt(String name, String[] exts) {
        // Only the text after the last dot counts: "clip.final.MP4" gives "mp4". A name with no
        // dot never matches, and "name." yields an empty extension that matches no list.
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        // Locale.US keeps the lowercasing independent of the device language.
        String ext = name.substring(dot + 1).toLowerCase(Locale.US);
        for (String e : exts) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    /** Closes c if it is open; a failure to close is ignored. */
    public static void closeQuietly(Closeable c) {
        // A null Closeable is skipped.
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
