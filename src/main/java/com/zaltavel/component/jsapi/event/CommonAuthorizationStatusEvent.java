/*
 * Answers a web page's question about whether a group of Android permissions is granted, replying
 * to a named script callback with one status digit per character of authorityValue. doEvent parses
 * the request into fields that the reply and dialog methods read later, then either replies at
 * once or shows the system prompt. onRequestPermissionsResult finishes the prompt path, either
 * directly or through a settings dialog whose dismissal sends the reply. The fields must therefore
 * stay set between doEvent and the result callback.
 */
package com.zaltavel.component.jsapi.event;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.R;
import com.zaltavel.component.jsapi.data.PermissionType;
import com.zaltavel.component.jsapi.utils.EventUtils;
import com.zaltavel.component.tools.GotoAPPSystemSetting;
import com.zaltavel.component.tools.Util;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonAuthorizationStatusEvent extends AbsBaseJsEvent {
    public static final String PARAMS = "{ " +
            "\"authorityType\": 5, " +
            "\"authorityValue\": \"12\", " +
            "\"isApplyForAuthority\": 1, " +
            "\"isShowGotoSetting\": 1, " +
            "\"alertTitle\": \"通讯录权限未开启\", " +
            "\"alertContent\": \"您可以点击【去设置】，开启通讯录权限，以便继续操作。\", " +
            "\"cancelBtnTitle\": \"\", " +
            "\"confirmBtnTitle\": \"\", " +
            "\"callBackName\": \"fqlcustomCallBack\" }";
    /**
     * Number of digits in every reply, taken from the length of authorityValue; if parsing fails
     * it stays 0 and the reply string is empty.
     */
    private int size;
    private boolean isShowGotoSetting;
    private String callBackName;
    private String alertTitle = "";
    private String alertContent = "";
    private String cancelBtnTitle = "";
    private String confirmBtnTitle = "";

    public CommonAuthorizationStatusEvent(@NonNull AbsJsController controller) {
        super(controller, 75);
    }

    /**
     * Replies 1 repeated size times, so size 2 gives "11"; the no and unknown variants do the same
     * with 0 and 2. All three report success to the script because the status lives in the digits.
     */
    private void returnHasPermission() {
        StringBuilder returnResult = new StringBuilder();
        for (int i = 0; i < size; i++) {
            returnResult.append(1);
        }
        returnResult(true, returnResult.toString());
    }

    private void returnNoPermission() {
        StringBuilder returnResult = new StringBuilder();
        for (int i = 0; i < size; i++) {
            returnResult.append(0);
        }
        returnResult(true, returnResult.toString());
    }

    private void returnUnknownPermission() {
        StringBuilder returnResult = new StringBuilder();
        for (int i = 0; i < size; i++) {
            returnResult.append(2);
        }
        returnResult(true, returnResult.toString());
    }


    /**
     * Wraps the status in retmsg/retcode JSON and calls the script function named by callBackName;
     * an exception is uploaded and shown in a debug dialog instead of reaching the page.
     */
    private void returnResult(boolean isSuccess, String result) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (isSuccess) {
                jsonObject.put("retmsg", "success");
                jsonObject.put("retcode", "0");
                jsonObject.put("authorStatus_Android", result);
            } else {
                jsonObject.put("retmsg", "fail");
                jsonObject.put("retcode", "1");
            }
            callJs(callBackName, jsonObject.toString());
        } catch (Exception e) {
            EventUtils.baseErrorMsgUpload(90150001, e, 15);
            EventUtils.showDebugDialog(mEventName, mActivity.getResources().getString(R.string.js_api_debug_json_error));
        }
    }

    @Override
    public void doEvent() {
        int permissionType = 0;
        String permissionKey = "";
        boolean isRequestPermission = false;
        try {
            // A parse failure is logged but does not stop the event: the locals keep their
            // defaults, so the flow continues with type 0, an empty key and no prompt.
            JSONObject jsonObject = new JSONObject(mJsonString);
            permissionType = jsonObject.optInt("authorityType");
            permissionKey = jsonObject.optString("authorityValue");
            size = permissionKey.length();
            isRequestPermission = (jsonObject.optInt("isApplyForAuthority") == 1);
            isShowGotoSetting = (jsonObject.optInt("isShowGotoSetting") == 1);
            callBackName = jsonObject.optString("callBackName");
            alertTitle = jsonObject.optString("alertTitle");
            alertContent = jsonObject.optString("alertContent");
            cancelBtnTitle = jsonObject.optString("cancelBtnTitle");
            confirmBtnTitle = jsonObject.optString("confirmBtnTitle");
            // Falls back to the comfirmBtnTitle key when confirmBtnTitle is missing or empty, so
            // either spelling from the page is accepted.
            if (TextUtils.isEmpty(confirmBtnTitle)) {
                confirmBtnTitle = jsonObject.optString("comfirmBtnTitle");
            }

        } catch (JSONException e) {
            EventUtils.baseErrorMsgUpload(90150001, e, 15);
            EventUtils.showDebugDialog(mEventName, "JsonString解析异常" + mJsonString);
        }
        //判断系统版本
        if (Build.VERSION.SDK_INT < 23) {
            returnUnknownPermission();
            return;
        }
        final ArrayList<String> permissionList = new ArrayList<>();
        // Each PermissionType constant whose value matches authorityType receives the shared list
        // and the key so it can add the permissions to ask for; several matches all add to the
        // same list.
        for (PermissionType permissionTypeEnum : PermissionType.values()) {
            if (permissionTypeEnum.value == permissionType) {
                permissionTypeEnum.getPermissionList(mActivity, permissionList, permissionKey);
            }
        }
        // An empty list means nothing needs asking, so the reply is all 1s; otherwise
        // isApplyForAuthority chooses between the system prompt and an immediate all-0 reply.
        if (permissionList.size() <= 0) {
            returnHasPermission();
        } else {
            if (isRequestPermission) {
                requestPermission(mActivity, registerRequestCode(), permissionList);
            } else {
                returnNoPermission();
            }
        }

    }

    /**
     * Builds, without showing, a non-cancelable dialog; empty texts fall back to built-in button
     * labels and an app-name message. The positive button opens system settings and the negative
     * one only closes it. Either press dismisses the dialog and fires dismissListener.
     */
    public AlertDialog.Builder getPermissionHintDialog(final Context context, String title, String msg, String cancelBtnTitle, String confirmBtnTitle, DialogInterface.OnDismissListener dismissListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String appName = Util.getAppName(context);
        if (TextUtils.isEmpty(cancelBtnTitle)) {
            cancelBtnTitle = "取消";
        }
        if (TextUtils.isEmpty(confirmBtnTitle)) {
            confirmBtnTitle = "去开启";
        }
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            builder.setMessage(msg);
        } else {
            builder.setMessage(appName + context.getString(R.string.js_api_request_permission_fail));
        }
        if (null != dismissListener) {
            builder.setOnDismissListener(dismissListener);
        }
        builder.setNegativeButton(cancelBtnTitle, null);
        builder.setPositiveButton(confirmBtnTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //跳转到系统设置界面
                GotoAPPSystemSetting.gotoSystemSetting(context);
            }
        });
        builder.setCancelable(false);
        return builder;
    }

    /**
     * Whichever button is pressed, dismissal replies all 0s, so the page hears no permission even
     * if the user later grants it in settings.
     */
    public void gotoSystemSetting() {
        AlertDialog.Builder builder = getPermissionHintDialog(mActivity, alertTitle, alertContent, cancelBtnTitle, confirmBtnTitle,
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        returnNoPermission();
                    }
                });
        builder.create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array counts as a denial.
        if (grantResults.length <= 0) {
            returnNoPermission();
        } else {
            if (isPermissionGranted(grantResults)) {
                returnHasPermission();
            } else {
                // On denial, isShowGotoSetting chooses between the settings dialog, which replies
                // on dismissal, and an immediate all-0 reply.
                if (isShowGotoSetting) {
                    gotoSystemSetting();
                } else {
                    returnNoPermission();
                }
            }
        }
    }

    public void requestPermission(Activity activity, int requestCode, ArrayList<String> permissionList) {
        // The system prompt is always requested; a denial, including a permanent one, is handled
        // in onRequestPermissionsResult with the settings dialog or the no-permission reply.
        //请求
        ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[]{}),
                requestCode);
    }


}
