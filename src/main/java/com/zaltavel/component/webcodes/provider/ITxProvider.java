package com.zaltavel.component.webcodes.provider;

import android.app.Activity;

import com.zaltavel.android.arouter.facade.template.IProvider;
import com.zaltavel.component.webcodes.WebCodeParams;
import com.zaltavel.component.webcodes.listener.ComponentResultListener;

/**
 * Resolved through ARouter, and may be absent; the manager then reports NO_PROVIDER without
 * calling start.
 */
public interface ITxProvider extends IProvider {
    /**
     * 腾讯
     *
     * @param activity   activity
     * @param params     参数
     * @param jyListener 返回回调
     */
    void start(Activity activity, WebCodeParams params, ComponentResultListener jyListener);
}
