/*
 * Callback for a request's outcome, where isObserveOnMain defaults to true.
 */
package com.zaltavel.component.apm.common.net.callback;

public abstract class APMOnNetCallBack<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailed(Throwable throwable);

    public boolean isObserveOnMain(){
        return true;
    }

}
