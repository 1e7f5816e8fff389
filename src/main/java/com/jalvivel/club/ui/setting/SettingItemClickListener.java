/*
 * Click handler for one settings row, created with the row and its red point. A row whose key
 * matches a known settings key runs the matching SettingActivity action or opens its screen, then
 * returns. Any other row opens its url, directly if the user is logged in or the row needs no
 * login, otherwise through the login flow. Only these url rows go on to clear and report a shown
 * red point.
 */
package com.jalvivel.club.ui.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalvivel.club.common.view.redpoint.RedPointItem;
import com.jalvivel.club.common.view.redpoint.RedPointUtil;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.account.settings.SettingItem;
import com.jalvivel.club.ui.aboutus.AboutUsActivity;
import com.jalvivel.club.ui.test.AppTestActivity;

class SettingItemClickListener implements View.OnClickListener {
    final SettingItemAdapter adapter;
    final SettingItem item;
    final RedPointItem redPoint;

    SettingItemClickListener(SettingItemAdapter settingItemAdapter, SettingItem settingItem, RedPointItem redPointItem) {
        this.adapter = settingItemAdapter;
        this.item = settingItem;
        this.redPoint = redPointItem;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(item.key)) {
            // Reported before the dispatch, so every tap on a row with a key is counted, including
            // rows that fall through to the url branch.
            adapter.settingActivity.reportClearEvent(item.key);
            if (item.key.equals(SettingActivity.SETTING_CEHCK_UPDATE)) {
                adapter.settingActivity.checkUpdate(true);
                return;
            } else if (item.key.equals("clear_cache")) {
                adapter.settingActivity.clearCache();
                return;
            } else if (item.key.equals(SettingActivity.SETTING_LEKA_TEST)) {
                adapter.settingActivity.startActivity(new Intent(adapter.settingActivity, AppTestActivity.class));
                return;
            } else if (item.key.equals(SettingActivity.SETTING_MANAGER_PERMISSION)) {
                adapter.settingActivity.startActivity(new Intent(adapter.settingActivity, PermissionManagerActivity.class));
                return;
            } else if (item.key.equals(SettingActivity.SETTING_ABOUT_US)) {
                adapter.settingActivity.startActivity(new Intent(adapter.settingActivity, AboutUsActivity.class));
                return;
            }
        }
        // Reached by rows with an empty key and by keys that match none of the branches above.
        if (AccountManager.getInstance().isLogin() || !item.needLogin) {
            adapter.settingActivity.startWebView(item.url);
        } else {
            adapter.settingActivity.startLogin(item.url);
        }
        // A red point counts as shown when mDotType is above 0. A clearable point is marked
        // cancelled and set to 0 before the adapter refresh, so the refreshed row no longer treats
        // it as shown. The click is reported for any shown point, clearable or not.
        if (redPoint != null && redPoint.mDotType > 0) {
            if (redPoint.mCanClear) {
                redPoint.isCancel = true;
                redPoint.mDotType = 0;
                adapter.settingActivity.adapter.refresh();
            }
            RedPointUtil.reportClickRedPoint(adapter.settingActivity, item.key);
        }
    }
}
