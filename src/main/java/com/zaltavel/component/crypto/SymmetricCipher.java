/*
 * Provides DES and AES encryption helpers built on javax.crypto, taking keys from the raw bytes of
 * a String. DES uses ECB mode with PKCS5 padding, and desEncryptBase64 and decryptBase64String
 * form a matched pair over unpadded, unwrapped Base64. AES uses CBC mode with a constant IV.
 */
package com.zaltavel.component.crypto;

import android.util.Base64;

import com.zaltavel.component.baseinterface.log.SafeLog;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对称加密解密
 */
public class SymmetricCipher {

    public static final String ALGORITHM_DES = "DES/ECB/PKCS5Padding";

    private static byte[] desDecrypt(String key, byte[] plainAlgorithm)
            throws Exception {
        // DESKeySpec reads only the first 8 key bytes, so a shorter key throws InvalidKeyException
        // and any bytes past 8 are ignored.
        DESKeySpec desKey = new DESKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKey);
        Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        return cipher.doFinal(plainAlgorithm);
    }

    public static byte[] desEncrypt(String key, byte[] message) throws Exception {
        DESKeySpec desKey = new DESKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKey);
        Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return cipher.doFinal(message);
    }

    public static String decryptBase64String(String key, String message) {
        String result = "";
        try {
            // These flags match the encoding in desEncryptBase64; any decode or decrypt failure is
            // logged and leaves the empty-string result.
            result = new String(desDecrypt(key, Base64.decode(message, Base64.NO_PADDING | Base64.NO_WRAP)));
        } catch (Exception e) {
            SafeLog.e("", "", e);
        }
        return result;
    }

    public static String desEncryptBase64(String key, String message) throws Exception {
        byte[] plainBytes = message.getBytes();
        DESKeySpec desKey = new DESKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKey);
        Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] cipherBytes = cipher.doFinal(plainBytes);
        // PKCS5 pads to 8-byte blocks, so a 5-byte message gives 8 cipher bytes, which encode as
        // 11 chars because the trailing '=' is dropped.
        return Base64.encodeToString(cipherBytes, Base64.NO_PADDING | Base64.NO_WRAP);
    }


    /**
     * AES加密
     */
    public static byte[] aesEncrypt(String key, byte[] data) throws Throwable {
        if (key == null) {
            return null;
        }
        // A 16-character key yields a 128-bit AES key; a null key or any other length returns null
        // instead of throwing.
        if (key.length() != 16) {
            return null;
        }
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // CBC needs an IV of exactly one 16-byte block; the same constant is used on every call,
        // so decryption must use it too.
        IvParameterSpec iv = new IvParameterSpec("A-16-Byte-String".getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
        byte[] encrypted = cipher.doFinal(data);
        return encrypted;
    }
}
