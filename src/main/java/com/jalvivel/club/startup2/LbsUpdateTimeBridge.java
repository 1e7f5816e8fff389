/*
 * Supplies the last location update time from AppPreferences as an IBaseMap value, read on each
 * get() call.
 */
package com.jalvivel.club.startup2;

import com.jalvivel.club.common.base.AppPreferences;
import com.zaltavel.component.baseinterface.IBaseMap;

final class LbsUpdateTimeBridge implements IBaseMap.ValueBridge {
        @Override
        public Object get() {
            return AppPreferences.getInstance().getLbsUpdateTime();
        }
    }
