/*
 * Starts face recognition for a web page and sends the outcome back to it. doEvent reads invoker,
 * scene, order id, optional ext_params and the callback name from the request JSON. startRecognize
 * then either runs FaceRecognizeManager or requests camera permission, and
 * onRequestPermissionsResult retries it once permission is granted. Every outcome reaches the page
 * through returnLivingDetectionResult under the callback name taken from the request.
 */
package com.jalvivel.club.web.calback;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvivel.club.R;
import com.jalvivel.club.call.settings.AppSettingsNavigator;
import com.jalvivel.club.common.tools.permission.PermissionUtils;
import com.jalvivel.club.common.view.CustomLKAlertDialog;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.facemanager.FaceRecognizeManager;
import com.zaltavel.component.facemanager.listener.OnFaceResultListener;
import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONObject;

/**
 * web页面通知SDK(通知SDK启动人脸识别)
 * {
 * "invoker": 303,
 * "scene": "4",
 * "order_id": "4",
 * "ext_params":{
 * "type":"sdk_lejie"
 * },
 * "callBackName":"fqlcustomCallBack",
 * }
 * <p>
 * invoker : 调用方标识
 * scene ：业务场景
 * order_id ： 订单编号
 * callBackName : 回调函数的名称, SDK需要把执行结果返回 WEB
 * ext_params : 非必带, json格式的扩展字段
 */

public class StartFaceRecognizeEvent extends AbstractSDKJsEvent {

    //示例 {"invoker":303,"scene":"4","order_id":"4","ext_params":{"type":"sdk_lejie"},"callBackName":"fqlcustomCallBack"}
    public static final String PARAMS = "{\"invoker\":303,\"scene\":\"4\",\"order_id\":\"4\",\"ext_params\":{\"type\":\"sdk_lejie\"},\"callBackName\":\"fqlcustomCallBack\"}";

    /**
     * js回调方法名
     */
    private String mStrLivingCallBackName = "";
    /**
     * Read in doEvent and passed unchanged to FaceRecognizeManager.startRecognize.
     */
    private String mStrScene = "";
    private String mStrOrderId = "";
    /**
     * Converted from org.json into a Gson JsonObject so the manager can take it. It stays null
     * when ext_params is absent or not a JSON object.
     */
    private JsonObject mExtParams;

    private int mInvoker;

    public StartFaceRecognizeEvent(@NonNull AbsJsController jsController) {
        super(jsController, 0x23);
    }

    @Override
    public void doEvent() {
        // The try also covers startRecognize. A parse error and any exception thrown while
        // starting both return error 90140005 with the JSON-error string and show a debug dialog.
        try {
            if (!TextUtils.isEmpty(mJsonString)) {
                JSONObject jsonObject = new JSONObject(mJsonString);
                mStrLivingCallBackName = jsonObject.optString("callBackName");
                mStrScene = jsonObject.optString("scene");
                mInvoker = jsonObject.optInt("invoker");
                mStrOrderId = jsonObject.optString("order_id");
                JSONObject extParam = jsonObject.optJSONObject("ext_params");
                if (extParam != null) {
                    JsonParser jsonParser = new JsonParser();
                    mExtParams = jsonParser.parse(extParam.toString()).getAsJsonObject();
                }
            }
            // Runs even when mJsonString is empty, using whatever field values are already set.
            startRecognize();
        } catch (Exception e) {
            returnLivingDetectionResult(false, "", "", mActivity.getResources().getString(R.string.js_debug_json_error), 90140005);
            DebugDialog.getInstance().show(StartFaceRecognizeEvent.class.getSimpleName(), mActivity.getResources().getString(R.string.js_debug_json_error));
        }
    }

    private void startRecognize() {
        // Needs both camera and storage permission to start. When either is missing,
        // requestCameraPermission is called with a code from registerRequestCode, and the answer
        // arrives in onRequestPermissionsResult.
        if (PermissionUtils.hasCameraAndStoragePermission()) {
            FaceRecognizeManager faceRecognizeManager = new FaceRecognizeManager();
            faceRecognizeManager.startRecognize(mActivity, mInvoker, mStrOrderId, mStrScene, mExtParams, new OnFaceResultListener() {
                @Override
                public void onStart(String recognizeMode) {
                }

                @Override
                public void onFail(String recognizeMode, int errCode, String failMsg) {
                    returnLivingDetectionResult(false, "", recognizeMode, failMsg, errCode);
                }

                @Override
                public void onSuccess(String recognizeMode, String requestTime) {
                    returnLivingDetectionResult(true, requestTime, recognizeMode, "", 0);
                }
            });
        } else {
            PermissionUtils.requestCameraPermission(mActivity, registerRequestCode());
        }
    }

    private void returnLivingDetectionResult(boolean isSuccess, String requestTime, String recognizeMode,
                                             String failMessage, int failCode) {
        // Success carries retcode "0", retmsg "success", requestTime and the mode. Failure carries
        // retmsg, errcode as a number, and the mode; no retcode key is added on that path.
        JSONObject jsonObject = new JSONObject();
        try {
            if (isSuccess) {
                jsonObject.put("retmsg", "success");
                jsonObject.put("retcode", "0");
                jsonObject.put("requestTime", requestTime);
                jsonObject.put("recognizeMode", recognizeMode);
            } else {
                // code=sdk返回给WEB的错误码
                jsonObject.put("retmsg", failMessage);
                jsonObject.put("errcode", failCode);
                jsonObject.put("recognizeMode", recognizeMode);
            }
        } catch (Exception e) {
            // A put error is printed and shown in the debug dialog, and the page is still called
            // with the partial JSON.
            e.printStackTrace();
            DebugDialog.getInstance().show(StartFaceRecognizeEvent.class.getSimpleName(), mActivity.getResources().getString(R.string.js_debug_json_error));
        }

        callJs(mStrLivingCallBackName, jsonObject.toString());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A denial first returns error 90140002 to the page. It then shows a dialog whose positive
        // button opens the app's settings screen.
        if (AbsBaseJsEvent.isPermissionGranted(grantResults)) {
            startRecognize();
        } else {
            returnLivingDetectionResult(false, "", "", "face_recognition_permission_deny", 90140002);

            new CustomLKAlertDialog.Builder(mActivity)
                    .setMessage(mActivity.getResources().getString(R.string.request_camera_permission))
                    .setNegativeButton("取消", null)
                    .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppSettingsNavigator.openAppSettings(mActivity);
                        }
                    })
                    .create()
                    .show();
        }
    }
}
