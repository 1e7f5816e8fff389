/*
 * Provider contract that starts an ID card scan from an Activity.
 */
package com.zaltavel.component.baseinterface.idcardidentify;

import android.app.Activity;

import com.zaltavel.android.arouter.facade.template.IProvider;

public interface IIDCardIdentify extends IProvider {
    void goScanIDCard(Activity activity, String title, boolean autoPush, int sceneId);
}
