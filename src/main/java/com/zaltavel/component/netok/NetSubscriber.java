/*
 * Bridges an RxJava stream of BaseResultData results to an OnNetCallBack: each emitted item goes
 * to onSuccess, and an error is normalized into a NetworkException for onFailed. Before
 * normalizing, onError pulls a status code out of an IOException whose message starts with the
 * CONNECT prefix, and it stamps the request URL and response code held by this subscriber onto the
 * exception it passes on.
 */
package com.zaltavel.component.netok;

import com.zaltavel.component.baseinterface.net.BaseResultData;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

import java.io.IOException;

import rx.Subscriber;

/**
 * 用于处理网络请求回调的Subscriber
 */

public class NetSubscriber<T extends BaseResultData> extends Subscriber<T> {
    private OnNetCallBack<T> callBack;
    /**
     * -1 marks that no code is known; transErrorAndUpload only treats codes above 0 as server
     * responses.
     */
    private int responseCode = -1;
    private String requestUrl;

    public NetSubscriber(OnNetCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @SuppressWarnings("WeakerAccess")
    public OnNetCallBack<T> getCallBack() {
        return callBack;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof IOException) {
            String errorMessage = e.getMessage();
            if (errorMessage != null && errorMessage.startsWith("Unexpected response code for CONNECT:")) {
                try {
                    // Takes the text after the first colon, e.g. "Unexpected response code for
                    // CONNECT: 407" gives " 407", trimmed and parsed to 407, which then appears in
                    // the user message and the new NetworkException 1008.
                    String[] tmp = errorMessage.split(":");
                    String responseCodeStr = tmp[1].trim();
                    responseCode = Integer.valueOf(responseCodeStr);
                    errorMessage = "哎呀，网络貌似出了点状况[" + responseCode + "]";
                    e = new NetworkException(1008, errorMessage)
                            .setResponseCode(responseCode);
                } catch (Throwable e2) {
                    FqlNetwork.logE("getResponseCode", e2);
                }
            }
        }
        if (e instanceof NetworkException) {
            ((NetworkException) e).setRequestUrl(requestUrl);
            ((NetworkException) e).setResponseCode(responseCode);
        }
        // Always uploads; URL and code are set again on the result because the returned exception
        // may be a new one created from a non-NetworkException.
        NetworkException networkException = RequestHelper
                .transErrorAndUpload(requestUrl, e, true);
        networkException.setRequestUrl(requestUrl);
        networkException.setResponseCode(responseCode);
        // A null callback is allowed; the error is still uploaded but nobody is notified.
        if (callBack != null) {
            callBack.onFailed(networkException);
        }
    }

    @Override
    public void onNext(T resultData) {
        if (callBack != null) {
            callBack.onSuccess(resultData);
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
