/*
 * Computes the MD5 digest of a string's bytes and renders it as 32 lowercase hex digits.
 */
package com.zentatix.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，32 位小写十六进制
 */
public class Md5Util {

    public static String md5s(String plain) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plain.getBytes());
            byte[] b = md.digest();
            StringBuilder buffer = new StringBuilder();
            for (int offset = 0; offset < b.length; offset++) {
                // Masking turns the signed byte into 0..255, so -1 becomes 255, written "ff".
                int i = b[offset] & 0xff;
                // Values below 16 give one hex digit, so a leading zero keeps two digits per byte:
                // 10 becomes "0a", and 16 bytes make 32 characters.
                if (i < 16) {
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(i));
            }
            return buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
