package com.jalvivel.club.core.account;

import java.util.ArrayList;

/**
 * 通知所有账号状态监听者
 */
class AccountStatusNotifier implements Runnable {
    /**
     * Posted to the main thread by AccountManager.notifyAccountStatusChanged, so listeners run
     * there.
     */
    final AccountManager accountManager;

    AccountStatusNotifier(final AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void run() {
        for (AccountManager.LoginListener listener : new ArrayList<>(accountManager.loginListeners)) {
            listener.onAccountChanged(AccountManager.getInstance());
        }
        //noinspection ConstantConditions
        if (accountManager.statusListeners == null || accountManager.statusListeners.isEmpty()) {
            return;
        }

        // Iterates a copy of the list, so a listener may add or remove listeners inside its
        // callback. Null entries are skipped.
        for (AccountManager.AccountStatusListener next : new ArrayList<>(accountManager.statusListeners)) {
            if (next != null) {
                next.onAccountStatusChanged(AccountManager.getInstance());
            }
        }
    }
}
