/*
 * Checks and requests the overlay (draw over other apps) permission. Below Android 6.0 it uses
 * RomUtils to pick a ROM-specific helper for both checking and requesting; from 6.0 on it uses
 * Settings.canDrawOverlays and the system overlay settings screen. A request first shows an
 * explanation dialog, and its buttons reach a ROM-specific ResultCallback through DialogCallback;
 * that callback opens the matching settings page. The singleton keeps the last dialog so a new one
 * replaces it, and shared preferences store a show counter and a refuse flag.
 */
package com.jalvivel.club.floatwindow.permission;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.jalvivel.club.R;
import com.jalvivel.club.business.floatwindow.permission.rom.HuaweiUtils;
import com.jalvivel.club.business.floatwindow.permission.rom.MeizuUtils;
import com.jalvivel.club.business.floatwindow.permission.rom.MiuiUtils;
import com.jalvivel.club.business.floatwindow.permission.rom.Rom360Utils;
import com.jalvivel.club.business.floatwindow.permission.rom.RomUtils;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.SharedPrefsHelper;
import com.jalvivel.club.ui.view.dialog.AppPermissionDialog;
import com.jalvivel.club.ui.view.dialog.DialogUtils;

import java.lang.reflect.Method;

/**
 * <p>
 * 悬浮窗权限的检测与申请，按不同ROM分别处理
 * </p>
 */
public class FloatPermissionManager {
    protected static final String TAG = "FloatPermissionManager";

    private volatile static FloatPermissionManager instance;
    private Dialog dialog;

