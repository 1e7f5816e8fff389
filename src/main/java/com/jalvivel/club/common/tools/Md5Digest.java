/*
 * Computes lowercase hex MD5 strings for strings, byte arrays and files through one shared
 * MessageDigest created in the static block. Every method that touches it is synchronized on the
 * class, so concurrent callers cannot mix their updates, and digest() resets it after each result.
 * Each byte becomes two hex characters through toHexString and appendHexByte, giving 32 characters
 * for the 16-byte MD5.
 */
package com.jalvivel.club.common.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 *
 * 利用JAVA提供摘要算法API实现md5算法加密文件MD5
 */
public class Md5Digest {
    //声明成员变量MessageDigest类型变量,设置为protected
    protected static MessageDigest digest = null;

    //初始化digest变量,利用MessageDigest类的getInstance方法,参数为"MD5"
    static {
        try {
            digest = MessageDigest.getInstance("MD5"); //利用java.security.MessageDigest类来进行初始化,方法参数为"MD5"
        } catch (NoSuchAlgorithmException nsaex) {

            //捕获异常NoSuchAlgorithmException
            System.err.println(Md5Digest.class.getName()+"初始化失败，MessageDigest不支持MD5Util。");
            nsaex.printStackTrace();
        }
    }

    /***
     * MD5加码 生成32位md5码
     */
    public static synchronized String md5String(String string) {
        try {
            // getBytes uses the platform default charset; an empty string gives null through
            // md5Bytes.
            return md5Bytes(string.getBytes());
          } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static synchronized String bytesToHex(byte[] bytes) {
        return toHexString(bytes, 0, bytes.length);
    }

    /***
     * md5加密
     */
    public static synchronized String md5File(File file) throws IOException {
        FileInputStream in = null;
        in = new FileInputStream(file);
        byte buffer[] = new byte[1024]; //byte[]类型变量,大小为1024
        int len; //int类型变量 len
        // read returns -1 at end of file, which ends the loop; each chunk of up to 1024 bytes is
        // fed to the digest, and IOExceptions propagate to the caller.
        while ((len = in.read(buffer)) > 0) {

            digest.update(buffer, 0, len);
        }
        in.close();
        return bytesToHex(digest.digest());
    }

    public static synchronized String md5Bytes(byte[] bytes) {
        if (bytes==null||bytes.length==0) {
            return null;
        }
        digest.update(bytes);
        return bytesToHex(digest.digest());
    }

    private static synchronized String toHexString(byte[] bytes, int from, int length) {
        StringBuffer stringbuffer = new StringBuffer(2 * length);
        int k = from + length;
        for (int i = from; i < k; i++) {
            appendHexByte(bytes[i], stringbuffer);
        }
        return stringbuffer.toString();
    }

    private static synchronized void appendHexByte(byte value, StringBuffer stringbuffer) {
        // Masking before the shift keeps the sign-extended byte within 0–15: byte 0xAB (-85) gives
        // 0xA0 >> 4 = 10, which is 'a', and 0xB, which is 'b'.
        char c1 = HEX_DIGITS[(value & 0xf0) >> 4];
        char c2 = HEX_DIGITS[value & 0xf];
        stringbuffer.append(c1);
        stringbuffer.append(c2);
    }
    protected static char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'}; //新建一个字符数组,前面加protected,这个类中
}
