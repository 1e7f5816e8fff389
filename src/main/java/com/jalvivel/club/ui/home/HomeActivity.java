/*
 * Main home screen on top of BaseHomeActivity. onCreate initializes SDKs before the base setup,
 * restores or chooses the current tab and URL, registers native tab fragments and handles a
 * launching push intent. onNewIntent swaps in the new intent, opens any external URL and handles
 * push clicks again. loadData requests the app configuration through HttpManager, and
 * HomeConfigCallback receives the result. Other callbacks cover the back key, the camera
 * permission for scanning, the navigation bar height on resume, and a one-time device colour
 * upload on first window focus.
 */
package com.jalvivel.club.ui.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.jalvivel.club.R;
import com.jalvivel.club.startup2.LauncherBlocker;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.AppUtils;
import com.jalvivel.club.common.tools.BackPressExitHelper;
import com.jalvivel.club.common.tools.BrightnessUtils;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.permission.CustomPermissionException;
import com.jalvivel.club.core.push.PushManager;
import com.jalvivel.club.core.push.comm.PushMsgBean;
import com.jalvivel.club.d.appconfig.AppConfigInfoRequest;
import com.jalvivel.club.d.appconfig.AppConfigResult;
import com.jalvivel.club.clipboard.AccountApi;
import com.jalvivel.club.launch.task.TaskCallback;
import com.jalvivel.club.ui.scan.ScanActivity;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.baseinterface.net.UseCacheType;
import com.zaltavel.component.netok.BaseEntity;
import com.zaltavel.component.netok.HttpManager;

import java.util.HashMap;
import java.util.Set;

public class HomeActivity extends BaseHomeActivity {
    public static boolean sHomeCreated = false;

    static boolean sStarted = false;
    int pendingIndex = -1;
    /**
     * Ensures the device colour upload in onWindowFocusChanged happens at most once per activity
     * instance.
     */
    private boolean firstFocusPending = true;

    boolean firstResume;
    /** The tabs were built from local data after the config request failed. */
    boolean flag;

    /**
     * Called once from onCreate, so the root layout gets a single ToolbarLayoutChangeListener.
     */
    private void addLayoutListener() {
        rootLayout.addOnLayoutChangeListener(new ToolbarLayoutChangeListener(this));
    }

