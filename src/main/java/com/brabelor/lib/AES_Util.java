package com.brabelor.lib;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 서버가 준 키로 AES/CBC/PKCS5Padding 암복호화한다. IV 는 키의 앞 16바이트, 결과는 Base64.
 * key 는 enc_key, key2 는 auth_key (getKeys 응답).
 */
public class AES_Util {
    public static String key;
    public static String key2;

    public static String encrypt(String str) throws Exception {
        return encrypt(str, false);
    }

    // useKey2 가 true 이면 key2 로 암호화한다
    public static String encrypt(String str, boolean useKey2) throws Exception {
        Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, useKey2 ? key2 : key);
        byte[] encrypted = cipher.doFinal(str.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decrypt(String str) throws Exception {
        Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key);
        byte[] decrypted = cipher.doFinal(Base64.decode(str, Base64.NO_WRAP));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static Cipher getCipher(int mode, String aesKey) throws Exception {
        byte[] keyBytes = aesKey.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes, 0, 16));
        return cipher;
    }
}
