/*
 * Provider contract handing out an HTTP trace interceptor typed as plain Object.
 */
package com.zaltavel.component.baseinterface.httptrace;

import com.zaltavel.android.arouter.facade.template.IProvider;

public interface IHttpTrace extends IProvider {

    Object getOkHttpTraceInterceptor();
}
