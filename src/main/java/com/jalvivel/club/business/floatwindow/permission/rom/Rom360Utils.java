/*
 * Checks the overlay permission through the shared app-op check. Asks for it on the standard app
 * details page, the same page RomPermission.open falls back to on its own.
 */
package com.jalvivel.club.business.floatwindow.permission.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Overlay permission on 360 ROMs: the app-op, granted on the app's details page.
 */
public class Rom360Utils {

    public static boolean hasPermission(Context context) {
        return RomPermission.checkOverlayOp(context);
    }

    public static void requestPermission(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(android.net.Uri.parse("package:" + context.getPackageName()));
        RomPermission.open(context, intent);
    }
}
