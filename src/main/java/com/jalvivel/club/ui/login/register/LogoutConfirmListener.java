/*
 * Button listener for a two-button AppDoubleDialog. Agreeing logs the account out through
 * AccountManager and finishes every activity on ActivityStack except HomeActivity. Declining does
 * nothing.
 */
package com.jalvivel.club.ui.login.register;

import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.ui.home.HomeActivity;
import com.jalvivel.club.ui.view.dialog.AppDoubleDialog;
import com.zaltavel.component.baseui.activitystack.ActivityStack;

class LogoutConfirmListener implements AppDoubleDialog.OnBtnClickListener{
    final BindMobileFragment fragment;

    LogoutConfirmListener(BindMobileFragment bindMobileFragment) {
        fragment = bindMobileFragment;
    }

    public void onAgree() {
        AccountManager.getInstance().logout();
        ActivityStack.finishAllExcept(HomeActivity.class);
    }

    @Override
    public void onDisAgree() {
    }
}
