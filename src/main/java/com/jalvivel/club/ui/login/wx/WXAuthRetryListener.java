/*
 * Once the permission request made through PermissionHelper completes, restarts the fragment's Wx
 * authorization by calling startWxAuth.
 */
package com.jalvivel.club.ui.login.wx;

import com.jalvivel.club.permission.PermissionHelper;

class WXAuthRetryListener implements PermissionHelper.PermissionCallback {
    final WXAuthFragment fragment;

    WXAuthRetryListener(WXAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        this.fragment.startWxAuth();
    }
}
