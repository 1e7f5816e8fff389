/*
 * Static facade that forwards every logging call to an IAppLog provider resolved through ARouter,
 * and otherwise drops it silently. SafeEvent, SafeFinger, SafeHttpTrace and ComponentJNI report
 * their own missing providers through this class, so without a logger those messages vanish too.
 * initialize is forwarded like any other call; nothing here makes it run before logging.
 */
package com.zaltavel.component.baseinterface.log;

import android.content.Context;

import com.zaltavel.android.arouter.launcher.ARouter;

public class SafeLog {
    /**
     * Assigned once at class initialization and never reassigned here, so a logger registered
     * later is not picked up; each method null-checks it on every call.
     */
    private static IAppLog sAppLog = ARouter.getInstance().navigation(IAppLog.class);

    /**
     * Arguments pass by position, so windowByteLimit, rootDirStr and subDir arrive as the
     * interface's windowSize, host and baseDomain.
     */
    public static void initialize(Context appContext, int windowByteLimit, String rootDirStr, String subDir) {
        if (sAppLog != null) {
            sAppLog.initialize(appContext, windowByteLimit, rootDirStr, subDir);
        }
    }

    public static void setLogLevel(int logLevel) {
        if (sAppLog != null) {
            sAppLog.setLogLevel(logLevel);
        }
    }

    public static void close() {
        if (sAppLog != null) {
            sAppLog.close();
        }
    }

    public static void json(String jsonData) {
        if (sAppLog != null) {
            sAppLog.json(jsonData);
        }
    }

    public static void xml(String xmlData) {
        if (sAppLog != null) {
            sAppLog.xml(xmlData);
        }
    }

    public static void v(String tag, String message) {
        if (sAppLog != null) {
            sAppLog.v(tag,message);
        }
    }

    /**
     * args is forwarded as the same array, not wrapped again; a call with two strings, like
     * v("Tag", "x"), picks the two-argument overload above, while v("Tag", "%d", 5) lands here.
     */
    public static void v(String tag, String format, Object... args) {
        if (sAppLog != null) {
            sAppLog.v(tag,format,args);
        }
    }

    /**
     * A Throwable as third argument selects this overload over the varargs one, because Java tries
     * matches without varargs first.
     */
    public static void v(String tag, String message, Throwable throwable) {
        if (sAppLog != null) {
            sAppLog.v(tag,message,throwable);
        }
    }

    public static void d(String tag, String message) {
        if (sAppLog != null) {
            sAppLog.d(tag,message);
        }
    }

    public static void d(String tag, String format, Object... args) {
        if (sAppLog != null) {
            sAppLog.d(tag,format,args);
        }
    }

    public static void d(String tag, String message, Throwable throwable) {
        if (sAppLog != null) {
            sAppLog.d(tag,message,throwable);
        }
    }

    public static void i(String tag, String message) {
        if (sAppLog != null) {
            sAppLog.i(tag,message);
        }
    }

    public static void i(String tag, String format, Object... args) {
        if (sAppLog != null) {
            sAppLog.i(tag,format,args);
        }
    }

    public static void i(String tag, String message, Throwable throwable) {
        if (sAppLog != null) {
            sAppLog.i(tag,message,throwable);
        }
    }

    public static void w(String tag, String message) {
        if (sAppLog != null) {
            sAppLog.w(tag,message);
        }
    }

    public static void w(String tag, String format, Object... args) {
        if (sAppLog != null) {
            sAppLog.w(tag,format,args);
        }
    }

    public static void w(String tag, String message, Throwable throwable) {
        if (sAppLog != null) {
            sAppLog.w(tag,message,throwable);
        }
    }

    public static void e(String tag, String message) {
        if (sAppLog != null) {
            sAppLog.e(tag,message);
        }
    }
    public static void e(String tag, String format, Object... args) {
        if (sAppLog != null) {
            sAppLog.e(tag,format,args);
        }
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (sAppLog != null) {
            sAppLog.e(tag,message,throwable);
        }
    }

    public static void f(String tag, String message) {
        if (sAppLog != null) {
            sAppLog.f(tag,message);
        }
    }

    public static void f(String tag, String format, Object... args) {
        if (sAppLog != null) {
            sAppLog.f(tag,format,args);
        }
    }

    public static void f(String tag, String message, Throwable throwable) {
        if (sAppLog != null) {
            sAppLog.f(tag,message,throwable);
        }
    }

    public static void flush() {
        if (sAppLog != null) {
            sAppLog.flush();
        }
    }

    /**
     * A single string argument always lands here, since the format overload needs both a tag and a
     * format.
     */
    public static void e(String crashCaught) {
        if (sAppLog != null) {
            sAppLog.e(crashCaught);
        }
    }

    public static void f(String crashIntercept) {
        if (sAppLog != null) {
            sAppLog.f(crashIntercept);
        }
    }

    /**
     * Calling e(tag, null) with a bare null does not compile, as it matches both this and
     * e(String, String); cast the null to pick one.
     */
    public static void e(String tag, StackTraceElement[] stackTraceElementArray) {
        if (sAppLog != null) {
            sAppLog.e(tag,stackTraceElementArray);
        }
    }

    public static String getLogFilePath() {
        if (sAppLog != null) {
            return sAppLog.getLogFilePath();
        }
        // Null, not an empty string, when no provider exists.
        return null;
    }
}
