/*
 * Handles the finish button in CropImageActivity's title bar. It shows progress on the main
 * thread, then hands cropping and saving to CropTaskRunnable on the ThreadPoolUtils pool.
 */
package com.jalvivel.club.ui.scan;

import android.view.View;

import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;

//点击完成时的事件处理和异步转换
class CropClickListener implements View.OnClickListener {
    final CropImageActivity activity;

    CropClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProgress();
        ThreadPoolUtils.execute(new CropTaskRunnable(this));
    }
}
