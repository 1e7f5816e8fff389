/*
 * Carries one pending bitmap save through the storage-permission prompt.
 * ImageStoreUtil.saveBitmapWithPermission passes it to PermissionUtils as the callback. Once write
 * access is granted, it queues a SaveBitmapTask on the thread pool, and that task reads these
 * three fields.
 */
package com.jalvivel.club.common.tools;

import android.Manifest;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.jalvivel.club.common.tools.permission.PermissionCallback;
import com.jalvivel.club.common.tools.permission.PermissionResult;
import com.jalvivel.club.ui.base.BaseActivity;
import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;

final class BitmapSaveRequest implements PermissionCallback {

    final BaseActivity activity;
    final ImageStoreUtil.SaveResultCallback callback;
    final Bitmap bitmap;

    BitmapSaveRequest(final BaseActivity activity,
                      final ImageStoreUtil.SaveResultCallback callback,
                      final Bitmap bitmap) {
        this.activity = activity;
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void onPermissionResult(@NonNull final PermissionResult result) {
        // If write access is refused, nothing runs and the callback is never called, so a caller
        // gets no status for a denial.
        if (result.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ThreadPoolUtils.execute(new SaveBitmapTask(this));
        }
    }
}
