/*
 * Process-wide list of live activities, oldest at the head and newest at the tail, with one
 * optional listener told on each add and remove. The lookup and finish-all loops iterate over a
 * copy, so removals triggered by finishing don't disturb the loop. The finish methods skip
 * activities that are already finishing and send AbsActivity instances through finalFinish.
 */
package com.zaltavel.component.baseui.activitystack;

import android.app.Activity;

import com.zaltavel.component.baseui.AbsActivity;

import java.util.LinkedList;

public class ActivityStack {

    /**
     * Insertion order: index 0 is the first activity added and the last index is the top.
     */
    private static final LinkedList<Activity> sStackList = new LinkedList<>();
    /**
     * A single listener that setStackChangeListener replaces; while it is null, add and remove
     * notify no one.
     */
    private static ActivityStackChangeListener sStackChangeListener;

    public static void add(Activity activity) {
        sStackList.add(activity);
        if (sStackChangeListener != null) {
            sStackChangeListener.onAddActivity(activity);
        }
    }

    /**
     * get activity object from global array
     */
    public static Activity find(String clsName) {
        // Matches the exact runtime class name and returns the oldest match.
        for (Activity activity : new LinkedList<>(sStackList)) {
            if (activity.getClass().getName().equals(clsName)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * get activity object from global array
     */
    public static <T extends Activity> T find(Class<T> cls) {
        // The unchecked cast holds because the match is on the exact class name, so subclasses
        // never match.
        return (T) find(cls.getName());
    }

    /**
     * finish an Activity
     */
    public static void finish(Activity activity) {
        // An activity that is already finishing is skipped, so repeated finishAll calls don't
        // finish it twice.
        if (activity.isFinishing()) {
            return;
        }
        if (activity instanceof AbsActivity) {
            ((AbsActivity) activity).finalFinish();
        } else {
            activity.finish();
        }
    }

    /**
     * finish all activity
     */
    public static void finishAll() {
        for (Activity activity : new LinkedList<>(sStackList)) {
            finish(activity);
        }
    }

    /**
     * finish all activity except one name
     */
    public static void finishAllExcept(Class<? extends Activity> activity) {
        finishAllExcept(activity.getName());
    }

    /**
     * finish all activity except one name
     */
    public static void finishAllExcept(String clsName) {
        // Every instance of the named class is kept, not just one.
        for (Activity activity : new LinkedList<>(sStackList)) {
            if (activity.getClass().getName().equals(clsName)) {
                continue;
            }
            finish(activity);
        }
    }

    /**
     * With a null class, returns the head. Otherwise it returns the oldest activity of a different
     * class; for [Main, Detail, Detail] and Main, that is the Detail at index 1. It returns null
     * when the list is empty or every entry has that class.
     */
    public static Activity getBottom(Class<? extends Activity> fromActivity) {
        if (sStackList.size() <= 0) {
            return null;
        }
        if (fromActivity == null) {
            return sStackList.get(0);
        }
        for (Activity activity : sStackList) {
            if (!activity.getClass().getName().equals(fromActivity.getName())) {
                return activity;
            }
        }
        return null;
    }

    public static LinkedList<Activity> getList() {
        // A copy, so changes to it leave the stack untouched.
        return new LinkedList<>(sStackList);
    }

    /**
     * get top activity from global
     */
    public static Activity getTop() {
        if (sStackList.size() <= 0) {
            return null;
        } else {
            return sStackList.get(sStackList.size() - 1);
        }
    }

    public static void remove(Activity activity) {
        // The listener is notified even when the activity was not in the list.
        sStackList.remove(activity);
        if (sStackChangeListener != null) {
            sStackChangeListener.onRemoveActivity(activity);
        }
    }

    public static void setStackChangeListener(ActivityStackChangeListener listener) {
        sStackChangeListener = listener;
    }

    public static int size() {
        return sStackList.size();
    }
}
