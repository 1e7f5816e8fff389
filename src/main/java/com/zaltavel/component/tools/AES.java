/*
 * Text encryption with AES in CBC mode and PKCS7 padding, with the cipher text carried as Base64.
 * Both methods hash the key string with SHA-256 into the key and take the IV from getIv, so
 * decrypt undoes encrypt only with the same key string.
 */
package com.zaltavel.component.tools;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {
    public static AlgorithmParameterSpec getIv() {
        // A new 16-byte array, the AES block size, on every call; both methods use it, so their
        // IVs match.
        byte[] iv = new byte[16];
        return new IvParameterSpec(iv);
    }

    public static String decrypt(String password, String base64)
            throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(password.getBytes("UTF-8"));
        final int keyLength = 256 / 8;
        byte[] keyBytes = new byte[keyLength];
        // A SHA-256 digest is exactly 32 bytes, so the copy takes all of it as the key.
        System.arraycopy(digest.digest(), 0, keyBytes, 0, keyBytes.length);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
        AlgorithmParameterSpec ivSpec = getIv();
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
        byte[] plainText = cipher.doFinal(Base64.decode(base64, Base64.DEFAULT));
        return new String(plainText, "UTF-8");
    }

    public static String encrypt(String keyString, String enString)
            throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(keyString.getBytes("UTF-8"));
        final int keyLength = 256 / 8;
        byte[] keyBytes = new byte[keyLength];
        System.arraycopy(digest.digest(), 0, keyBytes, 0, keyBytes.length);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
        AlgorithmParameterSpec ivSpec = getIv();
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec);
        // The output is padded to whole 16-byte blocks: a 5-byte text gives 16 bytes, a 16-byte
        // text gives 32.
        byte[] encrypted = cipher.doFinal(enString.getBytes("UTF-8"));
        // Base64.DEFAULT breaks lines every 76 characters and ends with a newline; decrypt's
        // DEFAULT decoding accepts that.
        return new String(Base64.encode(encrypted, Base64.DEFAULT), "UTF-8");
    }
}
