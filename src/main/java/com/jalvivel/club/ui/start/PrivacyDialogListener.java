/*
 * Handles the privacy dialog buttons for StartActivity. Agreeing records consent, signs the
 * protocol for a logged-in user and continues to the guide step, while disagreeing does nothing
 * here.
 */
package com.jalvivel.club.ui.start;

import com.jalvivel.club.clipboard.AccountApi;
import com.jalvivel.club.common.tools.SharedPrefsHelper;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.ui.view.dialog.PrivacyProtocolDialog;

class PrivacyDialogListener implements PrivacyProtocolDialog.OnBtnClickListener {
    final StartActivity activity;

    PrivacyDialogListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAgree() {
        // The flag is saved first, so the next launch's checkAgreement takes the agreed branch
        // even if later steps stop.
        SharedPrefsHelper.getInstance(this.activity.context).putBoolean("agree_privacy", true);
        if (AccountManager.getInstance().isLoggedIn()) {
            // Only logged-in users call signProtocol; guests keep just the local flag.
            AccountApi.signProtocol(this.activity.context);
        }
        this.activity.showGuide();
    }

    /**
     * Empty on purpose in this code: the user is not moved on, and the dialog decides what shows
     * next.
     */
    @Override
    public void onDisAgree() {
    }
}
