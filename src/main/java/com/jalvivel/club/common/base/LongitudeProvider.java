/*
 * Supplies the stored longitude from AppPreferences as a string to the APM data interface on every
 * call.
 */
package com.jalvivel.club.common.base;

import com.zaltavel.component.apm.common.getdata.IGetStringData;

class LongitudeProvider implements IGetStringData {
    final BaseApp app;

    LongitudeProvider(BaseApp baseApp) {
        this.app = baseApp;
    }

    @Override
    public String getStringData() {
        return AppPreferences.getInstance().getLongitude();
    }
}
