/*
 * Computes MD5 digests as lowercase hexadecimal strings; the String overloads convert text to
 * bytes and delegate to md5Hex(byte[]), passing null input through as null.
 */
package com.zaltavel.component.crypto;

import java.security.MessageDigest;

/**
 * MD5摘要
 */
public class Md5Util {

    public static String md5Hex(String plainText) {
        if (plainText == null) {
            return null;
        }
        return md5Hex(plainText.getBytes());
    }

    public static String md5Suffix(String plainText) {
        String md5 = md5Hex(plainText);
        if (md5 == null) {
            return null;
        }
        // An MD5 hex string is always 32 chars, so index 27 keeps the last five: a digest ending
        // in a419d6 yields 419d6.
        return md5.substring(27);
    }

    public static String md5Hex(byte[] bytes) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            byte[] tmpBytes = messageDigest.digest();
            int byte0, i;
            char hexChars[] = new char[16 * 2];
            int k = 0;

            for (i = 0; i < 16; i++) {
                byte0 = tmpBytes[i];
                // byte0 is a sign-extended int, so the mask keeps only the high nibble: byte 0xA3
                // (-93) gives 'a' here and '3' on the next line.
                hexChars[k++] = hexDigits[byte0 >>> 4 & 0xf];
                hexChars[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(hexChars);
        } catch (Exception e) {
        }
        // Reached when the digest fails, such as for a null byte array; the error is swallowed and
        // null is returned.
        return null;
    }
}
