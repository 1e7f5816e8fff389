/*
 * Handles the app-config request result for the home activity. Success clears the loading UI,
 * builds the sidebar tabs, prepares the Weex key set and pre-download, and registers the
 * third-party URL schemes from the web config. Failure either falls back to local data or shows
 * the error on the loading view.
 */
package com.jalvivel.club.ui.home;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.d.appconfig.AppConfigResult;
import com.jalvivel.club.config.ConfigFactory;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;
import com.zaltavel.component.weex.WeexLoadHelper;
import com.zaltavel.component.weex.WeexLxCache;

class HomeConfigCallback extends OnNetCallBack<AppConfigResult> {
    final HomeActivity activity;

    HomeConfigCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AppConfigResult result) {
        HomeActivity.sHomeCreated = false;
        this.activity.hideProgress();
        this.activity.loadingHelper.hide();
        this.activity.loadSidebarTabs();
        WeexLxCache.instance().initKeySet();
        WeexLoadHelper.startPreDownload();
        // When flag is set, as onFailed's local-data fallback does right before building tabs,
        // initTabs is skipped here so the tabs are not built a second time.
        if (!this.activity.flag) {
            this.activity.tabController.initTabs();
        }
        BaseApp.getInstance().setThirdAppSchemeList(ConfigFactory.webConfig().openUrlConfigs);
        this.activity.openVipUrlIfPresent();
    }

    @Override
    public void onFailed(NetworkException error) {
        HomeActivity.sHomeCreated = true;
        this.activity.hideProgress();
        // With local data enabled, only the first failure builds the sidebar and tabs; later
        // failures return without touching the loading view.
        if (AppRouterManager.useLocalData()) {
            if (!this.activity.flag) {
                this.activity.flag = true;
                this.activity.loadSidebarTabs();
                this.activity.tabController.initTabs();
                return;
            }
            return;
        }
        this.activity.loadingHelper.showErrorInfo(error.getMessage(), error.getErrorCode());
    }
}
