/*
 * Implements the IAppLog interface by forwarding each call to the Mars xlog Log class at the
 * matching level. Setting the level, flushing and closing act directly on xlog. The init and
 * initialize bodies are empty, so calling them sets nothing up here.
 */
package com.jalvivel.club.common.log;

import android.content.Context;

import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.baseinterface.log.IAppLog;
import com.tencent.mars.xlog.Log;

public class LKAppLogImpl implements IAppLog {

    @Override
    public void close() {
        Log.appenderClose();
    }

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void d(String tag, String format, Object... args) {
        Log.d(tag, format, args);
    }

    @Override
    public void d(String tag, String msg, Throwable throwable) {
        Log.d(tag, msg, throwable);
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void e(String tag, String format, Object... args) {
        Log.e(tag, format, args);
    }

    @Override
    public void e(String tag, String msg, Throwable throwable) {
        // Folds the throwable's string form and its full stack trace into the message, so one xlog
        // entry carries the message, the exception line and the trace.
        Log.e(tag, msg + "\n" + throwable + "\n" + android.util.Log.getStackTraceString(throwable));
    }

    /**
     * Logs with an empty tag; json and xml below do the same at debug level without any
     * formatting.
     */
    @Override
    public void e(String message) {
        Log.e("", message);
    }

    @Override
    public void e(String msg, StackTraceElement[] callStack) {
        Log.e("", msg);
    }

    @Override
    public void f(String tag, String msg) {
        Log.f(tag, msg);
    }

    @Override
    public void f(String tag, String format, Object... args) {
        Log.f(tag, format, args);
    }

    @Override
    public void f(String tag, String msg, Throwable throwable) {
        Log.f(tag, msg, throwable);
    }

    @Override
    public void f(String message) {
        Log.f("", message);
    }

    @Override
    public String getLogFilePath() {
        return null;
    }

    @Override
    public void i(String tag, String msg) {
        // Unlike the other levels, this two-argument info call goes through APM's LogUtils rather
        // than xlog directly.
        LogUtils.i(tag, msg);
    }

    @Override
    public void i(String tag, String format, Object... args) {
        Log.i(tag, format, args);
    }

    @Override
    public void i(String tag, String msg, Throwable throwable) {
        Log.i(tag, msg, throwable);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void initialize(Context context, int logLevel, String path, String root) {

    }

    @Override
    public void json(String message) {
        Log.d("", message);
    }

    @Override
    public void setLogLevel(int logLevel) {
        Log.setLevel(logLevel, true);
    }

    @Override
    public void flush() {
        // Passing true makes xlog flush synchronously, so buffered entries are written before the
        // call returns.
        Log.appenderFlush(true);
    }

    @Override
    public void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void v(String tag, String format, Object... args) {
        Log.v(tag, format, args);
    }

    @Override
    public void v(String tag, String msg, Throwable throwable) {
        Log.v(tag, msg, throwable);
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void w(String tag, String format, Object... args) {
        Log.w(tag, format, args);
    }

    @Override
    public void w(String tag, String msg, Throwable throwable) {
        Log.w(tag, msg);
    }

    @Override
    public void xml(String message) {
        Log.d("", message);
    }


}
