/*
 * Permission callback that, once PermissionHelper reports completion, asks the owning
 * BindMobileFragment to send the verification code.
 */
package com.jalvivel.club.ui.login.register;

import com.jalvivel.club.permission.PermissionHelper;

class BindMobileCallback implements PermissionHelper.PermissionCallback{
    final BindMobileFragment fragment;

    BindMobileCallback(BindMobileFragment bindMobileFragment) {
        fragment = bindMobileFragment;
    }

    public void onComplete() {
        fragment.sendVerificationCode();
    }
}
