/*
 * Each call builds a fresh cipher from the same derived key, so text encrypted here decrypts only
 * while key keeps the same value.
 */
package com.obtavel.zmanager.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存的用户数据的加解密：AES，密钥由 key 的 MD5 得出，密文为 Base64 文本。
 */
public class EncryptionData {

    public static String key = "ZManager_2017";

    public static String encrypt(String data) throws Exception {
        // Null or empty input maps to an empty string without touching the cipher; decrypt does
        // the same.
        if (data == null || data.length() == 0) {
            return "";
        }
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decrypt(String data) throws Exception {
        if (data == null || data.length() == 0) {
            return "";
        }
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
    }

    private static Cipher cipher(int mode) throws Exception {
        // An MD5 digest is 16 bytes long, so the AES key is 128-bit whatever the length of key.
        byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(raw, "AES"));
        return cipher;
    }
}
