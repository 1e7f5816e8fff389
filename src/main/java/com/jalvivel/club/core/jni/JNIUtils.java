/*
 * Loads the native library lxcomponent in the static initializer, so the first use of the class
 * fails if the library is absent; the three methods run in that library.
 */
package com.jalvivel.club.core.jni;

import android.content.Context;

/**
 * The app's native helpers: how the session, token and account number are kept at rest, and the
 * app's signature check ("1" good).
 */
public class JNIUtils {

    static {
        System.loadLibrary("lxcomponent");
    }

    public static native String encodeSessionTokenData(String data);

    public static native String decodeSessionTokenData(String data);

    public static native String checkSign(Context context);
}
