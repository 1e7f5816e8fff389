/*
 * Receives the login-state result. Only a logged-out result loads the sidebar, and
 * PreferentialProductCallback handles that result; a logged-in result does nothing.
 */
package com.jalvivel.club.ui.home;

import com.jalvivel.club.clipboard.AccountApi;

class UpdateResultCallback implements AccountApi.LoginStateCallback {
    final BaseHomeActivity activity;

    UpdateResultCallback(BaseHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean logged) {
        if (!logged) {
            AccountApi.loadSidebar(activity.activityContext, new PreferentialProductCallback(this));
        }
    }
}
