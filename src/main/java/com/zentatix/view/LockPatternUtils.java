package com.zentatix.view;

import android.content.Context;

import com.zentatix.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the user's gesture pattern. Only a SHA-1 hash of the pattern is stored, in a file in the
 * app's private storage; an unlock attempt is checked against it.
 */
public class LockPatternUtils {

    private static final String LOCK_PATTERN_FILE = "gesture.key";

    private final File mPatternFile;

    public LockPatternUtils(Context context) {
        mPatternFile = new File(context.getFilesDir(), LOCK_PATTERN_FILE);
    }

    /**
     * A pattern as text: one digit 0-8 (row * 3 + column) per cell, in drawing order.
     */
    public static String patternToString(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(pattern.size());
        for (LockPatternView.Cell cell : pattern) {
            sb.append((char) ('0' + cell.getRow() * 3 + cell.getColumn()));
        }
        return sb.toString();
    }

    /** The reverse of patternToString. */
    public static List<LockPatternView.Cell> stringToPattern(String string) {
        List<LockPatternView.Cell> result = new ArrayList<LockPatternView.Cell>();
        for (int i = 0; i < string.length(); i++) {
            int b = string.charAt(i) - '0';
            result.add(LockPatternView.Cell.of(b / 3, b % 3));
        }
        return result;
    }

    private static byte[] patternToHash(List<LockPatternView.Cell> pattern) {
        byte[] res = new byte[pattern.size()];
        for (int i = 0; i < pattern.size(); i++) {
            LockPatternView.Cell cell = pattern.get(i);
            res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        try {
            return MessageDigest.getInstance("SHA-1").digest(res);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores the pattern, replacing any earlier one. */
    public void saveLockPattern(List<LockPatternView.Cell> pattern) {
        byte[] hash = patternToHash(pattern);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(mPatternFile);
            out.write(hash);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(out);
        }
    }

    /** Whether the drawn pattern is the stored one (false when none is stored). */
    public boolean checkPattern(List<LockPatternView.Cell> pattern) {
        if (pattern == null || !savedPatternExists()) {
            return false;
        }
        byte[] stored = new byte[(int) mPatternFile.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(mPatternFile);
            int off = 0;
            while (off < stored.length) {
                int n = in.read(stored, off, stored.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            FileUtils.closeQuietly(in);
        }
        return Arrays.equals(stored, patternToHash(pattern));
    }

    /** Whether a pattern is stored. */
    public boolean savedPatternExists() {
        return mPatternFile.exists() && mPatternFile.length() > 0;
    }

    /** Removes the stored pattern (logout, or a different account logging in). */
    public void clearLock() {
        if (mPatternFile.exists()) {
            mPatternFile.delete();
        }
    }
}
