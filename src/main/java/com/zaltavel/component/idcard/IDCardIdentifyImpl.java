package com.zaltavel.component.idcard;

import android.app.Activity;
import android.content.Context;

import com.zaltavel.component.baseinterface.idcardidentify.IIDCardIdentify;

/**
 * IIDCardIdentify behind SafeIDCardIdentify: opens the ID-card scan screen for a page's order.
 * Pages pass their order id, whether the card images go back to the page, and the request code
 * that the result comes back under.
 */
public class IDCardIdentifyImpl implements IIDCardIdentify {

    @Override
    public void init(Context context) {
    }

    @Override
    public void goScanIDCard(Activity activity, String orderId, boolean needJsImg, int requestCode) {
        IDCardOCRManager.startByOrderId(activity, needJsImg, orderId, null, requestCode);
    }
}
