/*
 * ARouter service contract for the JY supplier. WebCodesManager looks it up by interface to start
 * verification and to forward preload and destroy.
 */
package com.zaltavel.component.webcodes.provider;

import android.app.Activity;
import android.content.Context;

import com.zaltavel.android.arouter.facade.template.IProvider;
import com.zaltavel.component.webcodes.WebCodeParams;
import com.zaltavel.component.webcodes.listener.ComponentResultListener;

public interface IJyProvider extends IProvider {
    void destroy();

    void preload(Context context);

    void start(Activity activity, WebCodeParams params, ComponentResultListener jyListener);
}
