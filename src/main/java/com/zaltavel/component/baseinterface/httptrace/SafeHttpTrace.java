/*
 * Returns the interceptor from an ARouter-resolved IHttpTrace provider, or logs and returns null
 * when none was found.
 */
package com.zaltavel.component.baseinterface.httptrace;

import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.baseinterface.log.SafeLog;

public class SafeHttpTrace {

    private static IHttpTrace sHttpTrace = ARouter.getInstance().navigation(IHttpTrace.class);

    /**
     * Instance method that reads the shared static provider, so callers need an object of this
     * class and must cast the Object result.
     */
    public Object getOkHttpTraceInterceptor() {
        if (sHttpTrace != null) {
            return sHttpTrace.getOkHttpTraceInterceptor();
        }
        SafeLog.e("SafeHttpTrace", "please compile component http-trace");
        return null;
    }
}