    public static FloatPermissionManager getInstance() {
        // Double-checked locking: the volatile field ensures no thread sees a partly built
        // instance.
        if (instance == null) {
            synchronized (FloatPermissionManager.class) {
                if (instance == null) {
                    instance = new FloatPermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * <p>
     * 申请360手机的权限
     * </p>
     */
    private void requestRom360Permission(Context context) {
        showPermissionDialog(context, new Rom360Callback(this, context));
    }

    private void requestPermission(Context context) {
        // Below 6.0 the checks run in a fixed order, so a device that matches several ROM checks
        // takes the path of the first match.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomUtils.isMiui()) {
                requestMiuiPermission(context);
            } else if (RomUtils.isMeizu()) {
                requestMeizuPermission(context);
            } else if (RomUtils.isHuawei()) {
                requestHuaweiPermission(context);
            } else if (RomUtils.is360()) {
                requestRom360Permission(context);
            } else {
                requestDefaultPermission(context);
            }
        } else {
            //动态权限申请
            requestDefaultPermission(context);
        }
    }

    /**
     * <p>
     * 申请默认的权限
     * </p>
     */
    private void requestDefaultPermission(Context context) {
        // A device matching RomUtils.isMeizu() keeps its own request path even on 6.0 and later;
        // below 6.0, a device that matches no ROM check gets no request here.
        if (RomUtils.isMeizu()) {
            requestMeizuPermission(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showPermissionDialog(context, new ManageOverlayCallback(this, context));
        }
    }


    /**
     * <p>
     * 检测默认的权限
     * </p>
     */
    private boolean checkDefaultPermission(Context context) {
        if (RomUtils.isMeizu()) {
            return checkMeizuPermission(context);
        }

        // Starts as true, so below 6.0, or when the reflective call throws, the permission is
        // reported as granted.
        Boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class clazz = Settings.class;
                // Settings.canDrawOverlays is called through reflection, and any failure is only
                // logged.
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        return result;
    }

    /**
     * <p>
     * 检测华为（荣耀）手机的权限
     * </p>
     */
    private boolean checkHuaweiPermission(Context context) {
        boolean result = HuaweiUtils.hasPermission(context);
        return result;
    }

    /**
     * <p>
     * 申请华为（荣耀）手机的权限
     * </p>
     */
    private void requestHuaweiPermission(Context context) {
        showPermissionDialog(context, new HuaweiCallback(this, context));
    }

    /**
     * <p>
     * 检测魅族手机的权限
     * </p>
     */
    private boolean checkMeizuPermission(Context context) {
        boolean result = MeizuUtils.hasPermission(context);
        return result;
    }


    /**
     * <p>
     * 申请魅族手机的权限
     * </p>
     */
    private void requestMeizuPermission(Context context) {
        showPermissionDialog(context, new MeizuCallback(this, context));
    }

    private boolean checkMiuiPermission(Context context) {
        boolean result = MiuiUtils.hasPermission(context);
        return result;
    }

    private void requestMiuiPermission(Context context) {
        showPermissionDialog(context, new MiuiCallback(this, context));
    }

    /**
     * <p>
     * 检测360手机的权限
     * </p>
     */
    private boolean checkRom360Permission(Context context) {
        boolean result = Rom360Utils.hasPermission(context);
        return result;
    }

    /**
     * <p>
     * 是否GrantedOverlayPermission
     * </p>
     */
    public boolean hasPermission(Context context) {
        // Below 6.0 the first matching ROM check decides the result; otherwise, and for devices
        // that match none, checkDefaultPermission decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomUtils.isMiui()) {
                return checkMiuiPermission(context);
            } else if (RomUtils.isMeizu()) {
                return checkMeizuPermission(context);
            } else if (RomUtils.isHuawei()) {
                return checkHuaweiPermission(context);
            } else if (RomUtils.is360()) {
                return checkRom360Permission(context);
            }
        }
        return checkDefaultPermission(context);
    }

    /**
     * <p>
     * 检查是否有权限，没有权限则申请
     * </p>
     */
    public boolean checkAndRequestPermission(Context context) {
        // Returns true only when the permission is already granted. Otherwise it shows the request
        // dialog and returns false; the user's choice arrives later through the callbacks, so the
        // caller must check again.
        if (hasPermission(context)) {
            return true;
        }

        requestPermission(context);
        return false;
    }


    /**
     * 显示权限授权dialog
     *
     * @param context
     * @param resultCallback
     */
    private void showPermissionDialog(Context context, ResultCallback resultCallback) {
        // A dialog still showing is dismissed before a new one is built; if its owner activity is
        // already destroyed, the reference is simply dropped.
        if (null != dialog && dialog.isShowing()) {
            if (!dialog.getOwnerActivity().isDestroyed()) {
                dialog.dismiss();
            } else {
                dialog = null;
            }
        }

        //如果标记了不再提醒 直接return
        if (SharedPrefsHelper.getInstance(context).getBoolean("refuse_overlay_permission")) {
            return;
        }

        dialog = DialogUtils.showAppPermissionSettingDialog(context, context.getString(R.string.str_goto_open), context.getString(R.string.str_not_remind), context.getString(R.string.tips_alert_windows_permissions),
                new DialogCallback(this, resultCallback));

        // 前两次弹窗不显示"不再提醒"按钮
        int pop_overlay_count = SharedPrefsHelper.getInstance(context).getInt("pop_overlay_count");
        // The count is read before incrementPopCount, so the first two dialogs (counts 0 and 1)
        // hide the button, and it appears from the third (count 2) onward.
        if (pop_overlay_count < 2) {
            ((AppPermissionDialog) dialog).setNegativeBtnVisible(View.GONE);
        }

        // Counts every dialog that is shown, whichever button is later pressed.
        incrementPopCount();
    }

    public void incrementPopCount() {//记录权限弹窗的次数
        int pop_overlay_count = SharedPrefsHelper.getInstance(BaseApp.getInstance().getApplicationContext()).getInt("pop_overlay_count");
        SharedPrefsHelper.getInstance(BaseApp.getInstance().getApplicationContext()).putInt("pop_overlay_count", pop_overlay_count + 1);


    }


    /**
     * Carries the user's choice from the explanation dialog; each implementation opens its ROM's
     * settings page on true and logs on false.
     */
    interface ResultCallback {
        void onResult(boolean allow);
    }
}
