/*
 * Checks the overlay permission through the shared app-op check. Asks for it with a vendor
 * permission-editor action that carries this package's name in extra_pkgname, falling back through
 * RomPermission.open to the app's details page.
 */
package com.jalvivel.club.business.floatwindow.permission.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Overlay permission on MIUI: the app-op, granted on MIUI's permission editor.
 */
public class MiuiUtils {

    public static boolean hasPermission(Context context) {
        return RomPermission.checkOverlayOp(context);
    }

    public static void requestPermission(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        RomPermission.open(context, intent);
    }
}
