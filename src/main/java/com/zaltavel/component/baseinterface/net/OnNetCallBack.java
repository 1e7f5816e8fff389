/*
 * Request callback; isObserveOnMain is true unless overridden.
 */
package com.zaltavel.component.baseinterface.net;

public abstract class OnNetCallBack<T> {
    public boolean isObserveOnMain() {
        return true;
    }

    public abstract void onFailed(NetworkException networkException);

    public abstract void onSuccess(T t);
}
