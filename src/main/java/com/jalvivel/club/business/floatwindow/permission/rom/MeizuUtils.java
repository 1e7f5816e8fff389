/*
 * Checks the overlay permission through the shared app-op check. Asks for it with a vendor
 * security action that carries this package's name, falling back through RomPermission.open to the
 * app's details page.
 */
package com.jalvivel.club.business.floatwindow.permission.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Overlay permission on Flyme: the app-op, granted on Flyme's app security page.
 */
public class MeizuUtils {

    public static boolean hasPermission(Context context) {
        return RomPermission.checkOverlayOp(context);
    }

    public static void requestPermission(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.putExtra("packageName", context.getPackageName());
        RomPermission.open(context, intent);
    }
}
