/*
 * Supplies ImageSelectorActivity with the app's own header and image loading for
 * CustomImageSelectorActivity. It turns off the default header and provides an inflated action
 * bar, finding the commit button and back icon by id in the given container. It also sets a white
 * status bar, names CustomImageFullScreenActivity as the target class, loads file and URL images
 * through ImageUtils, and builds camera output Uris through CameraPhotoUtils.
 */
package com.jalvivel.club.ui.scan;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ixlelor.imagechoose.activity.ImageSelectorActivity;
import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.ImageUtils;
import com.zaltavel.component.tools.CameraPhotoUtils;
import com.zaltavel.component.tools.TintStateBarUtil;

import java.io.File;

class SelectorCallback implements ImageSelectorActivity.SelectorHeaderCallback {
    final CustomImageSelectorActivity activity;

    SelectorCallback(CustomImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isUseDefaultHeader() {
        return false;
    }

    @Override
    public Button findSubmitButton(ViewGroup container) {
        // The commit view is looked up by id in the container passed in and returned as a Button.
        return container.findViewById(R.id.commit);
    }

    @Override
    public ViewGroup getHeaderView(ViewGroup container) {
        // Inflated with attachToRoot false, so the caller decides where the header goes; the
        // container only supplies layout params.
        return (ViewGroup) LayoutInflater.from(container.getContext())
                .inflate(R.layout.cmp_customer_actionbar, container, false);
    }

    @Override
    public View getLeftBackIcon(ViewGroup container) {
        return container.findViewById(R.id.mIvBack);
    }

    @Override
    public int getTintStateBarBgColor() {
        return ContextCompat.getColor(this.activity, R.color.white);
    }

    @Override
    public void setSystemTintStateBar() {
        // Passes true, where FullScreenCallback passes false for its own darker bar.
        TintStateBarUtil.setStatusBarTintCompat(this.activity, true);
    }

    @Override
    public Class<?> getTargetClass() {
        // CustomImageFullScreenActivity installs FullScreenCallback on itself, so its header
        // differs from this selector's.
        return CustomImageFullScreenActivity.class;
    }

    @Override
    public void loadFileImage(File imgFile, ImageView imageView) {
        ImageUtils.loadFile(imgFile, imageView);
    }

    @Override
    public void loadUrlImage(String url, ImageView imageView) {
        ImageUtils.loadImage(url, imageView);
    }

    @Override
    public Uri getFileUri(File imgFile, Intent intent) {
        // The camera output Uri is built by CameraPhotoUtils from the activity, the intent and the
        // target file.
        return CameraPhotoUtils.getCameraUri(this.activity, intent, imgFile);
    }
}
