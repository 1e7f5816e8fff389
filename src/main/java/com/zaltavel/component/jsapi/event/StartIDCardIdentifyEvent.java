/*
 * Runs an ID-card scan for the web page and returns the outcome to a JavaScript callback. doEvent
 * reads the callback name and order id. checkCamera then either starts the scan or requests camera
 * and storage permissions, and onRequestPermissionsResult starts the scan once they are granted.
 * onActivityResult maps each result code to a retcode for returnIDCardResult, which sends every
 * reply to JS. Card images come in through the static setJSImg and are cleared after each reply.
 */
package com.zaltavel.component.jsapi.event;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.zaltavel.component.baseinterface.idcardidentify.IDCardMsg;
import com.zaltavel.component.baseinterface.idcardidentify.SafeIDCardIdentify;
import com.zaltavel.component.baseinterface.log.SafeLog;
import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.R;
import com.zaltavel.component.jsapi.utils.EventUtils;
import com.zaltavel.component.tools.PermissionCheckUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class StartIDCardIdentifyEvent extends AbsBaseJsEvent {
    private static final String TAG = "StartIDCardIdentifyEvent";

    public static final String IDCARD_IDENTIFY = "IDCardIdentify";

    /**
     * Payload with the two keys doEvent reads.
     */
    public static final String PARAMS = "{\"order_id\":\"\",\"callBackName\":\"callBackMethod\"}";

    /**
     * The camera code is registered once and reused; the scan code is registered anew for each
     * scan.
     */
    private volatile short mRequestIDCardCode = 0;
    private volatile short mRequestCameraCode = 0;

    private volatile String mOrderId;
    private volatile String mStrIDCardCallBackName;

    /**
     * Static, so shared by all instances: set through setJSImg and cleared by releaseJSImg.
     */
    private static String sJSFrontImg;
    private static String sJSBackImg;

    public StartIDCardIdentifyEvent(@NonNull AbsJsController jsController) {
        super(jsController, 60);
    }

    @Override
    public void doEvent() {
        try {
            JSONObject jsonObject = new JSONObject(mJsonString);
            mStrIDCardCallBackName = jsonObject.optString("callBackName");
            mOrderId = jsonObject.optString("order_id");
        } catch (JSONException e) {
            // A payload that fails to parse stops the event without any callback to the page.
            EventUtils.baseErrorMsgUpload(90150001, e, 15);
            EventUtils.showDebugDialog(mEventName, "Json入参异常\n" + e.getMessage());
            return;
        }

        checkCamera();

    }

    private void checkCamera() {
        // Both permissions must already be held to scan directly.
        if (PermissionCheckUtil.checkCamera(mActivity) && PermissionCheckUtil.checkReadExternalStorage(mActivity)) {
            goScanIDCard();
        } else {
            if (mRequestCameraCode == 0) {
                mRequestCameraCode = registerRequestCode();
            }
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, mRequestCameraCode);
        }
    }

    private void goScanIDCard() {
        mRequestIDCardCode = registerRequestCode();
        SafeIDCardIdentify.goScanIDCard(mActivity, mOrderId, true, mRequestIDCardCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Success needs the scan's request code, RESULT_OK and non-null data; a result without
        // card data gets retcode 10 and a tips dialog.
        if (requestCode == mRequestIDCardCode && resultCode == Activity.RESULT_OK && data != null) {
            IDCardMsg idCardMsg = data.getParcelableExtra("id_card_msg");
            if (idCardMsg != null) {
                returnIDCardResult(idCardMsg, 0, 0, "", false);
            } else {
                returnIDCardResult(null,
                        10,
                        90150010,
                        "身份证数据获取失败",
                        true);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Cancel maps to retcode 2, which is sent without an errcode.
            returnIDCardResult(null, 2, 0, "cancel", false);
        } else if (resultCode == 90110004
                || resultCode == 90110005) {
            //身份证SDK初始化失败
            returnIDCardResult(null,
                    20,
                    resultCode,
                    "SDK初始化失败",
                    false);
        } else if (resultCode == 90110006) {
            //身份证识别失败
            returnIDCardResult(null,
                    30,
                    resultCode,
                    "身份证识别失败",
                    false);
        } else if (resultCode == 90110002) {
            returnIDCardResult(null,
                    10,
                    resultCode,
                    "相机打开失败",
                    false);
        } else if (resultCode == 90110003) {
            returnIDCardResult(null,
                    10,
                    resultCode,
                    "图片编码失败",
                    false);
        } else {
            // Any other result code gives retcode 10 with that code as errcode, plus a tips
            // dialog.
            returnIDCardResult(null,
                    10,
                    resultCode,
                    "身份证扫描失败",
                    true);
        }

    }

    /**
     * nTipsCode 0 means success and requires a non-null idCardMsg; any other value is an error
     * retcode, e.g. resultCode 90110006 gives {"retcode":"30","retmsg":...,"errcode":"90110006"}.
     */
    private void returnIDCardResult(IDCardMsg idCardMsg, int nTipsCode, int nErrorCode, String strTips, boolean bTips) {
        JSONObject result = new JSONObject();
        try {
            if (nTipsCode == 0) {
                result.put("retcode", "0");
                result.put("retmsg", "success");
                result.put("idcard_name", idCardMsg.name);
                result.put("idcard_num", idCardMsg.citizenId);
                // Images are added only if setJSImg supplied them before this reply.
                if (sJSFrontImg != null) {
                    result.put("img_front", sJSFrontImg);
                }

                if (sJSBackImg != null) {
                    result.put("img_back", sJSBackImg);
                }
            } else {
                result.put("retcode", nTipsCode + "");
                result.put("retmsg", strTips);
                if (nTipsCode != 2) {
                    result.put("errcode", nErrorCode + "");
                }
            }

        } catch (Exception e) {
            // If building the JSON fails, the partly filled object is still sent below.
            SafeLog.e(TAG, "returnIDCardResult", e);
            EventUtils.showDebugDialog(TAG, "返回前端的json，构建异常\n" + e.getMessage());
        }
        // The callback runs for every outcome, then the static images are cleared so a later reply
        // cannot resend them.
        callJs(mStrIDCardCallBackName, result.toString());
        releaseJSImg();
        if (bTips) {
            // The tips text joins message, retcode and error code, e.g. message[10][90150010].
            EventUtils.showTipsDialog(mActivity, strTips + "[" + nTipsCode + "][" + nErrorCode + "]");
        }
    }

    public static void releaseJSImg() {
        sJSFrontImg = null;
        sJSBackImg = null;
    }

    public static void setJSImg(String jsFrontImg, String jsBackImg) {
        sJSFrontImg = jsFrontImg;
        sJSBackImg = jsBackImg;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == mRequestCameraCode) {
            boolean isDenied = false;
            for (int grantResult : grantResults) {
                // -1 is PackageManager.PERMISSION_DENIED; one denied permission fails the whole
                // request.
                if (grantResult == -1) {
                    isDenied = true;
                    break;
                }
            }
            if (isDenied) {
                EventUtils.showOpenSettingTipsDialog(mActivity, mActivity.getString(R.string.js_api_request_camera_permission));
                // The page gets retcode 10 with errcode 90150005, and the failure is reported.
                returnIDCardResult(null, 10, 90150005, "相机权限请求失败", false);
                EventUtils.report(IDCARD_IDENTIFY, "IDCardIdentify_Camera_OpenFail");
            } else {
                goScanIDCard();
            }
        }
    }
}
