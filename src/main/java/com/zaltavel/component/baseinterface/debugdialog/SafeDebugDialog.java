/*
 * Static wrapper that resolves an IDebugDialog through ARouter once, when the class loads, and
 * silently skips showing when none is registered.
 */
package com.zaltavel.component.baseinterface.debugdialog;

import com.zaltavel.android.arouter.launcher.ARouter;

public class SafeDebugDialog {
    private static IDebugDialog debugDialog = ARouter.getInstance().navigation(IDebugDialog.class);

    public static void showDebugDialog(String title, String content) {
        if (debugDialog != null) {
            debugDialog.showDebugDialog(title, content);
        }
    }
}
