package com.zaltavel.component.baseinterface.httptrace;

import com.zaltavel.android.arouter.b.a_2;
import com.zaltavel.component.baseinterface.log.SafeLog;

public class SafeHttpTrace {

    private static IHttpTrace sHttpTrace = a_2.b().a(IHttpTrace.class);

    /**
     * Logs an error and returns null when no implementation was found; callers must check for
     * null.
     */
    public Object getOkHttpTraceInterceptor() {
        if (sHttpTrace != null) {
            return sHttpTrace.getOkHttpTraceInterceptor();
        }
        SafeLog.e("SafeHttpTrace", "please compile component http-trace");
        return null;
    }
}
