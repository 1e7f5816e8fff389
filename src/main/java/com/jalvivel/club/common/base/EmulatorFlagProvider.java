/*
 * Reports whether the app runs on an emulator as a string flag for the APM data interface, checked
 * against the given Application.
 */
package com.jalvivel.club.common.base;

import android.app.Application;

import com.zaltavel.component.antifraud.emulator.EmuCheckUtil;
import com.zaltavel.component.apm.common.getdata.IGetStringData;

class EmulatorFlagProvider implements IGetStringData {
    final Application application;
    final BaseApp baseApp;

    EmulatorFlagProvider(BaseApp baseApp, Application application) {
        this.baseApp = baseApp;
        this.application = application;
    }

    @Override
    public String getStringData() {
        // "1" when EmuCheckUtil detects an emulator, "0" otherwise.
        return EmuCheckUtil.isEmulator(this.application) ? "1" : "0";
    }
}
