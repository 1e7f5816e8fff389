/*
 * Builds a runtime permission request step by step: of() binds an activity, setPermissions and
 * setCallback fill in the request, and postRequest hands execute() to the main thread through
 * RequestRunnable. execute() finds or creates one headless RequestPermissionFragment per
 * FragmentManager and asks it to request the permissions with the callback. The static map and
 * request-code counter are shared by every request in the process.
 */
package com.jalvivel.club.common.tools.permission;

import androidx.fragment.app.FragmentManager;

import com.jalvivel.club.common.tools.MainThreadUtils;
import com.jalvivel.club.ui.base.BaseActivity;

import java.util.HashMap;

/**
 * 申请权限请求者类，使用链式调用
 */
public final class PermissionRequest {

    static final String fragmentTag = RequestPermissionFragment.class.getName();
    /**
     * Holds each fragment from the moment it is created, because a fragment added with
     * commitAllowingStateLoss is not found by tag until the transaction actually runs.
     */
    final static HashMap<FragmentManager, RequestPermissionFragment> fragmentsByManager = new HashMap<>(5);

    /**
     * Next automatic request code, incremented per execute, so consecutive requests get 8000, 8001
     * and so on.
     */
    private static int requestCodeCounter = 0x1F40; // 8000

    String[] permissions;
    PermissionCallback callback;
    private int requestCode = -1;
    private BaseActivity activity;

    private PermissionRequest(BaseActivity activity) {
        this.activity = activity;
    }

    final void execute() {
        // With no permissions the request stops here and the callback is never invoked.
        if (permissions == null || permissions.length <= 0) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        RequestPermissionFragment fragment = (RequestPermissionFragment) fragmentManager
                .findFragmentByTag(fragmentTag);
        if (fragment == null) {
            // This catches a second request made before the first add transaction has run, so no
            // second fragment is created.
            fragment = fragmentsByManager.get(fragmentManager);
            if (fragment == null) {
                fragment = new RequestPermissionFragment();
                fragmentsByManager.put(fragmentManager, fragment);
                fragmentManager.beginTransaction().add(fragment, fragmentTag)
                        .commitAllowingStateLoss();
            }
        }

        int code = requestCode;
        if (code == -1) {
            code = requestCodeCounter++;
        }

        // A fragment that has just been committed is not yet added, so the request is posted to
        // the main handler to be tried on a later main-thread pass.
        if (fragment.isAdded()) {
            fragment.requestPermissionsWithCallback(permissions, code, callback);
        } else {
            MainThreadUtils.getMainHandler().post(new PendingRequestTask(this, fragmentManager, code));
        }
    }

    public void postRequest() {
        MainThreadUtils.runOnMainThread(new RequestRunnable(this));
    }

    public static PermissionRequest of(BaseActivity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

}
