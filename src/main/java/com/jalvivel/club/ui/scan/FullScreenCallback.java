/*
 * Header settings for CustomImageFullScreenActivity: it keeps the library's default header and
 * returns no custom header view. It also gives a fixed status-bar background color int and applies
 * TintStateBarUtil with false for the status bar.
 */
package com.jalvivel.club.ui.scan;

import android.view.ViewGroup;

import com.ixlelor.imagechoose.activity.ImageSelectedFullScreenActivity;
import com.zaltavel.component.tools.TintStateBarUtil;

class FullScreenCallback implements ImageSelectedFullScreenActivity.FullScreenHeaderCallback {
    final CustomImageFullScreenActivity activity;

    FullScreenCallback(CustomImageFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isUseDefaultHeader() {
        return true;
    }

    @Override
    public ViewGroup getHeaderView(ViewGroup container) {
        return null;
    }

    @Override
    public int getTintStateBarBgColor() {
        return -16777216;
    }

    @Override
    public void setSystemTintStateBar() {
        TintStateBarUtil.setStatusBarTintCompat(activity, false);
    }
}
