/*
 * Helpers for the .lx pipeline: read a file as UTF-8 text, decrypt a text payload with the AES
 * tool, and compute a lowercase hex MD5 of a string. The decrypt helpers throw
 * IllegalArgumentException on empty input, while readTextFile and getStringMD5 report failures and
 * return null.
 */
package com.zaltavel.component.weex;

import android.text.TextUtils;

import com.zaltavel.component.baseinterface.errorreport.SafeErrorReport;
import com.zaltavel.component.tools.AES;
import com.zaltavel.component.tools.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class WxFileUtil {
    /**
     * Each byte is masked to 0..255 and padded to two hex digits, e.g. byte -1 becomes ff and byte
     * 10 becomes 0a. Null input gives null and an empty array gives an empty string.
     */
    public static String bytes2HexString(byte[] b) {
        if (b == null) {
            return null;
        }
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex;
        }
        return ret;
    }


    /**
     * 解码weex文件
     *
     * @param pageKey 解码key
     */
    public static String decodeWxFileByAes(String filePath, String pageKey) throws Exception {
        if (TextUtils.isEmpty(filePath)) {
            throw new IllegalArgumentException("filePath is empty");
        }
        // The file's UTF-8 text is the ciphertext. An unreadable file yields null from
        // readTextFile and ends in the same empty-string exception.
        String weexJsFileStr = readTextFile(filePath);
        if (TextUtils.isEmpty(weexJsFileStr)) {
            throw new IllegalArgumentException("lx string is empty");
        }
        return AES.decrypt(pageKey, weexJsFileStr);
    }

    /**
     * 解码weex字符串
     *
     * @param key 解码key
     */
    public static String decodeWxStringByAes(String content, String key) throws Exception {
        if (TextUtils.isEmpty(content)) {
            throw new IllegalArgumentException("lx string is empty");
        }
        return AES.decrypt(key, content);
    }


    public static String getStringMD5(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            // Uses the platform default charset for the bytes, so the hash matches a file MD5 only
            // when that charset encodes the text the same way.
            MessageDigest md = MessageDigest.getInstance("MD5");
            return bytes2HexString(md.digest(content.getBytes()));
        } catch (Exception e) {
            SafeErrorReport.report(90050004, e, 5);
        }
        return null;
    }

    public static String readTextFile(String filePath) {
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        String content = null;
        try {
            File file = new File(filePath);
            fileInputStream = new FileInputStream(file);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            // Reads in 4 KB chunks until end of stream. On any exception content stays null, and
            // both streams are closed in finally either way.
            while ((len = fileInputStream.read(buf)) != -1) {
                byteArrayOutputStream.write(buf, 0, len);
            }
            byteArrayOutputStream.flush();
            content = new String(byteArrayOutputStream.toByteArray(), "utf-8");
        } catch (Exception e) {
            SafeErrorReport.report(90050003, e, 5);
        } finally {
            IOUtil.close(byteArrayOutputStream, fileInputStream);
        }
        return content;
    }
}
