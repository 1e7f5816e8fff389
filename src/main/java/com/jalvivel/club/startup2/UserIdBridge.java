/*
 * Supplies AccountManager's current uid as an IBaseMap value, read afresh on each get() call.
 */
package com.jalvivel.club.startup2;

import com.jalvivel.club.core.account.AccountManager;
import com.zaltavel.component.baseinterface.IBaseMap;

final class UserIdBridge implements IBaseMap.ValueBridge {
        @Override
        public Object get() {
            return AccountManager.getInstance().currentUid();
        }
    }
