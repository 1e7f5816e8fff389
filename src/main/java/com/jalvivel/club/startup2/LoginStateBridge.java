/*
 * Supplies AccountManager's current login state as an IBaseMap value, evaluated afresh on each
 * get() call.
 */
package com.jalvivel.club.startup2;

import com.jalvivel.club.core.account.AccountManager;
import com.zaltavel.component.baseinterface.IBaseMap;

final class LoginStateBridge implements IBaseMap.ValueBridge {
        @Override
        public Object get() {
            return AccountManager.getInstance().isLogin();
        }
    }
