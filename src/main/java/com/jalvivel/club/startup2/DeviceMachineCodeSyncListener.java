/*
 * Receives the machine code that DeviceFingerManager syncs and, if it is non-empty, makes it the
 * device ID for FqlNetwork, APM and BaseApp. This overwrites whatever DeviceIdProvider or
 * LauncherBlocker.startInit set earlier.
 */
package com.jalvivel.club.startup2;

import android.content.Context;

import com.jalvivel.club.common.base.BaseApp;
import com.zaltavel.component.antifraud.finger.FingerSyncListener;
import com.zaltavel.component.apm.APM;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.netok.FqlNetwork;

final class DeviceMachineCodeSyncListener implements FingerSyncListener {
            final Context context;

            DeviceMachineCodeSyncListener(Context context) {
                this.context = context;
            }

            @Override
            public void onMachineCodeSync(String machineCode) {
                // Empty codes are ignored, so a sync with no code cannot blank out the existing
                // device ID; accepted codes are also logged at info level.
                if (EmptyUtils.isNotEmpty(machineCode)) {
                    FqlNetwork.setDeviceId(machineCode);
                    APM.setDeviceId(context, machineCode);
                    LogUtils.i("onMachineCodeSync", "macCode=" + machineCode);
                    BaseApp.getInstance().setDeviceUniqueCode(machineCode);
                }
            }
        }
