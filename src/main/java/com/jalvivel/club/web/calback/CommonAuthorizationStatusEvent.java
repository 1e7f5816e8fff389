/*
 * Answers a web page's query about a group of runtime permissions with a string of digits, one per
 * character of the request's authorityValue: 2 when the platform has no runtime permissions, 1
 * when granted and 0 when not. The request is parsed into fields on the main thread, and
 * PermissionType entries whose value equals authorityType fill a permission list. When the page
 * asks to apply, the system prompt is raised and the reply comes later from
 * onRequestPermissionsResult, which may first show a settings dialog whose dismissal replies with
 * zeros. The callback name, digit count and dialog texts stay in fields because those later
 * callbacks read them.
 */
package com.jalvivel.club.web.calback;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.jalvivel.club.R;
import com.jalvivel.club.call.settings.AppSettingsNavigator;
import com.jalvivel.club.common.tools.AppInfoUtils;
import com.zaltavel.component.jsapi.data.PermissionType;
import com.jalvivel.club.common.view.CustomLKAlertDialog;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonAuthorizationStatusEvent   extends AbstractSDKJsEvent {

    private String alertTitle = "";
    private String alertContent = "";
    private String cancelBtnTitle = "";
    private String confirmBtnTitle = "";
    /**
     * Number of digits in every reply, taken from the length of authorityValue; for "12" it is 2,
     * so a grant replies "11".
     */
    private int size;
    /**
     * Set when isShowGotoSetting is 1; decides whether a denial shows the settings dialog before
     * the reply.
     */
    private boolean isShowGotoSetting;
    /**
     * Name of the page function every reply is sent to; set during parsing and read again by the
     * later permission and dialog callbacks.
     */
    private String callBackName;

    public CommonAuthorizationStatusEvent(@NonNull AbsJsController jsController) {
        super(jsController, 75);
    }

    /**
     * From FQL_JSBridge this runs on the WebView's JavaBridge thread, so the work, which builds
     * dialogs and views, moves to the main thread (from Weex it runs there at once).
     */
    @Override
    public void doEvent() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                doEventOnUiThread();
            }
        });
    }

    private void doEventOnUiThread() {
        // If the JSON cannot be parsed, these defaults stand, the fields keep their previous
        // values, and the flow continues with them.
        int authorityType = 0;
        String authorityValue = "";
        boolean isApplyForAuthority = false;
        try {
            JSONObject json = new JSONObject(mJsonString);
            authorityType = json.optInt("authorityType");
            authorityValue = json.optString("authorityValue");
            size = authorityValue.length();
            isApplyForAuthority = json.optInt("isApplyForAuthority") == 1;
            isShowGotoSetting = json.optInt("isShowGotoSetting") == 1;
            callBackName = json.optString("callBackName");
            alertTitle = json.optString("alertTitle");
            alertContent = json.optString("alertContent");
            cancelBtnTitle = json.optString("cancelBtnTitle");
            confirmBtnTitle = json.optString("confirmBtnTitle");
            // The confirm title may also arrive under the key comfirmBtnTitle, which is read only
            // when confirmBtnTitle is empty.
            if (TextUtils.isEmpty(confirmBtnTitle)) {
                confirmBtnTitle = json.optString("comfirmBtnTitle");
            }
        } catch (JSONException e) {
            FQLWebViewManager.uploadErrorMsg(90041017, e, 0);
            DebugDialog.getInstance().show(CommonAuthorizationStatusEvent.class.getSimpleName(), "JsonString解析异常" + mJsonString);
        }
        // Below Android 6.0 permissions are granted at install, so no check is made and the reply
        // is all 2s, e.g. "22" for a two-character authorityValue.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//6.0才用动态权限
            returnUnknownPermission();
            return;
        }
        ArrayList<String> permissionList = new ArrayList<>();
        // All PermissionType entries are scanned, so several entries sharing one value each add to
        // the same list.
        for (PermissionType permissionType : PermissionType.values()) {
            if (permissionType.value == authorityType) {
                permissionType.getPermissionList(mActivity, permissionList, authorityValue);
            }
        }
        // An empty list is answered at once with all 1s; otherwise the page gets the system prompt
        // when isApplyForAuthority is 1, or an immediate all-zero reply.
        if (permissionList.size() <= 0) {
            returnHasPermission();
        } else {
            if (isApplyForAuthority) {
                // registerRequestCode supplies the code the prompt is raised with; the outcome
                // arrives in onRequestPermissionsResult.
                requestPermission(mActivity, registerRequestCode(), permissionList);
            } else {
                returnNoPermission();
            }
        }
    }


    /**
     * 以下维度区分 未知 无权限 有权限
     */
    private void returnUnknownPermission() {
        // One '2' per authorityValue character; the two methods below build the same way with '0'
        // and '1', and with size 0 all three reply with an empty string.
        StringBuilder result = new StringBuilder();
        for (int i = 0; i <  size; i++) {
            result.append(2);
        }
        returnResult(true, result.toString());
    }

    private void returnNoPermission() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < size; i++) {
            result.append(0);
        }
        returnResult(true, result.toString());
    }

    private void returnHasPermission() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < size; i++) {
            result.append(1);
        }
        returnResult(true, result.toString());
    }


    /**
     * A success reply holds retmsg "success", retcode "0" and the digit string under
     * authorStatus_Android; the other branch sends retmsg "fail" and retcode "1" with no status.
     * Every reply goes to callBackName through callJs, and an exception while building or sending
     * it is uploaded and shown in the debug dialog.
     */
    private void returnResult(boolean isSuccess, String result) {
        try {
            JSONObject json = new JSONObject();
            if (isSuccess) {
                json.put("retmsg", "success");
                json.put("retcode", "0");
                json.put("authorStatus_Android", result);
            } else {
                json.put("retmsg", "fail");
                json.put("retcode", "1");
            }
            callJs(callBackName, json.toString());
        } catch (Exception e) {
            FQLWebViewManager.uploadErrorMsg(90041017, e, 0);
            DebugDialog.getInstance().show(CommonAuthorizationStatusEvent.class.getSimpleName(), mActivity.getResources().getString(R.string.js_debug_json_error));
        }
    }

    /**
     *  执行对应权限申请的逻辑流程
     */
    public void requestPermission(Activity activity, int requestCode, ArrayList<String> permissionItems) {
        // The system prompt is always requested; a denial, including a permanent one, is handled
        // in onRequestPermissionsResult with the settings dialog or an all-zero reply.
        ActivityCompat.requestPermissions(activity, permissionItems.toArray(new String[0]), requestCode);
    }



    /**
     * 构建引导用户去设置页开启权限的弹窗
     */
    public CustomLKAlertDialog.Builder getPermissionHintDialog(Context context,
                                                               String alertTitle,
                                                               String alertContent,
                                                               String cancelBtnTitle,
                                                               String confirmBtnTitle,
                                                               DialogInterface.OnDismissListener listener) {
        // Builds the dialog without showing it; empty button titles fall back to built-in Chinese
        // labels, and an empty message falls back to the app name followed by the
        // request_permission_fail string.
        CustomLKAlertDialog.Builder builder = new CustomLKAlertDialog.Builder(context);
        String name = AppInfoUtils.getAppName(context);
        if (TextUtils.isEmpty(cancelBtnTitle)) {
            cancelBtnTitle = "取消";
        }
        if (TextUtils.isEmpty(confirmBtnTitle)) {
            confirmBtnTitle = "去开启";
        }
        if (!TextUtils.isEmpty(alertTitle)) {
            builder.setTitle(alertTitle);
        }
        if (!TextUtils.isEmpty(alertContent)) {
            builder.setMessage(alertContent);
        } else {
            builder.setMessage(name + context.getString(R.string.request_permission_fail));
        }
        if (listener != null) {
            builder.setOnDismissListener(listener);
        }
        builder.setNegativeButton(cancelBtnTitle, null);
        builder.setPositiveButton(confirmBtnTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button opens the app's system settings page; the negative button
                // has no listener of its own.
                AppSettingsNavigator.openAppSettings(context);
            }
        });
        builder.setCancelable(false);
        return builder;
    }

    public void gotoSystemSetting() {
        // Reuses the texts parsed from the request; the page gets its all-zero reply only when
        // this dialog is dismissed.
        CustomLKAlertDialog.Builder builder = getPermissionHintDialog(mActivity, alertTitle, alertContent, cancelBtnTitle, confirmBtnTitle,
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        returnNoPermission();
                    }
                });
        builder.create().show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which the platform delivers when the request is interrupted,
        // counts as a denial.
        if (grantResults.length <= 0) {
            returnNoPermission();
            return;
        }
        // Every permission's outcome is read; any denial counts as denied.
        if (isPermissionGranted(grantResults)) { //允许权限
            returnHasPermission();
        } else {
            // After a denial, isShowGotoSetting chooses between the settings dialog, whose
            // dismissal sends the zeros, and an immediate all-zero reply.
            if (isShowGotoSetting) {
                gotoSystemSetting();
            } else {
                returnNoPermission();
            }
        }
    }

    /**
     * Sample request for this event: its two-character authorityValue yields a two-digit reply,
     * and its empty button titles make the settings dialog use the default labels.
     */
    public static final String PARAMS ="{ \"authorityType\": 5, \"authorityValue\": \"12\", \"isApplyForAuthority\": 1, \"isShowGotoSetting\": 1, \"alertTitle\": \"通讯录权限未开启\"," +
            " \"alertContent\": \"您可以点击【去设置】，开启通讯录权限，以便继续操作。\", \"cancelBtnTitle\": \"\", \"confirmBtnTitle\": \"\", \"callBackName\": \"fqlcustomCallBack\" }";
}
