package com.jalvivel.club.common.tools;

import android.util.Base64;

import com.zaltavel.component.apm.common.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 *
 * 项目字符串内部加/解密用
 */
public class StringCodecUtils {


 /**
  *
  * 对字符串 内容进行 异或加密 并且对二进制内容base64转码
  */        public static String xorEncryptAndBase64(String str, String key) {

    // 在方法体内使用getBytes()方法
    byte[] bytesStr = str.getBytes();
    // The key repeats cyclically: byte i uses key byte i % key length. An empty key (the caller's
    // key is a hidden value, absent here) leaves the bytes as they are. XOR with the same key on
    // the Base64-decoded bytes restores the input.
    byte[] bytesKey = key.getBytes();

    byte[] tmp = new byte[bytesStr.length];
    for (int i = 0; i < bytesStr.length; i++) {
        tmp[i] = bytesKey.length == 0 ? bytesStr[i] : (byte) (bytesStr[i] ^ bytesKey[i % bytesKey.length]);
    }
    return Base64.encodeToString(tmp, Base64.NO_WRAP);

}

    /***
     *
     * url解码
     * @param text 源字符串
     */
    public static String urlDecode(String text) {
        if (text == null || text.equals("")) return "";
        try {
            // Null or empty input returns "". '+' decodes to a space and percent escapes decode as
            // UTF-8.
            text = new String(text.getBytes(), "UTF-8");
            text = URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(e);
            return "";
        }
        return text;

    }






}
