/*
 * Handles the CAPTURE_QR bridge call. doEvent reads callBackName and isNeedCallBack from the
 * page's JSON, then either opens ScanActivity or requests camera permission first, and
 * onRequestPermissionsResult resumes the scan once permission is granted. When the scan returns,
 * onActivityResult takes the "result" extra and, on the main handler, either sends it to the page
 * callback as {"url": ...} or opens it in a new web view. The flag and the callback name live in
 * fields, so doEvent must run before the result arrives.
 */
package com.jalvivel.club.web.calback;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvivel.club.R;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.permission.CustomPermissionException;
import com.jalvivel.club.common.tools.permission.PermissionUtils;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.ui.scan.ScanActivity;
import com.jalvivel.club.web.base.WebJSMethodID;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONObject;

public class CaptureQREvent extends AbstractSDKJsEvent {
    /**
     * Sample parameters: a callback named fqlCustomCallBack, with isNeedCallBack set to 1 so the
     * scanned text goes back to the page.
     */
    public static final String PARAMS = "{\"callBackName\":\"fqlCustomCallBack\",\"isNeedCallBack\":1}";
    private boolean isNeedCallBack;
    private String mCallBackName = "";

    public CaptureQREvent(@NonNull AbsJsController jsController) {
        super(jsController, WebJSMethodID.CAPTURE_QR);
    }

    private void captureQR() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent scanIntent = new Intent(activity, ScanActivity.class);
            if (isNeedCallBack) {
                scanIntent.putExtra("scan_need_callback", true);
            }
            ((BaseActivity) activity).startActivityForResult(scanIntent, registerRequestCode());
        }
    }

    private void returnResult (final String result) {
        try {
            final JSONObject json = new JSONObject();
            json.put("url", result);
            callJs(mCallBackName, json.toString());
        } catch (Exception e) {
            uploadException(e);
        }
    }

    @Override
    public void doEvent() {
        try {
            if (!TextUtils.isEmpty(mJsonString)) {
                JSONObject jsonObject = new JSONObject(mJsonString);
                mCallBackName = jsonObject.optString("callBackName");
                // Only the value 1 enables the callback. A missing key or any other number gives
                // false, so the scanned text is opened as a URL instead.
                isNeedCallBack = (jsonObject.optInt("isNeedCallBack", 0) == 1);
            }
        } catch (Exception e) {
            uploadException(e);
            // A malformed payload is reported, and neither the scan nor the permission request
            // happens.
            return;
        }
        if (PermissionUtils.hasCameraAndStoragePermission()) {
            captureQR();
        } else {
            PermissionUtils.requestCameraPermission(mActivity, registerRequestCode());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked here. Only a null intent skips the reply.
        if (data != null){
            final String mStrQrResult = data.getStringExtra("result");
            BaseApp.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (isNeedCallBack) {
                        returnResult(mStrQrResult);
                    } else {
                        ((BaseActivity) getActivity()).startWebView(mStrQrResult);
                    }

                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtils.allGranted(grantResults)) {
            captureQR();
        } else {
            // On denial the user is sent toward system settings, and the page receives nothing.
            CustomPermissionException.gotoSystemSetting(mActivity, getActivity().getString(R.string.request_camera_permission));
        }
    }
}
