package com.jalvivel.club.startup2;

import com.jalvivel.club.common.base.BaseApp;
import com.zaltavel.component.baseinterface.IBaseMap;

/**
 * Each get() may block the caller for up to 1 s inside ZenbedexManager.getDeviceToken.
 */
final class ZenbedexDeviceIdBridge implements IBaseMap.ValueBridge {
        @Override
        public Object get() {
            return ZenbedexManager.getInstance().getDeviceToken(BaseApp.sContext);
        }
    }