    /**
     * 获取需要打开的VIP页面URL
     */
    private String getOpenVipUrl() {
        // Reads the current intent, so after onNewIntent calls setIntent this returns the newest
        // extra.
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getStringExtra("home_open_vip_url");
        }
        return null;
    }

    /**
     * 如果需要，打开VIP页面
     */
    final void openVipUrlIfPresent() {
        String vipUrl = getOpenVipUrl();
        // A null or empty extra opens nothing.
        if (EmptyUtils.isNotEmpty(vipUrl)) {
            startWebView(vipUrl);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // SDK initialization and LauncherBlocker start run ahead of super.onCreate.
        BaseApp.getInstance().initAppSdkInHome();
        LauncherBlocker.startInit(this);
        super.onCreate(savedInstanceState);
        this.activityContext = this;
        // Restores the tab index and URL saved by onSaveInstanceState under the same keys, with
        // index 0 when absent, and makes the fragment at that index current.
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt("crtIndex", 0);
            setCurrentUrl(savedInstanceState.getString("crtUrl"));
            setCurrentFragment(getFragmentAt(selectedIndex));
        } else {
            // On a fresh start the current URL is a fixed home page and an optional index extra
            // picks the tab. A non-numeric value makes Integer.parseInt throw.
            setCurrentUrl("https://m.shop.example/home/index.html");
            // HomeNavigateTask starts a new home with the tab to show as the "index" extra.
            String index = getIntent().getStringExtra("index");
            if (!TextUtils.isEmpty(index)) {
                tabIndex = Integer.parseInt(index);
            }
        }
        // Native tab fragments by router key; the keys are those of the tab animations.
        this.fragmentClassMap.put("starmall_home", LxStarMallFragment.class);
        this.fragmentClassMap.put("home_card", HomePageFragment.class);
        addLayoutListener();
        // Caches the screen brightness in a static field of BrightnessUtils.
        BrightnessUtils.brightness = BrightnessUtils.getScreenBrightness(this);
        BaseApp.getInstance().setHasNavigationBar(AppUtils.hasNavigationBar(this));
        // Only a push intent that launched the activity is handled here; later ones arrive through
        // onNewIntent.
        handlePushIntent(getIntent());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            //监控返回键
            case KeyEvent.KEYCODE_BACK:
                // A progress indicator is dismissed only when it is marked cancelable; otherwise
                // the press goes to BackPressExitHelper. Both branches return true, so the default
                // back handling never runs.
                if (isProgressShowing() && isProgressAndLoadingCancelable) {
                    hideProgress();
                } else {
                    BackPressExitHelper.handleBackPress();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Must come before the reads below so getIntent and getOpenVipUrl see this intent from now
        // on.
        setIntent(intent);
        // When readExternalUrl reports a link, the URL it left in externalUrl is opened in the web
        // view.
        if (readExternalUrl()) {
            startWebView(externalUrl);
        }
        handlePushIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, is ignored.
        if (grantResults.length <= 0) {
            return;
        }
        // 扫码所需的相机权限
        if (requestCode == 607) {
            // Only the first result is checked, and any value other than DENIED counts as granted.
            // A denial sends the user toward the system settings with an explanatory message.
            boolean allGranted = grantResults[0] != PackageManager.PERMISSION_DENIED;
            if (allGranted) {
                Intent intent = new Intent(this, ScanActivity.class);
                startActivityForResult(intent, 177);
            } else {
                CustomPermissionException.gotoSystemSetting(this, getString(R.string.request_camera_permission));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Navigation bar height is the real screen height minus the usable height, e.g. 2400 -
        // 2280 = 120 px, or zero when no bar takes space.
        int navHeight = AppUtils.getRealScreenSize(this).y
                - AppUtils.getScreenSize(this).y;
        //记录导航栏的高度
        BaseApp.getInstance().setNavHeight(navHeight);

        // Runs on every resume, with a null second argument.
        AccountApi.loginWithWechat(this, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys match those read back in onCreate.
        outState.putInt("crtIndex", selectedIndex);
        outState.putString("crtUrl", getCurrentUrl());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && firstFocusPending) {
            firstFocusPending = false;
            String mixColor = BaseApp.getInstance().getMixColor();
            String deviceUniqueCode = BaseApp.getInstance().getDeviceUniqueCode();
            // Uploads only when no mix colour is stored and a device code exists.
            if (EmptyUtils.isEmpty2(mixColor)
                    && EmptyUtils.isNotEmpty(deviceUniqueCode)) {
                AccountApi.uploadDeviceColor(HomeActivity.this, deviceUniqueCode);
            }
        }
    }

    /**
     * For either of two vendor push actions, every extra is copied into a string map. A
     * PushMsgBean is built with that vendor's channel label and empty strings, and the click goes
     * to PushManager. Any other action is ignored.
     */
    private void handlePushIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if ("com.coloros.push.leka".equals(intent.getAction())) {
            HashMap<String, String> params = new HashMap<>();
            if (null != intent.getExtras()) {
                Set<String> key = intent.getExtras().keySet();
                for (String k : key) {
                    // getStringExtra yields null for a non-string extra, so such keys map to null.
                    String val = intent.getStringExtra(k);
                    params.put(k, val);
                }
            }

            PushMsgBean pushMsgBean = PushManager.getPushMsgBean(activityContext.getApplicationContext(), "oppo", "", "", params);
            PushManager.onNotificationClick(activityContext.getApplicationContext(), pushMsgBean);
        } else if ("com.huawei.push.leka".equals(intent.getAction())) {
            HashMap<String, String> params = new HashMap<>();
            if (null != intent.getExtras()) {
                Set<String> key = intent.getExtras().keySet();
                for (String k : key) {
                    String val = intent.getStringExtra(k);
                    params.put(k, val);
                }
            }
            LogUtils.i(TAG, "params = " + params.toString());
            PushMsgBean pushMsgBean = PushManager.getPushMsgBean(activityContext.getApplicationContext(), "huawei", "", "", params);
            PushManager.onNotificationClick(activityContext.getApplicationContext(), pushMsgBean);
        }
    }

    @Override
    public void loadData(TaskCallback callback) {
        showProgress(true, false);
        AppConfigInfoRequest scene = new AppConfigInfoRequest();
        HttpManager.doScene(new BaseEntity(new HomeConfigCallback(this), scene, AppConfigResult.class, this.lifecycle())
                .setUseCacheType(UseCacheType.USE_IF_NO_NET));
    }
}
