/*
 * Handles the CHOOSE_CONTACTS bridge call. doEvent stores the page's callBackName, then launches
 * the system contact picker or requests contact permission first. ContactUtils reads the picked
 * contact into a list: the first entry is the name and the remaining entries are phone numbers.
 * chooseOne answers directly when there is one number and shows a selection dialog when there are
 * several. Replies go through returnChooseContactResult, which sends JSON to the stored callback
 * name. A failure reply carries retcode "1" and no data.
 */
package com.jalvivel.club.web.calback;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.ContactUtils;
import com.jalvivel.club.common.tools.DialogUtils2;
import com.jalvivel.club.common.tools.permission.CustomPermissionException;
import com.jalvivel.club.common.tools.permission.PermissionUtils;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.base.WebJSMethodID;
import com.jalvivel.club.web.base.WebRecorderImpl;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.tools.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChooseContactsEvent extends AbstractSDKJsEvent {

    /**
     * Sample parameters naming the callback fqlCustomCallBack.
     */
    public static final String PARAMS = "{\"callBackName\":\"fqlCustomCallBack\"}";
    private String mChooseContactsCallBackName = "";
    /**
     * Kept in a field because the dialog's click listener sets it after chooseOne has already
     * returned.
     */
    private String phoneNum = "";

    public ChooseContactsEvent(@NonNull AbsJsController jsController) {
        super(jsController, WebJSMethodID.CHOOSE_CONTACTS);
    }

    private void chooseContacts() {
        Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // If no app handles ACTION_PICK for contacts, the page gets an immediate failure. The
        // empty name and number are not sent, because a failure carries no data.
        if (contactIntent.resolveActivity(mActivity.getPackageManager()) != null) {
            mActivity.startActivityForResult(contactIntent, registerRequestCode());
        } else {
            returnChooseContactResult(false, "", "");
        }
    }

    private void chooseOne(final ArrayList<String> phoneNumbers) {
        // Fewer than two entries, or an empty name or first number, is treated as missing
        // permission or no contact data: the user is sent toward settings and the page gets a
        // failure.
        if (Util.isEmpty(phoneNumbers) || phoneNumbers.size() < 2
                || TextUtils.isEmpty(phoneNumbers.get(0))
                || TextUtils.isEmpty(phoneNumbers.get(1))) {
            //a:未获取读联系人权限,或者没有权限 b:用户在联系人下里面没有任何联系人信息,所以提醒用户去权限
            CustomPermissionException.gotoSystemSetting(mActivity, mActivity.getString(R.string.request_contacts_permission));
            returnChooseContactResult(false, null, null);
            return;
        }

        final String strName = phoneNumbers.get(0);
        // Example: [name, 123] replies at once with 123, while [name, 123, 456] shows a dialog
        // listing 123 and 456.
        if (phoneNumbers.size() == 2) {
            phoneNum = phoneNumbers.get(1);
            returnChooseContactResult(true, strName, phoneNum);
        } else {
            // subList is a view offset by one, so dialog index which corresponds to
            // phoneNumbers.get(which + 1).
            final List<String> phoneNumberList = phoneNumbers.subList(1, phoneNumbers.size());
            // The dialog is created and shown from a runnable posted to the main handler.
            AbsBaseJsEvent.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    DialogUtils2.createItemsDialog(mActivity, "请选择电话号码",
                            phoneNumberList.toArray(new String[phoneNumberList.size()]),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    phoneNum = phoneNumberList.get(which);
                                    returnChooseContactResult(true, strName, phoneNum);
                                    dialog.dismiss();
                                }
                            },
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Dismissing the dialog without choosing still sends the page
                                    // a failure reply.
                                    returnChooseContactResult(false, null, null);
                                }
                            }).show();
                }
            });
        }
    }

    private void returnChooseContactResult(boolean success, String contactName, String contactNum) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (success) {
                jsonObject.put("retmsg", "success");
                // retcode is sent as a string: "0" on success and "1" on failure.
                jsonObject.put("retcode", "0");
                JSONObject params = new JSONObject();
                params.put("contactName",contactName);
                params.put("contactNum",contactNum);
                jsonObject.put("data", params);
            } else {
                jsonObject.put("retmsg", "fail");
                jsonObject.put("retcode", "1");
            }

            callJs(mChooseContactsCallBackName, jsonObject.toString());
        } catch (Exception e) {
            // A JSON error here is reported with the business error type and shown in the debug
            // dialog, and the page gets no reply.
            FQLWebViewManager.uploadErrorMsg(WebRecorderImpl.ERROR_CODE_WEBVIEW,e,WebRecorderImpl.ERROR_TYPE_BUSINESS_model);
            DebugDialog.getInstance().show(ChooseContactsEvent.class.getSimpleName(), e.getMessage());
        }
    }

    @Override
    public void doEvent() {
        try {
            if (!TextUtils.isEmpty(mJsonString)) {
                JSONObject object = new JSONObject(mJsonString);
                mChooseContactsCallBackName = object.optString("callBackName");
            }
        } catch (Exception e) {
            FQLWebViewManager.uploadErrorMsg(WebRecorderImpl.ERROR_CODE_WEBVIEW, e, WebRecorderImpl.ERROR_TYPE_BUSINESS_model);
            DebugDialog.getInstance().show(ChooseContactsEvent.class.getSimpleName(), mActivity.getResources().getString(R.string.js_debug_json_error));
            // A malformed payload stops the event before any permission check, so the page
            // receives nothing.
            return;
        }

        if (PermissionUtils.hasReadContactsPermission()) {
            chooseContacts();
        } else {
            PermissionUtils.requestContactsPermission(mActivity, registerRequestCode());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            Uri contactUri = data.getData();
            // Starts empty so that, if reading throws CustomPermissionException, chooseOne sees an
            // empty list and takes the permission branch.
            ArrayList<String> testPhoneNumbers = new ArrayList<>();
            try {
                testPhoneNumbers = ContactUtils.readContactNames(getActivity(), contactUri);
            } catch (CustomPermissionException e) {
                FQLWebViewManager.uploadErrorMsg(WebRecorderImpl.ERROR_CODE_WEBVIEW,e,WebRecorderImpl.ERROR_TYPE_BUSINESS_model);
            }

            chooseOne(testPhoneNumbers);
        } else {
            // A result other than RESULT_OK, or a null intent, is reported to the page as a
            // failure.
            returnChooseContactResult(false, null, null);
            DebugDialog.getInstance().show(ChooseContactsEvent.class.getSimpleName(), "用户关闭了选择界面");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtils.allGranted(grantResults)) {
            chooseContacts();
        } else {
            // A denial sends the user toward settings, and no result is sent to the page on this
            // path.
            CustomPermissionException.gotoSystemSetting(mActivity, mActivity.getString(R.string.request_contacts_permission));
        }
    }
}
