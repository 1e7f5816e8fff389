/*
 * Forwards activity resume, pause and destroy events from the application to every
 * ActivityLifecycleEvent that DispatchManager lists. register() adds one callback set whose other
 * lifecycle hooks are empty. Each forwarded hook calls sendMsg with a string constant, and sendMsg
 * maps that string back to the matching listener method.
 */
package com.zaltavel.component.apm.common.activitylifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zaltavel.component.apm.common.event.ActivityLifecycleEvent;
import com.zaltavel.component.apm.common.event.DispatchManager;
import com.zaltavel.component.apm.common.utils.LogUtils;

import java.util.List;

public class ActivityLifecycleManager {

    private static final String TAG = "ActivityLifecycleManager";
    private static final String ON_ACTIVITY_RESUMED  = "onActivityResumed";
    private static final String ON_ACTIVITY_PAUSED  = "onActivityPaused";
    private static final String ON_ACTIVITY_DESTROYED = "onActivityDestroyed";

    /**
     * A null application returns silently. Each call adds another callback set, so calling this
     * twice delivers every event twice.
     */
    public static void register(Application application){

        if(application == null){
            return ;
        }

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                sendMsg(activity,ON_ACTIVITY_RESUMED);
            }

            @Override
            public void onActivityPaused(Activity activity) {

                sendMsg(activity,ON_ACTIVITY_PAUSED);

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                sendMsg(activity,ON_ACTIVITY_DESTROYED);
            }
        });
    }

    /**
     * The listener list is fetched again on every event, so listeners added after register() still
     * receive later events. A path that matches none of the three constants calls nothing.
     */
    private static void sendMsg(Activity activity, String path){

        try{
            List activityList = DispatchManager.getInstance().findEventList(ActivityLifecycleEvent.class);
            if(activityList != null && !activityList.isEmpty()){
                for(Object object : activityList){
                    // Entries that are null or not ActivityLifecycleEvent are skipped.
                    if(object != null && object instanceof ActivityLifecycleEvent){

                        if(ON_ACTIVITY_RESUMED.equals(path)){
                            ((ActivityLifecycleEvent) object).onActivityResumed(activity);
                        }else if(ON_ACTIVITY_PAUSED.equals(path)){
                            ((ActivityLifecycleEvent) object).onActivityPaused(activity);
                        }else if(ON_ACTIVITY_DESTROYED.equals(path)){
                            ((ActivityLifecycleEvent) object).onActivityDestroyed(activity);
                        }
                    }
                }
            }
        }catch (Throwable e){

            // A throw from one listener ends the loop, so listeners later in the list miss that
            // event, but the exception never reaches the framework callback.
            LogUtils.e(TAG, e);

        }
    }
}
