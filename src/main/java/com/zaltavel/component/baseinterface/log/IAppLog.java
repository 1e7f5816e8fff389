/*
 * Provider contract for a logger: setup with a context, window size, host and base domain, then a
 * level setter and six single-letter method groups that each take a tag with a plain message, a
 * throwable or a format with arguments, plus flush, close and log file path access.
 */
package com.zaltavel.component.baseinterface.log;

import android.content.Context;

import com.zaltavel.android.arouter.facade.template.IProvider;

public interface IAppLog extends IProvider {

    void initialize(Context context, int windowSize, String host, String baseDomain);

    void setLogLevel(int level);

    void close();

    void json(String json);

    void xml(String xml);

    void v(String tag, String message);

    void v(String tag, String message, Throwable t);

    void v(String tag, String format, Object... args);

    void d(String tag, String message);

    void d(String tag, String message, Throwable t);

    void d(String tag, String format, Object... args);

    void i(String tag, String message);

    void i(String tag, String message, Throwable t);

    void i(String tag, String format, Object... args);

    void w(String tag, String message);

    void w(String tag, String message, Throwable t);

    void w(String tag, String format, Object... args);

    void e(String tag, String message);

    void e(String tag, String message, Throwable t);

    void e(String tag, String format, Object... args);

    void f(String tag, String message);

    void f(String tag, String message, Throwable t);

    void f(String tag, String format, Object... args);

    void flush();

    void e(String message);

    void f(String message);

    /**
     * Takes stack frames rather than a Throwable, so a captured trace such as Thread.getStackTrace
     * output can be logged.
     */
    void e(String tag, StackTraceElement[] stackTraceElementArray);

    /**
     * Returns a path as a String; SafeLog turns an absent provider into null here.
     */
    String getLogFilePath();
}
