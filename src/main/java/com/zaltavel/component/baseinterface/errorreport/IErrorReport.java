/*
 * Provider contract for an error reporter. init takes a context, an error URL and optionally an
 * int type. The report overloads take an int index and type, a Throwable or message, and
 * optionally extra text, a debug-info flag and a singlePost flag. shutDown and setCurrentUrl
 * complete the lifecycle.
 */
package com.zaltavel.component.baseinterface.errorreport;

import android.content.Context;

import com.zaltavel.android.arouter.facade.template.IProvider;

public interface IErrorReport extends IProvider {

    void init(Context context, String errorUrl);

    void init(Context context, String errorUrl,int type);

    void report(int index, Throwable e, String extraMsg, int type, boolean showDebugInfo);

    void report(int index, String msg, int type, boolean showDebugInfo);

    void report(int index, Throwable e,  int type);

    void report(int index, String msg,  int type);

    void report(int index, Throwable e,  int type, boolean showDebugInfo);

    void report(int index, String msg, String extraMsg, int type, boolean showDebugInfo);

    void report(boolean singlePost, int index, String msg, String extraMsg, int type, boolean showDebugInfo);

    void report(boolean singlePost,int index, String msg, int type);

    void shutDown();

    void setCurrentUrl(String url);

}
