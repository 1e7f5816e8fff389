/*
 * Four callbacks for changes in app status, each taking no arguments.
 */
package com.zaltavel.component.baseui.activitystack;

public interface AppStatusChangeListener {
    void onAppFirstCreate();

    void onAppToFront();

    void onAppToBackground();

    void onAppEnd();
}
