package com.xiaomi.mipush.sdk;

/** Stand-in for the Xiaomi push SDK's result codes: the one that the app compares with. */
public class ErrorCode {
    public static final long SUCCESS = 0L;
}
