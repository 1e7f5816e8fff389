/*
 * Supplies the current account uid as a string to the APM data interface, read fresh from
 * AccountManager on every call.
 */
package com.jalvivel.club.common.base;

import com.jalvivel.club.core.account.AccountManager;
import com.zaltavel.component.apm.common.getdata.IGetStringData;

class AccountSessionProvider implements IGetStringData {
    final BaseApp app2;

    AccountSessionProvider(BaseApp baseApp) {
        this.app2 = baseApp;
    }

    @Override
    public String getStringData() {
        return AccountManager.getInstance().currentUid();
    }
}
