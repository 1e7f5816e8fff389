/*
 * Answers the report library's latitude query by reading the AppPreferences singleton on each
 * call, so a later location update is seen without registering again.
 */
package com.jalvivel.club.common.base;

import com.zaltavel.component.apm.common.getdata.IGetStringData;

/**
 * Latitude public attribute for basereportlib, read from AppPreferences on every call.
 */
class LatitudeProvider implements IGetStringData {
    final BaseApp app;

    LatitudeProvider(BaseApp baseApp) {
        this.app = baseApp;
    }

    @Override
    public String getStringData() {
        return AppPreferences.getInstance().getLatitude();
    }
}
