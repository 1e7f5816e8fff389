/*
 * Base class for JavaScript bridge events. Each UI helper posts its work through BaseApp's main
 * handler, checks the host activity inside the posted runnable, and then shows a hint or
 * permission dialog, a progress indicator or a toast. execute() first reports a click statistic
 * named after the concrete subclass and then hands over to AbsBaseJsEvent, while doEvent() is left
 * empty for subclasses to fill. uploadException() picks the error report code by exception type.
 */
package com.jalvivel.club.web.jsbridge;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalvivel.club.call.settings.AppSettingsNavigator;
import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.ToastUtils;
import com.jalvivel.club.common.view.CustomLKAlertDialog;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AbstractSDKJsEvent extends AbsBaseJsEvent {
    public AbstractSDKJsEvent(AbsJsController h5Core, int callBackerHashCode) {
        super(h5Core, callBackerHashCode);
    }

    /**
     * A null or empty message returns before anything is posted, so no runnable is queued and no
     * dialog appears.
     */
    protected void alertHintDialog(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs rather than when it is posted, because the
                // activity can finish in between, and a dialog cannot be shown on a finishing or
                // destroyed activity.
                if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                    return;
                }
                // The positive button has no listener, and the dialog can be closed with back but
                // not by touching outside it.
                CustomLKAlertDialog dialog = new CustomLKAlertDialog.Builder(mActivity)
                        .setMessage(msg)
                        .setPositiveButton("确定", null).setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .create();
                dialog.show();
            }
        });
    }

    @Override
    public String execute() {
        // Sends one click event per bridge call, with the subclass simple name as its only
        // attribute: a subclass named FooEvent reports name=FooEvent. It is sent before
        // super.execute(), so it is reported even if the base call then throws.
        Map<String, Object> map = new HashMap<>();
        map.put("name", getClass().getSimpleName());
        StatisticEventBean bean = new StatisticEventBean();
        bean.setEventId("76C3530C-C8B3-44FE-9ABE-E731294BB0B7");
        bean.setAttributes(map);
        EventTracker.reportClick(BaseApp.getInstance().getApplicationContext(),
                "Web", bean, true, true);
        return super.execute();
    }

    @Override
    public String getCallBackName() {
        // An empty mJsonString or any parse error yields null. Valid JSON without callBackName
        // yields an empty string, because optString defaults to one.
        try {
            JSONObject object;
            if (!TextUtils.isEmpty(mJsonString)) {
                object = new JSONObject(mJsonString);
                return object.optString("callBackName");
            }
        } catch (Exception e) {
        }
        return null;
    }

    protected void hideProgress() {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Only a BaseActivity host owns a progress indicator; for any other activity type
                // nothing happens.
                if (!isActivityFinishing()) {
                    if (mActivity instanceof BaseActivity) {
                        ((BaseActivity) mActivity).hideProgress();
                    }
                }
            }
        });
    }

    protected void showPermissionDeniedDialog(final String msg) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                    return;
                }
                // Unlike alertHintDialog, this empty check is inside the runnable, so a runnable
                // is still posted for an empty message.
                if (TextUtils.isEmpty(msg)) {
                    return;
                }

                // Neither back nor an outside touch closes this dialog, so the user has to choose
                // settings or cancel.
                CustomLKAlertDialog dialog = new CustomLKAlertDialog.Builder(mActivity)
                        .setMessage(msg)
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Any Throwable from opening settings is caught and shown as a
                                // short toast with its message instead of escaping the click
                                // handler.
                                try {
                                    AppSettingsNavigator.openAppSettings(mActivity);
                                } catch (Throwable e) {
                                    toastShort("无法跳转设置页面\n" + e.getMessage());
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .create();
                dialog.show();
            }
        });
    }

    protected void showProgress(final boolean isCanCancel, final boolean isOutsideTouchEnable) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!isActivityFinishing()) {
                    if (mActivity instanceof BaseActivity) {
                        ((BaseActivity) mActivity).showProgress(isCanCancel, isOutsideTouchEnable);
                    }
                }
            }
        });
    }

    @Override
    public void toastLong(final String msg) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The application context is used, so the toast does not depend on the calling
                // activity still being alive.
                ToastUtils.showToast(BaseApp.getInstance().getApplicationContext(), msg, Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    public void toastShort(final String msg) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(BaseApp.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 异常上报
     */
    public void uploadException(Throwable throwable) {
        // JSON construction errors get their own report code and also open the debug dialog titled
        // with the subclass name. Every other throwable goes under the general code, and both
        // paths log.
        if (throwable instanceof org.json.JSONException) {
            FQLWebViewManager.uploadErrorMsg(90041017,
                    throwable, 0);
            DebugDialog.getInstance().show(getClass().getSimpleName(), "返回前端的json，构建异常");
        } else {
            FQLWebViewManager.uploadErrorMsg(90040000,
                    throwable, 0);
        }
        LogUtils.e("AbstractSDKEvent", throwable);
    }

    /**
     * No-op here; concrete events override it with their own work.
     */
    @Override
    protected void doEvent() {

    }
}
