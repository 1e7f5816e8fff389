/*
 * Answers a page's questions about three permissions (notification, location, contacts) and, when
 * asked, drives the user toward granting them. The request JSON gives a permission name, an
 * operation ("0" query, "1" request) and isApply, which chooses between the system permission
 * prompt and an explanatory dialog that opens system settings. Every path ends in jsCallBack,
 * which sends isOn "1" or "0" to the page. Results come back asynchronously: settings screens
 * return through onActivityResult with codes 637, 638 and 639, registered in the constructor, and
 * runtime prompts return through onRequestPermissionsResult.
 */
package com.jalvivel.club.web.calback;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.jalvivel.club.R;
import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.common.tools.permission.PermissionUtils;
import com.jalvivel.club.core.push.comm.NotificationUtils;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.model.bean.RetDataBean;
import com.jalvivel.club.ui.view.OnDoubleClickListener;
import com.jalvivel.club.ui.view.dialog.DialogUtils;
import com.jalvivel.club.web.jsbean.AuthorityBean;
import com.jalvivel.club.web.jsbean.NotificationBean;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.jsapi.AbsJsController;

public class SelectAuthorityEvent extends AbstractSDKJsEvent {
    public static final String AUTHORITY_NOTIFY = "notify";//通知
    public static final String AUTHORITY_LOC = "locate";//定位
    public static final String AUTHORITY_CONTACT = "contact";//读取联系人
    public static final String TAG = "SelectAuthorityEvent";

    /**
     * isApply "1" asks the system for the permission directly; any other value shows an
     * explanatory dialog that leads to the app's settings page instead.
     */
    public static final String PARAMS = "{\"operation\":\"1\",\"name\":\"contact\",\"isApply\":\"1\"" +
            ",\"callBackName\":\"fqlcustomCallBack\"}";//(Number类型int或string类型)operation: 0 查询 1 跳转

    public SelectAuthorityEvent(@NonNull AbsJsController jsController) {
        super(jsController, 1020);
        // Registers the settings request codes so their results reach this event's
        // onActivityResult: 637 for notification settings, 638 for location, 639 for contacts.
        mJsController.putCallBackRequestCode(637, this);
        mJsController.putCallBackRequestCode(638, this);
        mJsController.putCallBackRequestCode(639, this);

    }

