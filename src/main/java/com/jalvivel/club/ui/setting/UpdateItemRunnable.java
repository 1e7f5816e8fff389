/*
 * A Runnable that updates one settings row when it runs later. It reads the activity's
 * settingItems and adapter at run time, sets the subtitle and new-tip flag on the item whose key
 * matches, and refreshes the adapter.
 */
package com.jalvivel.club.ui.setting;

import android.text.TextUtils;

import com.jalvivel.club.account.settings.SettingItem;

class UpdateItemRunnable implements Runnable {
    final SettingActivity activity;
    final String key;
    final String value;
    final boolean enabled;

    UpdateItemRunnable(SettingActivity settingActivity, String key, String value, boolean showNewTip) {
        this.activity = settingActivity;
        this.key = key;
        this.value = value;
        this.enabled = showNewTip;
    }

    @Override // java.lang.Runnable
    public void run() {
        // A null or empty item list, or an empty key, makes the run do nothing.
        if (this.activity.settingItems != null && this.activity.settingItems.size() > 0) {
            if (TextUtils.isEmpty(this.key)) {
                return;
            }
            for (int i = 0; i < this.activity.settingItems.size(); i++) {
                SettingItem item = (SettingItem) this.activity.settingItems.get(i);
                // The run stops after the first match only when an adapter exists. If adapter is
                // null, the loop continues and also updates any later item with the same key,
                // without a refresh.
                if (this.key.equals(item.key)) {
                    item.subTitle = this.value;
                    item.showNewTip = this.enabled;
                    if (this.activity.adapter != null) {
                        this.activity.adapter.refresh();
                        return;
                    }
                }
            }
        }
    }
}
