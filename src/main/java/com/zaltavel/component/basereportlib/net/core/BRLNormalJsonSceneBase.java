/*
 * Adapts a BRLBaseEntity to the JSON scene. The entity supplies the URL, cookies, post body,
 * result parsing and callback, and this class forwards each step to it. Because start copies the
 * URL and cookies from the entity on every run, any values set on the scene beforehand are
 * replaced.
 */
package com.zaltavel.component.basereportlib.net.core;

import com.zaltavel.component.basereportlib.net.BRLBaseEntity;
import com.zaltavel.component.basereportlib.net.bean.BRLBaseResultData;
import com.zaltavel.component.apm.common.net.callback.APMOnNetCallBack;

/**
 * The default json scene with the encapsulation of entity.
 */

public class BRLNormalJsonSceneBase extends BRLJsonSceneBase {
    private final BRLBaseEntity baseEntity;

    public BRLNormalJsonSceneBase(BRLBaseEntity request) {
        this.baseEntity = request;
    }

    @Override
    protected boolean convertResult(String resultStr) throws Exception {
        return baseEntity.convertResult(resultStr);
    }

    @Override
    public byte[] getRequestBody() throws Exception {
        final String json = baseEntity.getPostJson().toString();
        // Encoded with the platform default charset, which on Android is UTF-8, matching what the
        // Content-Type header declares.
        return json.getBytes();
    }

    @Override
    protected boolean isObserveOnMain() {
        return baseEntity.isObserveOnMain();
    }

    @Override
    protected void onFailed() {
        APMOnNetCallBack callBack = baseEntity.getCallback();
        if (callBack != null) {
            // Falls back to a generic exception when no throwable was stored, for example when
            // convertResult returned false.
            callBack.onFailed(getThrowable() != null ? getThrowable()
                    : new RuntimeException("unknown exception, throwable is null"));
        }
    }

    @Override
    protected void onStart() {

    }

    @Override
    protected void onSuccess() {
        APMOnNetCallBack callBack = baseEntity.getCallback();
        if (callBack != null) {
            BRLBaseResultData resultBean = baseEntity.getResultBean();
            // A completed exchange with no result bean is reported to the callback as a failure.
            if (resultBean != null) {
                callBack.onSuccess(resultBean);
            } else {
                callBack.onFailed(new RuntimeException("unknown exception, result bean is null. requset url " + mRequestUrl));
            }
        }
    }

    @Override
    protected void start() throws Exception {
        // The base start runs first, so onStart is reported before the entity's values are applied
        // and doWhenStart is called. POST is forced regardless of any earlier setPost.
        super.start();
        setPost(true);
        setRequestUrl(baseEntity.getRequestUrl());
        setCookie(baseEntity.getCookieMap());
        baseEntity.doWhenStart();
    }
}
