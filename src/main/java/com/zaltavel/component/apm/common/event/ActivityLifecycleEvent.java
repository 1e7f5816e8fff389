/*
 * The six callbacks follow the activity's lifecycle, from created and started through resumed,
 * paused and stopped to destroyed, and each receives the activity concerned.
 */
package com.zaltavel.component.apm.common.event;

import android.app.Activity;
import android.os.Bundle;

/**
 * Description: Activity生命周期事件，由ActivityLifecycleManager分发给DispatchManager里注册的监听
 */
public interface ActivityLifecycleEvent extends BaseEvent {

    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);
}
