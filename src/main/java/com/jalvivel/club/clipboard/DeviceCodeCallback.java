/*
 * Handles a successful device color response by storing the returned mix color and the device code
 * given at construction. Both values go into the BaseApp singleton and into shared preferences
 * under "device_unique_code" and "mix_color".
 */
package com.jalvivel.club.clipboard;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.SharedPrefsHelper;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

final class DeviceCodeCallback extends OnNetCallBack<DeviceColorRequest.DeviceColorResult> {
    final String deviceCode;

    DeviceCodeCallback(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    @Override
    public void onSuccess(DeviceColorRequest.DeviceColorResult deviceCodeResult) {
        // The result and its device code bean must both be non-empty, or nothing is stored and any
        // earlier values stay in place.
        if (EmptyUtils.isNotEmpty(deviceCodeResult) && EmptyUtils.isNotEmpty(deviceCodeResult.getDeviceCodeBean())) {
            BaseApp.getInstance().setMixColor(deviceCodeResult.getDeviceCodeBean().getMixColor());
            // The stored code is the one passed to the constructor, not a value taken from the
            // response.
            BaseApp.getInstance().setDeviceUniqueCode(deviceCode);
            SharedPrefsHelper.getInstance(BaseApp.getInstance().getApplicationContext())
                    .putString("device_unique_code", deviceCode);
            SharedPrefsHelper.getInstance(BaseApp.getInstance().getApplicationContext())
                    .putString("mix_color", deviceCodeResult.getDeviceCodeBean().getMixColor());
        }
    }

    @Override
    public void onFailed(NetworkException e) {

    }
}
