/*
 * Runs the two buttons of a logout-confirmation dialog for SettingActivity. Agreeing starts one of
 * the activity's two logout requests, chosen by the current login state, and disagreeing does
 * nothing.
 */
package com.jalvivel.club.ui.setting;

import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.ui.view.dialog.AppDoubleDialog;

class LogoutDialogListener implements AppDoubleDialog.OnBtnClickListener {
    final SettingActivity activity;

    LogoutDialogListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // com.jalvivel.club.ui.view.dialog.AppDoubleDialog.OnBtnClickListener
    public void onAgree() {
        // When AccountManager reports a logged-in account, requestLogout runs. In any other case,
        // requestLogoutByCode runs instead.
        if (AccountManager.getInstance().isLogin()) {
            this.activity.requestLogout();
        } else {
            this.activity.requestLogoutByCode();
        }
    }

    @Override // com.jalvivel.club.ui.view.dialog.AppDoubleDialog.OnBtnClickListener
    public void onDisAgree() {
    }
}
