package com.tencent.mars.xlog;

/**
 * Stand-in for Mars xlog's Log (the library is not served; see README "Stand-ins"): the calls that
 * the app makes, handed to android.util.Log. A message with arguments is formatted first; level
 * {@link #setLevel} filters as xlog's does; there is no file appender, so close and flush do nothing.
 */
public class Log {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    public static final int LEVEL_NONE = 6;

    private static volatile int sLevel = LEVEL_VERBOSE;

    private Log() {
    }

    /**
     * The jni flag is ignored and only the level kept here filters output, whereas xlog also
     * passes the level to its native logger when the flag is true.
     */
    public static void setLevel(int level, boolean jni) {
        sLevel = level;
    }

    public static void appenderClose() {
    }

    public static void appenderFlush(boolean isSync) {
    }

    public static String getStackTraceString(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }

    public static void v(String tag, String format, Object... args) {
        print(LEVEL_VERBOSE, android.util.Log.VERBOSE, tag, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        print(LEVEL_DEBUG, android.util.Log.DEBUG, tag, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        print(LEVEL_INFO, android.util.Log.INFO, tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        print(LEVEL_WARNING, android.util.Log.WARN, tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        print(LEVEL_ERROR, android.util.Log.ERROR, tag, format, args);
    }

    public static void f(String tag, String format, Object... args) {
        print(LEVEL_FATAL, android.util.Log.ASSERT, tag, format, args);
    }

    private static void print(int level, int priority, String tag, String format, Object[] args) {
        if (level < sLevel) {
            return;
        }
        String msg = format;
        if (format != null && args != null && args.length > 0) {
            try {
                msg = String.format(format, args);
            } catch (java.util.IllegalFormatException e) {
                msg = format;
            }
        }
        android.util.Log.println(priority, tag == null ? "" : tag, String.valueOf(msg));
    }
}
