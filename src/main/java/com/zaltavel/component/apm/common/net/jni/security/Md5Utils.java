/*
 * Computes MD5 digests as lowercase 32-character hex strings, plus a variant keeping the last five
 * digits. A null String input yields null.
 */
package com.zaltavel.component.apm.common.net.jni.security;

import java.security.MessageDigest;

/**
 * Md5 工具包
 */

public class Md5Utils {

  // MD5 摘要，32位十六进制串
  public static String md5Hex(String key) {
    if (key == null) {
      return null;
    }
    return md5Hex(key.getBytes());
  }

  // 取 MD5 十六进制串的后 5 位
  public static String md5Tail(String key) {
    String md5 = md5Hex(key);
    if (md5 == null) {
      return null;
    }
    // substring(27) keeps characters 27 to 31, the last 5 hex digits.
    String md5Tail = md5.substring(27);
    return md5Tail;
  }

  public static String md5Hex(byte[] key) {
    char hexDigits[] =
        {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(key);
      byte tmp[] = md.digest();
      char hexChars[] = new char[16 * 2];
      int k = 0;
      for (int i = 0; i < 16; i++) {
        byte byte0 = tmp[i];
        // The mask is needed because the byte is sign-extended before the shift. For example, 0xA5
        // yields 'a' then '5'.
        hexChars[k++] = hexDigits[byte0 >>> 4 & 0xf];
        hexChars[k++] = hexDigits[byte0 & 0xf];
      }
      return new String(hexChars);
    } catch (Exception e) {
      return null;
    }
  }

}
