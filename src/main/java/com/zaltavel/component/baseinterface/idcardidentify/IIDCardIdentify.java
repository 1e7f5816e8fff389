package com.zaltavel.component.baseinterface.idcardidentify;

import android.app.Activity;

import com.zaltavel.android.arouter.facade.template.c_2;

/**
 * ID card scanning contract that SafeIDCardIdentify forwards to.
 */
public interface IIDCardIdentify extends c_2 {
    void goScanIDCard(Activity activity, String title, boolean autoPush, int sceneId);
}