    /**
     * From FQL_JSBridge this runs on the WebView's JavaBridge thread, so the work, which builds
     * dialogs and views, moves to the main thread (from Weex it runs there at once).
     */
    @Override
    protected void doEvent() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                doEventOnUiThread();
            }
        });
    }

    private void doEventOnUiThread() {
        try {

            AuthorityBean authorityBean = GsonUtil.fromJsonClass(mJsonString, AuthorityBean.class);

            // All three of bean, name and operation must be non-empty; otherwise, or for a name
            // other than the three constants, nothing is sent back to the page.
            if (EmptyUtils.isNotEmpty(authorityBean) && EmptyUtils.isNotEmpty(authorityBean.getName()) && EmptyUtils.isNotEmpty(authorityBean.getOperation())) {
                if (AUTHORITY_NOTIFY.equals(authorityBean.getName())) {

                    // A value of 1 is treated as "notifications on"; any other value counts as off
                    // and is passed to the page unchanged.
                    int isNotify = NotificationUtils.isNotificationEnabled(mJsController.getActivity());

                    // A guide dialog appears only when the operation is "1" and notifications are
                    // off; a query, or a request while already on, just reports the current state.
                    if ("1".equals(authorityBean.getOperation())) {

                        if (isNotify != 1) {
                            StatisticEventBean eventBean = new StatisticEventBean();
                            eventBean.setEventId("LEKA_M.APP_PUSH.GUIDE_POP_UP.EXPOSURE");
                            EventTracker.reportEvent(getActivity().getApplicationContext(), "LekaBusiness", eventBean, true, true);
                            DialogUtils.showPermissionDialog(mJsController.getActivity(), mJsController.getActivity().getString(R.string.str_request_notify), mJsController.getActivity().getString(R.string.str_open_msg_notify), new OnDoubleClickListener() {
                                @Override
                                public void onCancel() {
                                    // Re-reads the state at cancel time rather than reusing the
                                    // outer value, so the page gets the live setting.
                                    int isNotify = NotificationUtils.isNotificationEnabled(mJsController.getActivity());
                                    jsCallBack(isNotify);

                                    StatisticEventBean eventBean = new StatisticEventBean();
                                    eventBean.setEventId("LEKA_M.APP_PUSH.GUIDE_POP_UP.CANCEL");
                                    EventTracker.reportEvent(getActivity().getApplicationContext(), "LekaBusiness", eventBean, true, true);

                                }

                                @Override
                                public void onConfirm() {
                                    StatisticEventBean eventBean = new StatisticEventBean();
                                    eventBean.setEventId("LEKA_M.APP_PUSH.GUIDE_POP_UP.SET");
                                    EventTracker.reportEvent(getActivity().getApplicationContext(), "LekaBusiness", eventBean, true, true);

                                    // The answer arrives later in onActivityResult under code 637,
                                    // which re-reads the notification state.
                                    gotoNotificationSetting(mJsController.getActivity(), 637);
                                }
                            });
                        } else {
                            jsCallBack(isNotify);
                        }

                    } else {
                        jsCallBack(isNotify);
                    }
                } else if (AUTHORITY_LOC.equals(authorityBean.getName())) {

                    // Location counts as granted only when both fine and coarse permissions are
                    // held.
                    boolean isLoc = PermissionUtils.hasFineLocationPermission() && PermissionUtils.hasCoarseLocationPermission();
                    // For example, operation "0" reports 0 or 1 without prompting; operation "1"
                    // with location missing goes to handlePermission, and operation "1" with
                    // location already held reports 1.
                    if ("1".equals(authorityBean.getOperation()) && !isLoc) {
                        //权限申请
                        handlePermission(mJsController.getActivity(), AUTHORITY_LOC, authorityBean.getIsApply(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
                    } else {
                        jsCallBack(isLoc ? 1 : 0);
                    }
                } else if (AUTHORITY_CONTACT.equals(authorityBean.getName())) {
                    boolean isContact = PermissionUtils.hasReadContactsPermission();
                    if ("1".equals(authorityBean.getOperation()) && !isContact) {
                        //权限申请
                        handlePermission(mJsController.getActivity(), AUTHORITY_CONTACT, authorityBean.getIsApply(), new String[]{Manifest.permission.READ_CONTACTS});
                    } else {
                        jsCallBack(isContact ? 1 : 0);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Opens this app's details page in system settings; if launching throws, the exception is only
     * logged and the page gets no callback.
     */
    private void openAppSystemSetting(Activity activity, int requstCode) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));//包名
            mJsController.startActivityForResult(intent, requstCode);
        } catch (Exception e) {
            LogUtils.e("Actions", e);
        }
    }

    /**
     * The runtime request uses a code from registerRequestCode(), and its answer is handled in
     * onRequestPermissionsResult.
     */
    private void handlePermission(Activity activity, String type, String isApply, String[] permissions) {
        if ("1".equals(isApply)) {
            ActivityCompat.requestPermissions(activity, permissions, registerRequestCode());
        } else {
            showPermissionDialog(type);
        }
    }

    //权限弹框
    private void showPermissionDialog(String type) {
        // For a type other than location or contacts, title and msg stay null when passed to the
        // dialog.
        String title = null;
        String msg = null;
        if (AUTHORITY_LOC.equals(type)) {
            title = mJsController.getActivity().getString(R.string.str_request_loc_permission);
            msg = mJsController.getActivity().getString(R.string.str_msg_loc_permission);
        } else if (AUTHORITY_CONTACT.equals(type)) {
            title = mJsController.getActivity().getString(R.string.str_request_contact_permission);
            msg = mJsController.getActivity().getString(R.string.str_msg_contact_permission);
        }

        DialogUtils.showPermissionDialog(mJsController.getActivity(), title, msg, new OnDoubleClickListener() {
            @Override
            public void onCancel() {
                // Cancel reports the live permission state, so a permission granted meanwhile
                // still reports 1.
                int isAuth = 0;
                if (AUTHORITY_LOC.equals(type)) {
                    isAuth = PermissionUtils.hasFineLocationPermission() && PermissionUtils.hasCoarseLocationPermission() ? 1 : 0;
                } else if (AUTHORITY_CONTACT.equals(type)) {
                    isAuth = PermissionUtils.hasReadContactsPermission() ? 1 : 0;
                }
                jsCallBack(isAuth);
            }

            @Override
            public void onConfirm() {
                // 0 is left for an unknown type; it is not one of the codes registered in the
                // constructor.
                int requestCode = 0;
                if (AUTHORITY_LOC.equals(type)) {
                    requestCode = 638;
                } else if (AUTHORITY_CONTACT.equals(type)) {
                    requestCode = 639;
                }
                openAppSystemSetting(mJsController.getActivity(), requestCode);
            }
        });
    }

    // 跳转到通知权限设置
    public void gotoNotificationSetting(Activity activity, int requestCode) {


        try {
            String pkg = activity.getPackageName();
            // Android 8.0 and later opens this app's notification page by package extra; 4.4 to
            // 7.x opens the app details page; older versions open the general settings screen in a
            // new task.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0
                //极简无侵入式设置方式
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", pkg);//传入当前包名
                mJsController.startActivityForResult(intent, requestCode);
            } else if (Build.VERSION.SDK_INT >= 19) {//4.4
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("package:" + pkg));
                mJsController.startActivityForResult(intent, requestCode);
            } else {
                Intent intent = new Intent("android.settings.SETTINGS");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mJsController.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            // 出现异常时退回到系统设置页
            Intent intent = new Intent("android.settings.SETTINGS");
            mJsController.startActivityForResult(intent, requestCode);
            LogUtils.e(TAG, e);
        }
    }

    //jsCallBack(0 拒绝)
    private void jsCallBack(int isAuth) {
        NotificationBean bean = new NotificationBean();
        bean.setIsOn(String.valueOf(isAuth));

        RetDataBean<NotificationBean> retBean = new RetDataBean<>();
        retBean.setRetCode("0");
        retBean.setRetMsg("success");
        retBean.setData(bean);
        callJs(getCallBackName(), GsonUtil.toJson(retBean));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are ignored; the permission is re-read after the user returns, since
        // settings screens give no grant result of their own.
        if (requestCode == 637) {
            int isAuth = NotificationUtils.isNotificationEnabled(mJsController.getActivity());
            jsCallBack(isAuth);
        } else if (requestCode == 638) {
            boolean isLoc = PermissionUtils.hasFineLocationPermission() && PermissionUtils.hasCoarseLocationPermission();
            jsCallBack(isLoc ? 1 : 0);
        } else if (requestCode == 639) {
            boolean isContact = PermissionUtils.hasReadContactsPermission();
            jsCallBack(isContact ? 1 : 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as for an interrupted request, returns without any callback to
        // the page.
        if (grantResults.length <= 0) {
            return;
        }

        // Only the first result decides; for location, where fine and coarse are asked together,
        // fine granted and coarse denied still reports 1.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (permissions != null && Manifest.permission.READ_CONTACTS.equals(permissions[0])) {
                StatisticEventBean eventBean = new StatisticEventBean();
                eventBean.setEventId("LEKA_M.LE_PHONE.CALL.ALLOW");
                EventTracker.reportEvent(getActivity().getApplicationContext(), "LekaBusiness", eventBean, true, true);
            } else if (permissions != null && Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])) {
                StatisticEventBean eventBean = new StatisticEventBean();
                eventBean.setEventId("LEKA_M.LE_PHONE.LOCATION.ALLOW");
                EventTracker.reportEvent(getActivity().getApplicationContext(), "LekaBusiness", eventBean, true, true);
            }

            jsCallBack(1);
        } else {
            if (permissions != null && Manifest.permission.READ_CONTACTS.equals(permissions[0])) {
                StatisticEventBean eventBean = new StatisticEventBean();
                eventBean.setEventId("LEKA_M.LE_PHONE.CALL.CANCEL");
                EventTracker.reportEvent(getActivity().getApplicationContext(), "LekaBusiness", eventBean, true, true);
            } else if (permissions != null && Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])) {
                StatisticEventBean eventBean = new StatisticEventBean();
                eventBean.setEventId("LEKA_M.LE_PHONE.LOCATION.CANCLE");
                EventTracker.reportEvent(getActivity().getApplicationContext(), "LekaBusiness", eventBean, true, true);
            }

            // When no rationale should be shown, the explanatory dialog leading to settings
            // appears; otherwise the page is told 0. Any permission other than READ_CONTACTS is
            // treated as location here.
            if (permissions != null && permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(mJsController.getActivity(), permissions[0])) {
                showPermissionDialog(Manifest.permission.READ_CONTACTS.equals(permissions[0]) ? AUTHORITY_CONTACT : AUTHORITY_LOC);
            } else {
                jsCallBack(0);
            }
        }
    }
}
