/*
 * Lets DeviceFingerManager obtain the device ID through DeviceUtil. When an ID is found, it is
 * pushed to FqlNetwork, APM and BaseApp so all three hold the same code.
 */
package com.jalvivel.club.startup2;

import android.content.Context;

import com.jalvivel.club.common.base.BaseApp;
import com.zaltavel.component.antifraud.finger.DeviceIdLogic;
import com.zaltavel.component.apm.APM;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.zaltavel.component.netok.FqlNetwork;
import com.zaltavel.component.tools.DeviceUtil;

final class DeviceIdProvider implements DeviceIdLogic {
            final Context context;

            DeviceIdProvider(Context context) {
                this.context = context;
            }

            @Override
            public String getDeviceId() {
                String deviceCode = DeviceUtil.getDeviceId(BaseApp.getInstance().getApplicationContext());
                // A code that EmptyUtils treats as empty is still returned to the caller but is
                // not pushed anywhere, which leaves previously set IDs untouched.
                if (EmptyUtils.isNotEmpty(deviceCode)) {
                    FqlNetwork.setDeviceId(deviceCode);
                    APM.setDeviceId(context, deviceCode);
                    BaseApp.getInstance().setDeviceUniqueCode(deviceCode);
                }
                return deviceCode;
            }
        }
