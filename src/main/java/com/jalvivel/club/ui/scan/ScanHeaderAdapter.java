/*
 * Adapts the ZXing capture screen for the held scan activity: it supplies an inflated custom title
 * header, a back icon looked up by id, a white status-bar color and the tinted status-bar call.
 * Inflating the header also stores its album text as the activity's tipView and wires it to the
 * activity's image picker. The library's default header and its own image-choosing function are
 * turned off, and its two image hooks are left empty.
 */
package com.jalvivel.club.ui.scan;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.zxing.client.android.CaptureActivity;
import com.jalvivel.club.R;
import com.zaltavel.component.tools.TintStateBarUtil;

/**
 * CaptureActivity 的 CustomAdapter 实现。
 */
class ScanHeaderAdapter implements CaptureActivity.CustomAdapter {

    ScanHeaderAdapter(ScanActivity activity) {
        this.activity = activity;
    }

    final ScanActivity activity;

    @Override
    public ViewGroup getHeaderView(ViewGroup parent) {
        ViewGroup titleView =
                (ViewGroup)
                        LayoutInflater.from(activity).inflate(R.layout.layout_scan_title, parent, false);
        // tipView is written here, so the activity only has it after the library asks for the
        // header.
        activity.tipView = titleView.findViewById(R.id.album_tv);
        activity.tipView.setOnClickListener(new ScanAlbumClickListener(this));
        return titleView;
    }

    @Override
    public View getLeftBackIcon(ViewGroup parent) {
        return parent.findViewById(R.id.mIvTitleBack);
    }

    @Override
    public int getTintStateBarBgColor() {
        return ContextCompat.getColor(activity, R.color.white);
    }

    @Override
    public void setSystemTintStateBar() {
        TintStateBarUtil.setStatusBarTintCompat(activity, true);
    }

    @Override
    public boolean isUseDefaultHeader() {
        return false;
    }

    @Override
    public boolean isShowChooseImgFunction() {
        return false;
    }

    @Override
    public void goToImageChooseActivity() {}

    @Override
    public void dealChooseImgResult(Intent data) {}
}
