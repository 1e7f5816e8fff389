/*
 * Static MD5 helpers that return lowercase hex: md5File streams a file into a fresh MessageDigest,
 * bytesToMd5Hex and getMessageDigest hash in-memory bytes, and bytesToHex converts any byte array.
 * Each call creates its own MessageDigest, so calls share no state. Failures yield null, and
 * md5File also reports the exception through SafeErrorReport.
 */
package com.zaltavel.component.tools;

import com.zaltavel.component.baseinterface.errorreport.SafeErrorReport;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * <p/>
 * MD5工具类
 */
public final class MD5 {

    private MD5() {
    }

    public static String md5File(File file) {
        // Missing paths and directories give null without reading anything.
        if (!file.isFile()) {
            return null;
        }

        MessageDigest messagedigest = null;
        byte[] buffer = new byte[1024];
        int len = 0;

        try {
            messagedigest = MessageDigest.getInstance("MD5");
            FileInputStream fin = new FileInputStream(file);
            while ((len = fin.read(buffer, 0, 1024)) != -1) {
                messagedigest.update(buffer, 0, len);
            }
            fin.close();
        } catch (Exception e) {
            SafeErrorReport.report(ErrorImplTools.Code.TOOLS, e, 6, false); // MD5
            return null;
        }

        return bytesToHex(messagedigest.digest());

    }


    public static final String bytesToMd5Hex(byte[] bytes) {
        char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char hexChars[] = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            byte temparr[] = md.digest();
            int digestLength = temparr.length;

            hexChars = new char[digestLength * 2];

            int k = 0;

            for (int i = 0; i < digestLength; i++) {

                byte byte0 = temparr[i];

                // >>> binds tighter than &, so this takes the high nibble: byte 0xAB is
                // sign-extended to 0xFFFFFFAB, shifted to 0x0FFFFFFA and masked to 10, which is
                // 'a'.
                hexChars[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];

                hexChars[k++] = HEX_DIGITS[byte0 & 0xf];
            }
        } catch (Exception e) {
            return null;
        }
        return new String(hexChars);
    }

    public static final String getMessageDigest(String text) {
        return bytesToMd5Hex(text.getBytes());
    }

    /**
     * 字节数组转成16进制字符串
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        String result = "";
        String temp;
        for (int i = 0; i < bytes.length; i++) {
            temp = Integer.toHexString(bytes[i] & 0xFF);
            // Pads single-digit values so every byte gives exactly two characters: 0x0A gives "a"
            // and then "0a"; an empty array gives "".
            if (temp.length() == 1) {
                // 1,得到一位的进行补0操作
                temp = "0" + temp;
            }
            result += temp;
        }
        return result;
    }
}
