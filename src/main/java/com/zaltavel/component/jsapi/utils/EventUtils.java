/*
 * Static helpers shared by the JS API events, with no state of their own. Errors are logged under
 * one tag and then passed to SafeErrorReport. A picked contact's name and phone numbers are read
 * through the ContentResolver, but only after a READ_CONTACTS check. Themed list and prompt
 * dialogs are built here, and a debug dialog is shown only when JsApiCore reports debug mode. The
 * settings prompt uses one Activity both to resolve its strings and as the target of the settings
 * jump.
 */
package com.zaltavel.component.jsapi.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.zaltavel.component.baseinterface.debugdialog.SafeDebugDialog;
import com.zaltavel.component.baseinterface.errorreport.SafeErrorReport;
import com.zaltavel.component.baseinterface.log.SafeLog;
import com.zaltavel.component.jsapi.JsApiCore;
import com.zaltavel.component.jsapi.R;
import com.zaltavel.component.tools.GotoAPPSystemSetting;
import com.zaltavel.component.tools.PermissionCheckUtil;

import java.util.ArrayList;

public class EventUtils {

    /**
     * Log tag used only for the message written before each error report.
     */
    private static final String SAFE_ERROR_REPORT_TAG = "SAFE_ERROR_REPORT_TAG";

    // 上报异常
    public static void baseErrorMsgUpload(int errorCode, Throwable throwable, int severeLevel) {
        // The throwable must be non-null, because getMessage is called on it before the report is
        // sent.
        SafeLog.i(SAFE_ERROR_REPORT_TAG, "捕获到异常：" + throwable.getMessage());
        SafeErrorReport.report(errorCode, throwable, severeLevel);
    }

    // 拿到选择的联系人
    public static ArrayList<String> getChooseContact(Context context, Uri contactData) throws Exception {
        if(!PermissionCheckUtil.checkReadContacts(context)){
           // The exception message is the missing permission's name, so a caller can read it from
           // getMessage and react, for example by requesting it.
           throw new Exception(Manifest.permission.READ_CONTACTS);
        } else {
            // Holds each contact's display name followed by that contact's numbers with spaces
            // removed. For example, one row named N with numbers "138 0000 0000" and "010 1234"
            // gives [N, 13800000000, 0101234].
            ArrayList<String> phoneList = new ArrayList<>();
            Cursor cursor = null;
            Cursor phones = null;
            ContentResolver resolver = null;
            try {
                resolver = context.getContentResolver();
                cursor = resolver.query(contactData, null, null, null, null);
                // A null cursor skips the loop, so an unresolvable Uri returns an empty list
                // instead of failing.
                while (cursor != null && cursor.moveToNext()) {
                    phoneList.add(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    // A second query per contact row fetches only the phone rows whose CONTACT_ID
                    // equals that row's _ID.
                    phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                            new String[]{String.valueOf(contactId)},
                            null);
                    while (phones != null && phones.moveToNext()) {
                        phoneList.add(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", ""));
                    }
                    // Each per-contact phone cursor is closed before the next query replaces it,
                    // so at most one cursor is left for finally.
                    if (phones != null) {
                        phones.close();
                    }
                }
            } catch (Exception e) {
                // Any query failure is reported, not rethrown, and whatever was collected before
                // the failure is still returned.
                baseErrorMsgUpload(90150000, e, 15);
            } finally {
                // Both cursors are closed even after an exception. The isClosed checks avoid
                // closing a phones cursor again once the loop has already closed it.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (phones != null && !phones.isClosed()) {
                    phones.close();
                }
            }
            return phoneList;
        }
    }

    // 选择弹框
    public static AlertDialog.Builder getSelectDialog(Context context,
                                                      String title,
                                                      String[] array,
                                                      DialogInterface.OnClickListener onClickListener,
                                                      DialogInterface.OnCancelListener onCancelListener) {
        // Only the builder is returned, so the caller must create and show the dialog. Picking an
        // item goes to onClickListener, and back or outside taps go to onCancelListener.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context, R.style.JsApiAppThemeDialog);
        alertBuilder.setItems(array, onClickListener);
        alertBuilder.setOnCancelListener(onCancelListener);
        // A null or empty title leaves the dialog without a title bar.
        if (!TextUtils.isEmpty(title)) {
            alertBuilder.setTitle(title);
        }
        return alertBuilder;
    }

    // 空实现，不做任何上报
    public static void report(String key, String value) {
    }

    /**
     * When not in debug mode this does nothing, so it can be called freely in release paths.
     */
    public static void showDebugDialog(String title, String content) {
        if (JsApiCore.getInstance().isDebug()) {
            SafeDebugDialog.showDebugDialog(title, content);
        }
    }

    // 弹出提示框！去设置
    public static void showOpenSettingTipsDialog(final Activity mActivity, int messageId) {
        // Resolves the string resource and delegates to the String overload.
        showOpenSettingTipsDialog(mActivity, mActivity.getString(messageId));
    }

    // 弹出提示框！去设置
    public static void showOpenSettingTipsDialog(final Activity mActivity, String message){
        // The dialog is not cancelable, so only its two buttons close it. Open jumps to the app's
        // system settings, and Cancel only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.JsApiAppThemeDialog);
        builder.setMessage(message)
                .setPositiveButton(mActivity.getString(R.string.js_api_open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GotoAPPSystemSetting.gotoSystemSetting(mActivity);
                    }
                })
                .setNegativeButton(mActivity.getString(R.string.js_api_cancel), null)
                .setCancelable(false);
        builder.create().show();
    }

    // 弹出提示框！
    public static void showTipsDialog(final Activity mActivity, String message){
        // Uses the default dialog theme, not JsApiAppThemeDialog. The message is shown as the
        // title, with one dismissing confirm button, and it can be cancelled.
        new AlertDialog.Builder(mActivity)
                .setTitle(message)
                .setNegativeButton("确认", null)
                .setCancelable(true)
                .create().show();
    }

}
