package com.zaltavel.component.baseui.activitystack;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows every activity of the app through the Application's lifecycle callbacks: keeps
 * {@link ActivityStack} filled, counts the started activities, and tells the listeners when the app is
 * first created, comes to the front, goes to the background and ends (its last activity is destroyed).
 */
public class AppStatus {

    private static final AppStatus INSTANCE = new AppStatus();

    private static int sActivityStartedCount = 0;

    private final List<AppStatusChangeListener> mListeners = new CopyOnWriteArrayList<>();
    private Application mApplication;
    private boolean mFirstCreated = false;

    private final Application.ActivityLifecycleCallbacks mCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityStack.add(activity);
            if (!mFirstCreated) {
                mFirstCreated = true;
                for (AppStatusChangeListener listener : mListeners) {
                    listener.onAppFirstCreate();
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            sActivityStartedCount++;
            if (sActivityStartedCount == 1) {
                for (AppStatusChangeListener listener : mListeners) {
                    listener.onAppToFront();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            sActivityStartedCount--;
            if (sActivityStartedCount == 0) {
                for (AppStatusChangeListener listener : mListeners) {
                    listener.onAppToBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityStack.remove(activity);
            if (ActivityStack.size() == 0 && !activity.isChangingConfigurations()) {
                mFirstCreated = false;
                for (AppStatusChangeListener listener : mListeners) {
                    listener.onAppEnd();
                }
            }
        }
    };

    private AppStatus() {
    }

    public static AppStatus getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the callbacks on the application; a second call for the same application does nothing.
     */
    public synchronized void setActivityLifeCallBack(Application application) {
        if (application == null || application == mApplication) {
            return;
        }
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(mCallbacks);
        }
        mApplication = application;
        application.registerActivityLifecycleCallbacks(mCallbacks);
    }

    public void addChangeListener(AppStatusChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeChangeListener(AppStatusChangeListener listener) {
        mListeners.remove(listener);
    }

    /**
     * The number of activities started and not yet stopped; 0 while the app is in the background.
     */
    public static int activityStartedCount() {
        return sActivityStartedCount;
    }
}
