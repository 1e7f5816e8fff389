/*
 * Checks the overlay permission through the shared app-op check. Asks for it by opening a vendor
 * system-manager activity by explicit class name, which RomPermission.open replaces with the app's
 * details page if that activity cannot be started.
 */
package com.jalvivel.club.business.floatwindow.permission.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Overlay permission on EMUI: the app-op, granted on EMUI's floating-window manager.
 */
public class HuaweiUtils {

    public static boolean hasPermission(Context context) {
        return RomPermission.checkOverlayOp(context);
    }

    public static void requestPermission(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.huawei.systemmanager",
                "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
        RomPermission.open(context, intent);
    }
}
