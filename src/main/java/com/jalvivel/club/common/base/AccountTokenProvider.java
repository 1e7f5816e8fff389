/*
 * Supplies the current account token id as a string to the APM data interface, read fresh from
 * AccountManager on every call.
 */
package com.jalvivel.club.common.base;

import com.jalvivel.club.core.account.AccountManager;
import com.zaltavel.component.apm.common.getdata.IGetStringData;

class AccountTokenProvider implements IGetStringData {
    final BaseApp app;

    AccountTokenProvider(BaseApp baseApp) {
        this.app = baseApp;
    }

    @Override
    public String getStringData() {
        return AccountManager.getInstance().currentTokenId();
    }
}
