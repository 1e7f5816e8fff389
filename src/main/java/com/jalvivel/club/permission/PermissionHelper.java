/*
 * Collects the phone-state and storage permissions that are still missing. It then either asks the
 * fragment to request them or, when none are missing, runs app initialization and the caller's
 * callback. The intro dialog reaches this check through PermissionIntroListener, while the
 * settings dialog leads to AppSettingListener. initAppAfterGrant stores the device id and
 * initializes the app-level agent, and proceedAfterPermission runs only that step.
 */
package com.jalvivel.club.permission;

import android.Manifest;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.jalvivel.club.R;
import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.DeviceInfoUtil;
import com.jalvivel.club.common.tools.permission.PermissionUtils;
import com.jalvivel.club.ui.view.dialog.DialogUtils;
import com.zaltavel.component.tools.Util;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {


    /**
     * 检测权限是否已经获取，未获取则申请
     */
    public static void requestPermissions(Fragment fragment, int requestCode, PermissionCallback callBack) {
        // Storage is one check but requests both read and write, so the array holds zero to three
        // entries.
        List<String> perList = new ArrayList<>();
        if (!PermissionUtils.hasReadPhoneStatePermission()) {
            perList.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!PermissionUtils.hasReadStoragePermission()) {
            perList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            perList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // When a request is made, the result arrives through the fragment's permission callback,
        // not through callBack. callBack runs here only when everything was already granted and it
        // is non-null. A null callBack also skips initAppAfterGrant.
        if (!Util.isEmpty(perList)) {
            fragment.requestPermissions((String[]) perList.toArray(new String[perList.size()]), requestCode);
        } else if (callBack != null) {
            initAppAfterGrant();
            callBack.onComplete();
        }

    }

    //首页权限弹窗权限授予后的逻辑 app初始化
    public static void initAppAfterGrant() {
        String deviceId = DeviceInfoUtil.getDeviceId(true);
        // An empty id leaves the stored IMEI preference unchanged, but initialization still
        // proceeds.
        if (!Util.isEmpty(deviceId)) {
            AppPreferences.getInstance().setStoreImei(deviceId);
        }
        BaseApp.getInstance().initFMAgentAndImei();
    }

    /**
     * 权限授予后执行的逻辑
     */

    public static void proceedAfterPermission() {
        initAppAfterGrant();
    }

    /**
     * 进入app中自行申请权限的介绍弹窗
     */

    public static void showIntroduceDialog(Fragment fragment, PermissionCallback callback) {
        DialogUtils.showPermissionIntroduceDialog(fragment.getActivity(), new PermissionIntroListener(fragment, callback));
    }


    /**
     * 去设置页面打开应用权限弹窗
     */

    public static void showSettingsDialog(Context context) {
        String content = context.getString(R.string.tips_login_refuse_necessary_permissions);
        DialogUtils.showAppPermissionSettingDialog(context, null, null, content, new AppSettingListener(context));

    }


    public interface PermissionCallback {
        void onComplete();
    }


}
