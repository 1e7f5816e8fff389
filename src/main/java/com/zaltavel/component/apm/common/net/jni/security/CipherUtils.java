/*
 * Symmetric helpers on javax.crypto: AES-CBC encryption with a 16-character key, and DES-ECB
 * encrypt and decrypt with raw-byte and Base64 forms. Keys and texts go through String.getBytes,
 * so the platform default charset decides their bytes. Both Base64 sides use NO_PADDING and
 * NO_WRAP, matching each other.
 */
package com.zaltavel.component.apm.common.net.jni.security;

import android.util.Base64;

import com.zaltavel.component.apm.common.utils.LogUtils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密解密工具类
 */

public class CipherUtils {

  public static final String ALGORITHM_DES = "DES/ECB/PKCS5Padding";

  /**
   * AES 加密
   *
   * @param key 内容秘钥串
   * @param content 加密内容
   * @return 加密数据
   * @throws Throwable 异常
   */
  @SuppressWarnings("PMD.AvoidDuplicateLiterals")
  public static byte[] encryptAes(String key, byte[] content)
      throws Throwable {
    if (key == null) {
      return null;
    }
    // The check counts characters, not bytes: 16 ASCII characters give a 16-byte AES-128 key. A
    // null or wrong-length key returns null instead of throwing.
    if (key.length() != 16) {
      return null;
    }
    SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");

    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    IvParameterSpec iv = new IvParameterSpec("A-16-Byte-String".getBytes());
    cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);

    return cipher.doFinal(content);
  }

  /**
   * Des 解密
   *
   * @param key 密钥
   * @param content 内容
   * @return 解密内容，失败时为空串
   */
  public static String decryptDesBase64(String key, String content) {
    try {
      // Decodes Base64, decrypts and builds a String with the default charset. Bad Base64, a wrong
      // key or bad padding is logged and yields an empty string.
      return new String(decryptDes(key, Base64.decode(content, Base64.NO_PADDING | Base64.NO_WRAP)));
    } catch (Exception e) {
      LogUtils.e(e);
      return "";
    }
  }

  /**
   * Des 加密
   *
   * @param key 密钥
   * @param content 内容
   * @return 加密内容
   * @throws Exception 异常
   */
  public static String encryptDesBase64(String key, String content) throws Exception {
    byte[] data = content.getBytes();
    // DESKeySpec uses only the first 8 key bytes, so keys that differ after byte 8 act the same,
    // and fewer than 8 bytes throws InvalidKeyException.
    DESKeySpec deskey = new DESKeySpec(key.getBytes());// 创建并转换 DES 密钥
    SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");// 创建密钥工厂
    SecretKey secretKey = factory.generateSecret(deskey);// 生成密钥对象
    Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
    cipher.init(Cipher.ENCRYPT_MODE, secretKey);// 初始化密码
    byte[] encrypted = cipher.doFinal(data);// 执行加密
    // Without padding there are no trailing '=' signs, so one 8-byte block encodes to 11
    // characters rather than 12.
    return Base64.encodeToString(encrypted, Base64.NO_PADDING | Base64.NO_WRAP);
  }

  /**
   * Des 解密
   *
   * @param key 密钥
   * @param content 内容
   * @return 解密内容
   * @throws Exception 异常
   */
  private static byte[] decryptDes(String key, byte[] content) throws Exception {
    DESKeySpec deskey = new DESKeySpec(key.getBytes());// 创建并转换 DES 密钥
    SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");// 创建密钥工厂
    SecretKey secretKey = factory.generateSecret(deskey);// 生成密钥对象
    Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
    cipher.init(Cipher.DECRYPT_MODE, secretKey);// 初始化密码
    return cipher.doFinal(content);// 执行解密
  }

  /**
   * Des 加密
   *
   * @param key 密钥
   * @param data 内容
   * @return 加密内容
   * @throws Exception 异常
   */
  public static byte[] encryptDes(String key, byte[] data)
      throws Exception {
    // Returns raw ciphertext. PKCS5 padding always adds 1 to 8 bytes, so 5 input bytes give 8 and
    // 8 give 16.
    DESKeySpec deskey = new DESKeySpec(key.getBytes());// 创建并转换 DES 密钥
    SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");// 创建密钥工厂
    SecretKey secretKey = factory.generateSecret(deskey);// 生成密钥对象
    Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
    cipher.init(Cipher.ENCRYPT_MODE, secretKey);// 初始化密码
    return cipher.doFinal(data);// 执行加密
  }

}
