/*
 * Forwards scan requests to an ARouter-resolved IIDCardIdentify provider.
 */
package com.zaltavel.component.baseinterface.idcardidentify;

import android.app.Activity;

import com.zaltavel.android.arouter.launcher.ARouter;

public class SafeIDCardIdentify {

    private static IIDCardIdentify idCardIdentify = ARouter.getInstance().navigation(IIDCardIdentify.class);

    public static void goScanIDCard(Activity activity, String title, boolean autoPush, int sceneId) {
        // Unlike most wrappers here, a missing provider is not logged; the call just returns
        // without starting anything.
        if (idCardIdentify != null) {
            idCardIdentify.goScanIDCard(activity, title, autoPush, sceneId);
        }
    }
}
