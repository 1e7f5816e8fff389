package com.zaltavel.component.webcodes.provider;

import android.content.Context;

import com.zaltavel.android.arouter.facade.template.IProvider;
import com.zaltavel.component.webcodes.WebCodeParams;
import com.zaltavel.component.webcodes.listener.ComponentResultListener;

/**
 * Resolved through ARouter, and may be absent. Unlike the other providers, it takes a Context
 * rather than an Activity.
 */
public interface IAlProvider extends IProvider {
    /**
     * 阿里
     *
     * @param context    上下文
     * @param params     参数
     * @param jyListener 返回回掉
     */
    void start(Context context, WebCodeParams params, ComponentResultListener jyListener);
}
