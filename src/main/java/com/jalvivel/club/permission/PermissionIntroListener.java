/*
 * Button handler for the permission introduction dialog. Agreeing starts the permission check with
 * request code 642 and the saved callback. Declining only stores true under the
 * "refuse_permissions" preference, so the callback never runs on that path.
 */
package com.jalvivel.club.permission;

import androidx.fragment.app.Fragment;

import com.jalvivel.club.common.tools.SharedPrefsHelper;
import com.jalvivel.club.ui.view.dialog.PermissionIntroduceDialog;

final class PermissionIntroListener implements PermissionIntroduceDialog.OnBtnClickListener {
    final Fragment fragment;
    final PermissionHelper.PermissionCallback callback;

    PermissionIntroListener(Fragment fragment, PermissionHelper.PermissionCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onAgree() {
        PermissionHelper.requestPermissions(fragment, 642, callback);

    }

    @Override
    public void onDisAgree() {
        SharedPrefsHelper.getInstance(fragment.getContext()).putBoolean("refuse_permissions", true);

    }
}
