/*
 * Butter Knife debouncing click listener. DebouncingOnClickListener drops rapid repeat clicks and
 * calls doClick, which forwards the view to PermissionManagerActivity.onClick.
 */
package com.jalvivel.club.ui.setting;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PermissionManagerClickListener extends DebouncingOnClickListener {
    final PermissionManagerActivity_ViewBinding binding;
    final PermissionManagerActivity activity;

    PermissionManagerClickListener(PermissionManagerActivity_ViewBinding binding, PermissionManagerActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
