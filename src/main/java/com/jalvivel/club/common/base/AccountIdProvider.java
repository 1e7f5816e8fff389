/*
 * Supplies the current account session id as a string to the APM data interface, read fresh from
 * AccountManager on every call.
 */
package com.jalvivel.club.common.base;

import com.jalvivel.club.core.account.AccountManager;
import com.zaltavel.component.apm.common.getdata.IGetStringData;

class AccountIdProvider implements IGetStringData {
    final BaseApp app;

    AccountIdProvider(BaseApp baseApp) {
        this.app = baseApp;
    }

    @Override
    public String getStringData() {
        return AccountManager.getInstance().currentSessionId();
    }
}
