package com.pellenia.ztools.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request bodies for the app's server: AES/ECB/PKCS5Padding with the 16-byte key below
 * (its UTF-8 bytes), the cipher text in Base64 without line breaks.
 */
public class CommonMD5 {
    private static final String AES_KEY = "ztCleanerAesKey1";

    /**
     * Returns "" if encryption fails, so callers can always send the result.
     */
    public static String encryptAES(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
