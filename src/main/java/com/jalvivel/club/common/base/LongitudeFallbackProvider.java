/*
 * Supplies the stored longitude from AppPreferences as a string to the APM data interface, read on
 * every call.
 */
package com.jalvivel.club.common.base;

import com.zaltavel.component.apm.common.getdata.IGetStringData;

class LongitudeFallbackProvider implements IGetStringData {
    final BaseApp app;

    LongitudeFallbackProvider(BaseApp baseApp) {
        this.app = baseApp;
    }

    @Override
    public String getStringData() {
        return AppPreferences.getInstance().getLongitude();
    }
}
