package com.zaltavel.component.baseinterface.httptrace;

import com.zaltavel.android.arouter.facade.template.c_2;

public interface IHttpTrace extends c_2 {

    /**
     * Returns Object, so callers must cast it to the interceptor type they expect.
     */
    Object getOkHttpTraceInterceptor();
}
