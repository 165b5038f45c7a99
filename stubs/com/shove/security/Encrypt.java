// Stand-in for Shove's com.shove.security.Encrypt (not served by any registry here).
// encrypt3DES: DESede/ECB/PKCS5Padding of the UTF-8 text with the UTF-8 bytes of the 24-byte key,
// returned as Base64 text. The backend stand-in (standin.backend) decrypts it.
package com.shove.security;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Encrypt {

    public static String encrypt3DES(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "DESede"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
