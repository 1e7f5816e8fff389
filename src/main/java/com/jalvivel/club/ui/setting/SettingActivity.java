/*
 * Settings screen that loads its rows from the server, falls back to local default rows, and wires
 * rows to cache clearing, update checks, the permission and about screens, or web pages. onCreate
 * binds the views and starts loadSettingData. SettingInfoCallback then fills settingItems and
 * calls buildSettingItems, which starts the cache count and a silent update check, and then calls
 * setupAdapter. CacheSizeCalculator writes cacheDir, webViewDir and cacheFileCount, and clearCache
 * reads them. serviceConnection and updateService track one AppUpdateService binding. Logout ends
 * in onLogoutResult, which always logs out locally and finishes.
 */
package com.jalvivel.club.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.jalvivel.club.R;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.DirCleanThread;
import com.jalvivel.club.common.view.redpoint.RedPointItem;
import com.jalvivel.club.common.view.redpoint.RedPointUtil;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.core.update.UpdateManager;
import com.jalvivel.club.core.update.AppUpdateService;
import com.jalvivel.club.account.AccountLogoutRequest;
import com.jalvivel.club.account.SettingsListRequest;
import com.jalvivel.club.account.WxLogoutRequest;
import com.jalvivel.club.account.settings.SettingItem;
import com.jalvivel.club.account.settings.SettingsListResult;
import com.jalvivel.club.clipboard.AccountApi;
import com.jalvivel.club.feature.debug.DebugHelper;
import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.ui.adapter.ContainerListAdapter;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.ui.view.dialog.DialogUtils;
import com.jalvivel.club.ui.view.dialog.UpdateLoadingDialog;
import com.zaltavel.component.baseinterface.net.BaseResultData;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.netok.BaseEntity;
import com.zaltavel.component.netok.HttpManager;
import com.zaltavel.component.tools.NetWorkInfo;
import com.zaltavel.component.tools.Util;
import com.zaltavel.component.weex.WeexLxCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity implements DirCleanThread.ResultCallback, View.OnClickListener {

    LinearLayout mSettingListLly;
    TextView mLogoutTv;
    TextView mCurrentVersionTv;

    /**
     * Key of the cache row. SettingItemClickListener also matches it as the literal "clear_cache",
     * and CacheSizeCalculator and onResult post the size text under it.
     */
    static final String SETTING_CACHE = "clear_cache";

    static final String SETTING_CEHCK_UPDATE = "update";
    static final String SETTING_ABOUT_US = "about_us";
    static final String SETTING_LEKA_TEST = "leka_test";
    static final String SETTING_MANAGER_PERMISSION = "manager_permission";

    private static final String UMENG_PV = "Setting";

    Context context;
    //计算的缓存个数
    volatile int cacheFileCount = 0;
    //设置界面列表展示项
    ArrayList<SettingItem> settingItems = new ArrayList<>();

    /**
     * Non-null from bindUpdateService until unbindUpdateService; while it is set, no second
     * bindService call is made.
     */
    private ServiceConnection serviceConnection;
    /**
     * Set by UpdateServiceConnection once the service connects; null before that and after unbind.
     */
    AppUpdateService updateService;

    /**
     * Created by UpdateProgressCallback.onPrepare and closed through dismissLoadingDialog when the
     * download succeeds or fails.
     */
    UpdateLoadingDialog loadingDialog;

    /**
     * Both are set by CacheSizeCalculator.run and stay null until the first size count has run.
     */
    File cacheDir, webViewDir;

    ContainerListAdapter<SettingItem> adapter;
    /**
     * Replaced by the server's array in SettingInfoCallback and passed to
     * RedPointUtil.getRedPointData on later resumes.
     */
    public JsonArray redPointArray = new JsonArray();
    //是不是首次加载数据
    private boolean firstResume = true;
    boolean dialogShown = false;
    /** The one download flow of an agreed update. */
    final UpdateManager updateManager = new UpdateManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        context = this;
        ButterKnife.bind(this);
        setContentBg(getResources().getColor(R.color.white));
        setTitle(getString(R.string.setting_title));
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 获取红点信息
        if (!firstResume) {
            RedPointUtil.getRedPointData(SettingActivity.this, redPointArray);
        }
        firstResume = false;
        //登录态展示退出按钮
        mLogoutTv.setVisibility(AccountManager.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    public void clearCache() {
        // Zero means either the count has not run yet or the cache held no files, so nothing is
        // cleaned.
        if (0 == cacheFileCount) {
            toastShort(getString(R.string.setting_no_cache_files));
            return;
        }
        // Memory caches are cleared right away. DirCleanThread then gets the file count and the
        // cache, app_webview and Glide photo cache directories, with this activity as its
        // callback, and reports back through onResult.
        WeexLxCache.instance().clear();
        Glide.get(this).clearMemory();
        new DirCleanThread(this, cacheFileCount, this, cacheDir, webViewDir, Glide.getPhotoCacheDir(this)).start();
        showProgress();
    }

    /**
     * Clearing both fields lets the next bindUpdateService bind again; with no connection this
     * does nothing.
     */
    public void unbindUpdateService(Context context) {
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
            serviceConnection = null;
            updateService = null;
        }
    }

    /**
     * 检查更新
     */
    final void checkUpdate(boolean isSupportUseMobileData) {
        // isSupportUseMobileData goes to UpdateCheckCallback. buildSettingItems passes false for
        // the automatic check, and a tap on the update row passes true.
        AccountApi.checkUpdate(this, new UpdateCheckCallback(this, isSupportUseMobileData));
    }

    @Override
    public void onResult(boolean resultBool) {
        // On success the cache row is set to "0 B" to match the emptied cache; on failure a
        // failure toast is shown.
        if (resultBool) {
            toastShort(getString(R.string.setting_cache_cleared));
            hideProgress();
            postCacheResult(SETTING_CACHE, "0 B", false);
        } else {
            toastShort(getString(R.string.setting_cache_clear_fail));
        }
    }

    /**
     * Builds a new adapter on each call from settingItems as it stands, so the list must be
     * complete first; SettingItemClickListener reaches the activity through this adapter.
     */
    final void setupAdapter() {
        adapter = createAdapter(this, mSettingListLly);
        adapter.setItems(settingItems);
    }

    private ContainerListAdapter<SettingItem> createAdapter(BaseActivity activity, LinearLayout container) {
        return new SettingItemAdapter(this, activity, container, activity);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.logout_tv) {
            //退出登录
            if (NetWorkInfo.getIsConnected(this)) {
                showLogoutDialog();
            }
            StatisticEventBean bean = new StatisticEventBean();
            bean.setEventId("42645A9A-4144-4F56-B248-C06277C3E4E7");
            EventTracker.reportClick(this.getApplicationContext(), UMENG_PV, bean, true, true);
        }
    }

    private void showLogoutDialog() {
        DialogUtils.showLogoutDialog(context, new LogoutDialogListener(this));
    }

    private void loadSettingData() {
        // SettingInfoCallback hides this progress and builds the rows on both success and failure.
        showProgress();
        BaseEntity<SettingsListResult> mBaseEntity = new LogoutRequestEntity(this, new SettingsListRequest(), lifecycle());
        mBaseEntity.setCallBack(new SettingInfoCallback(this));
        HttpManager.doScene(mBaseEntity);
    }

    private void initViews() {
        // This runs after ButterKnife.bind, so it replaces the click listener the view binding set
        // on the logout view.
        mLogoutTv.setOnClickListener(this);
        setTitleClickListener(new SettingTitleClickListener(this));
        loadSettingData();
        showCurrentVersion();
    }

    final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    void startUpdate(AppUpdateService appUpdateService, String downloadUrl, String md5) {
        // Does nothing without a service or a download URL; progress and completion come back
        // through UpdateProgressCallback.
        if (appUpdateService != null && !TextUtils.isEmpty(downloadUrl)) {
            appUpdateService.startDownload(downloadUrl, md5, new UpdateProgressCallback(this));
        }
    }

    public void bindUpdateService(Context context, String downloadUrl, String md5) {
        if (!TextUtils.isEmpty(downloadUrl)) {
            // The first call creates the connection and binds, and UpdateServiceConnection starts
            // the download with this URL and MD5 once connected. A later call reuses the bound
            // service, and it does nothing while the connection exists but the service has not
            // connected yet.
            if (serviceConnection == null) {
                serviceConnection = new UpdateServiceConnection(this, downloadUrl, md5);
                context.bindService(new Intent(context, AppUpdateService.class), serviceConnection, BIND_AUTO_CREATE);
            } else if (updateService != null) {
                startUpdate(updateService, downloadUrl, md5);
            }
        }
    }

    public void updateRedPoints(ArrayList<RedPointItem> redPointItems) {
        if (Util.isEmpty(redPointItems)) {
            return;
        }
        if (Util.isEmpty(settingItems)) {
            return;
        }
        // Each non-null red point is attached to every row whose key equals its mKey, and the
        // adapter is refreshed once per such point; two red points mean two refreshes. The adapter
        // must already exist, so setupAdapter has to run before this.
        for (int i = 0; i < redPointItems.size(); i++) {
            RedPointItem redPointItem = redPointItems.get(i);
            if (redPointItem != null) {
                for (int j = 0; j < settingItems.size(); j++) {
                    SettingItem settingItem = settingItems.get(j);
                    if (settingItem != null && settingItem.key != null && settingItem.key.equals(redPointItem.mKey)) {
                        settingItem.redPoint = redPointItem;
                    }
                }
                adapter.refresh();
            }
        }
    }

    final void requestLogoutByCode() {
        // The logout button stays unclickable from here on; LogoutCallback ends in onLogoutResult,
        // which finishes the screen.
        mLogoutTv.setClickable(false);
        showProgress(false, false);
        HttpManager.doScene(new BaseEntity(new LogoutCallback(this), new WxLogoutRequest(), BaseResultData.class, lifecycle()));
    }

    /**
     * 构建设置选项数据,并进行相应的加工
     */
    final void buildSettingItems() {
        // Defaults are added only when the server gave no rows: update, clear cache, permissions
        // on API 23 and up, and about us, which is hidden outside dev builds. For example, an
        // empty list on API 23 in a release build gets four rows, and the last one is hidden.
        if (Util.isEmpty(settingItems)) {
            SettingItem updateItem = new SettingItem();
            updateItem.title = getString(R.string.setting_version_update);
            updateItem.key = SETTING_CEHCK_UPDATE;
            settingItems.add(updateItem);
            SettingItem clearCacheItem = new SettingItem();
            clearCacheItem.title = getString(R.string.setting_clear_cache);
            clearCacheItem.key = SETTING_CACHE;
            settingItems.add(clearCacheItem);
            //判断是否是6.0以上的系统
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                SettingItem permissionItem = new SettingItem();
                permissionItem.title = getString(R.string.setting_system_permissions);
                permissionItem.key = SETTING_MANAGER_PERMISSION;
                settingItems.add(permissionItem);
            }
            SettingItem about_us = new SettingItem();
            about_us.title = getString(R.string.setting_about_leka);
            about_us.key = SETTING_ABOUT_US;
            if (!DebugHelper.isDevBuild()) {
                about_us.hidden = true;
            }
            settingItems.add(about_us);
        }

        // Dev builds append the hidden test row whether the rows came from the server or from the
        // defaults.
        if (DebugHelper.isDevBuild()) {
            SettingItem testItem = new SettingItem();
            testItem.title = getString(R.string.setting_test_ui);
            testItem.key = SETTING_LEKA_TEST;
            testItem.subTitle = "  ";
            testItem.hidden = true;
            settingItems.add(testItem);
        }

        //在这儿计算缓存大小
        calculateCacheSize();
        //处理版本更新逻辑
        checkUpdate(false);
    }

    final void requestLogout() {
        // Same lock and progress as requestLogoutByCode, but this sends AccountLogoutRequest and
        // reports to SettingNetCallBack.
        mLogoutTv.setClickable(false);
        showProgress(false, false);
        HttpManager.doScene(new BaseEntity(new SettingNetCallBack(this), new AccountLogoutRequest(), BaseResultData.class, lifecycle()));
    }

    private void calculateCacheSize() {
        // Posts CacheSizeCalculator as a message on BaseApp's main handler instead of running it
        // inline.
        BaseApp.getMainHandler().post(new CacheSizeCalculator(this));
    }

    /**
     * 显示当前的版本信息
     */
    private void showCurrentVersion() {
        // The label text is DebugHelper.getVersionLabel put into the setting_current_version
        // format string.
        mCurrentVersionTv.setText(String.format(getString(R.string.setting_current_version), DebugHelper.getVersionLabel()));
        mCurrentVersionTv.setOnLongClickListener(new CurrentVersionLongClickListener(this));
    }

    void postCacheResult(String key, String value, boolean canClear) {
        // Hands the row update to UpdateItemRunnable through the main handler, so
        // CacheSizeCalculator and onResult do not change rows directly.
        BaseApp.getMainHandler().post(new UpdateItemRunnable(this, key, value, canClear));
    }

    void onLogoutResult(NetworkException exception) {
        // A failure only adds a toast with the error message; the AccountManager logout and finish
        // run in both cases.
        if (exception != null) {
            toastShort(exception.getMessage());
        }
        hideProgress();
        AccountManager.getInstance().logout();
        finish();
    }

    /**
     * SettingItemClickListener calls this for every row tap with a non-empty key, not only the
     * cache row; the key goes in as the event's "key" attribute.
     */
    void reportClearEvent(String key) {
        Map<String, Object> eventAttrs = new HashMap<>();
        eventAttrs.put("key", key);
        StatisticEventBean evtBean = new StatisticEventBean();
        evtBean.setEventId("65EA7969-9EA7-41D4-9E17-1D9BA178859C");
        evtBean.setAttributes(eventAttrs);
        EventTracker.reportClick(this.getApplicationContext(), UMENG_PV, evtBean, true, true);
    }
}
