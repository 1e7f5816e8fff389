/*
 * Chains the guide dialog to the welfare dialog. Both buttons run the same check: the welfare
 * dialog opens only if the fragment has a pending request and the app has not yet marked the
 * welfare popup as shown.
 */
package com.jalvivel.club.ui.home;

import androidx.annotation.NonNull;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.ui.view.dialog.LxStarGuideDialog;

/* package */ class StarGuideDialogListener implements LxStarGuideDialog.OnBtnClickListener {
    private final LxStarMallFragment fragment;

    StarGuideDialogListener(@NonNull LxStarMallFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClose() {
        if (fragment.pendingTabRequest && !BaseApp.getInstance().isPopedNewWelfare()) {
            fragment.showNewerWelfareDialog();
        }
    }

    @Override
    public void onConfirm() {
        if (fragment.pendingTabRequest && !BaseApp.getInstance().isPopedNewWelfare()) {
            fragment.showNewerWelfareDialog();
        }
    }
}
