/*
 * Connects the generic JSON scene to an APMBaseEntity, which supplies the url, cookies, request
 * JSON, parser, result bean and callback. The scene always uses POST, and results reach the
 * entity's APMOnNetCallBack.
 */
package com.zaltavel.component.apm.common.net.core;

import com.zaltavel.component.apm.common.net.APMBaseEntity;
import com.zaltavel.component.apm.common.net.APMBaseResultData;
import com.zaltavel.component.apm.common.net.callback.APMOnNetCallBack;

/**
 * @description: 常规请求使用
 */

public class APMNormalJsonSceneBase extends APMJsonSceneBase {

    private final APMBaseEntity baseEntity;

    public APMNormalJsonSceneBase(APMBaseEntity baseEntity) {
        this.baseEntity = baseEntity;
    }

    @Override
    protected boolean convertResult(String jsonStr) throws Exception {
        return baseEntity.convertResult(jsonStr);
    }

    @Override
    public byte[] getRequestBody() throws Exception {
        // getBytes() uses the platform default charset, which is UTF-8 on Android and matches the
        // declared Content-Type.
        return baseEntity.getPostJson().toString().getBytes();
    }

    @Override
    protected boolean isObserveOnMain() {
        return baseEntity.isObserveOnMain();
    }

    @Override
    protected void onFailed() {
        APMOnNetCallBack callback = baseEntity.getCallback();
        if (callback != null) {
            // A substitute exception covers failures recorded without a throwable, such as
            // convertResult returning false.
            callback.onFailed(getThrowable()!=null?getThrowable():new RuntimeException("unknown exception, throwable is null"));
        }
    }

    @Override
    protected void onStart() {

    }

    @Override
    protected void onSuccess() {
        APMOnNetCallBack callback = baseEntity.getCallback();
        if (callback != null) {
            APMBaseResultData bean = baseEntity.getResultBean();
            // A successful run with no result bean is reported as a failure.
            if (bean != null) {
                callback.onSuccess(bean);
            } else {
                callback.onFailed(new RuntimeException("unknown exception, result bean is null. requset url "+mRequestUrl));
            }
        }
    }

    @Override
    protected void start() throws Exception {
        super.start();
        // The entity's settings are applied after super.start(), so onStart and the start message
        // come before the url and cookies are set.
        setPost(true);
        setRequestUrl(baseEntity.getRequestUrl());
        setCookie(baseEntity.getCookieMap());
        baseEntity.doWhenStart();
    }
}
