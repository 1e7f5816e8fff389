/*
 * Lets a web page pick a phone contact and returns its name and number to a JS callback. doEvent
 * stores the callback name and either opens the system contact picker or requests the contacts
 * permission; the permission result then either opens the picker or reports failure.
 * onActivityResult reads the chosen contact as a list holding the name followed by its numbers.
 * chooseOne returns a single number directly or shows a dialog to choose among several, and
 * outcomes are reported through returnChooseContactResult.
 */
package com.zaltavel.component.jsapi.event;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.R;
import com.zaltavel.component.jsapi.utils.EventUtils;
import com.zaltavel.component.tools.PermissionCheckUtil;
import com.zaltavel.component.tools.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用系统通信录事件
 *
 */
public class ChooseContactsEvent extends AbsBaseJsEvent {

    public static final String PARAMS = "{\"callBackName\":\"fqlcustomCallBack\"}";
    /**
     * Holds the number last chosen, written both on the direct path and from the selection dialog.
     */
    private String phoneNum = "";

    public ChooseContactsEvent(@NonNull AbsJsController absJsController) {
        super(absJsController, 33);
    }

    /**
     * Stays empty when the incoming JSON is empty, in which case callJs receives an empty callback
     * name.
     */
    private String mChooseContactsCallBackName = "";

    /**
     * 读取联系人
     */
    private void chooseContacts() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // If no activity can handle the pick intent, failure is reported right away instead of
        // starting it.
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            mActivity.startActivityForResult(intent, registerRequestCode());
        } else {
            returnChooseContactResult(false, "", "");
        }
    }

    private void chooseOne(final ArrayList<String> arrayList) {
        // Needs a non-empty name at index 0 and a non-empty first number at index 1; anything less
        // takes the else branch.
        if (!Util.isEmpty(arrayList) && arrayList.size() >= 2 && !TextUtils.isEmpty(arrayList.get(0)) && !TextUtils.isEmpty(arrayList.get(1))) {
            final String strName = arrayList.get(0);
            if (arrayList.size() == 2) {
                phoneNum = arrayList.get(1);
                returnChooseContactResult(true, strName, phoneNum);
            } else {
                // The view from index 1 holds only the numbers, so the dialog's which index maps
                // straight onto them; for [name, n1, n2], which 1 selects n2.
                final List<String> arrayListTemp = arrayList.subList(1, arrayList.size());
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        EventUtils.getSelectDialog(mActivity, "请选择电话号码", arrayListTemp.toArray(new String[arrayListTemp.size()]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                phoneNum = arrayListTemp.get(which);
                                returnChooseContactResult(true, strName, phoneNum);
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                returnChooseContactResult(false, null, null);
                            }
                        }).show();
                    }
                });
            }
        } else {
            // A contact without a usable name or number is handled like a missing permission: the
            // settings tip dialog is shown and failure is reported.
            EventUtils.showOpenSettingTipsDialog(mActivity, R.string.js_api_request_contacts_permission);
            returnChooseContactResult(false, null, null);
        }
    }

    /**
     * 返回联系人信息
     *
     * @param contactName 联系人
     */
    private void returnChooseContactResult(boolean isSuccess, String contactName, String contactNum) {
        try {
            JSONObject returnJson = new JSONObject();
            // Success sends retmsg "success", retcode "0" and a data object with contactName and
            // contactNum; failure sends only retmsg "fail" and retcode "1", with all codes as
            // strings.
            if (isSuccess) {
                returnJson.put("retmsg", "success");
                returnJson.put("retcode", "0");

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("contactName", contactName);
                jsonObject.put("contactNum", contactNum);
                returnJson.put("data", jsonObject);
            } else {
                returnJson.put("retmsg", "fail");
                returnJson.put("retcode", "1");
            }
            callJs(mChooseContactsCallBackName, returnJson.toString());
        } catch (Exception e) {
            EventUtils.baseErrorMsgUpload(90150001, e, 15);
            EventUtils.showDebugDialog(mEventName, e.getMessage());
        }
    }


    @Override
    public void doEvent() {
        JSONObject params = null;
        try {
            if (!TextUtils.isEmpty(mJsonString)) {
                params = new JSONObject(mJsonString);
                mChooseContactsCallBackName = params.optString("callBackName");
            }
        } catch (JSONException e) {
            EventUtils.baseErrorMsgUpload(90150001, e, 15);
            EventUtils.showDebugDialog(mEventName, "json解析异常");
            // Unreadable JSON ends the call here, so no callback is sent.
            return;
        }

        if (PermissionCheckUtil.checkReadContacts(mActivity)) {
            chooseContacts();
        } else {
            PermissionCheckUtil.requestContacts(mActivity, registerRequestCode());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            ArrayList<String> arrayList = new ArrayList<>();
            try {
                // If reading fails the list stays empty, which chooseOne turns into the failure
                // path.
                arrayList = EventUtils.getChooseContact(mActivity, uri);
            } catch (Exception e) {
                EventUtils.baseErrorMsgUpload(90150000, e, 15);
            }
            chooseOne(arrayList);

        } else {
            // A cancelled picker or missing data reports failure.
            returnChooseContactResult(false, null, null);
            EventUtils.showDebugDialog(mEventName, "用户关闭了选择界面");
        }
    }

    /**
     * 授权回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted permission opens the picker; a denied one reports failure and then points the
        // user to the settings tip.
        if (isPermissionGranted(grantResults)) {
            chooseContacts();
        } else {
            returnChooseContactResult(false, "", "");
            EventUtils.showOpenSettingTipsDialog(mActivity, R.string.js_api_request_contacts_permission);
        }
    }
}
