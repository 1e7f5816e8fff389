/*
 * Callback for report outcomes, where isObserveOnMain returns true unless a subclass overrides it.
 */
package com.zaltavel.component.baseinterface.report;

public abstract class ReportCallback {
    public abstract void onSuccess();
    public abstract void onFailed(Throwable e);
    public boolean isObserveOnMain() {
        return true;
    }
}
