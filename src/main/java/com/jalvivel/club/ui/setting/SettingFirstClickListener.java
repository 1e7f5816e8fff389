/*
 * A debounced click handler that the settings view binding attaches to a view. Each click it
 * accepts is passed unchanged to SettingActivity.onClick, which must tell views apart by id.
 */
package com.jalvivel.club.ui.setting;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingFirstClickListener extends DebouncingOnClickListener {
    final SettingActivity_ViewBinding binding;
    final SettingActivity activity;

    SettingFirstClickListener(SettingActivity_ViewBinding settingActivity_ViewBinding, SettingActivity settingActivity) {
        this.binding = settingActivity_ViewBinding;
        this.activity = settingActivity;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
