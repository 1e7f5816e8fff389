/*
 * Supplies the device unique code from the BaseApp singleton as a string to the APM data
 * interface.
 */
package com.jalvivel.club.common.base;

import com.zaltavel.component.apm.common.getdata.IGetStringData;

class DeviceIdProvider implements IGetStringData {
    final BaseApp app;

    DeviceIdProvider(BaseApp baseApp) {
        this.app = baseApp;
    }

    @Override
    public String getStringData() {
        return BaseApp.getInstance().getDeviceUniqueCode();
    }
}
