/*
 * Base class for activity lifecycle callbacks whose seven methods all have empty bodies, so a
 * subclass overrides only the stages it cares about. The constants 1 to 7 number the same seven
 * stages in lifecycle order, from create to destroy.
 */
package com.zaltavel.component.jsapi;

public class OnActivityLifeCycle {
    public static final int ON_ACTIVITY_CREATE = 1;
    public static final int ON_ACTIVITY_START = 2;
    public static final int ON_ACTIVITY_RESTART = 3;
    public static final int ON_ACTIVITY_RESUME = 4;
    public static final int ON_ACTIVITY_PAUSE = 5;
    public static final int ON_ACTIVITY_STOP = 6;
    public static final int ON_ACTIVITY_DESTROY = 7;

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityReStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }
}
