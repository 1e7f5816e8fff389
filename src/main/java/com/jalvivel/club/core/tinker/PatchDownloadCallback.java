/*
 * Hands a downloaded patch file, with the expected md5, to applyDownloadedPatch; failed downloads
 * are ignored.
 */
package com.jalvivel.club.core.tinker;

import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.baseinterface.net.DownloadCallback;
import com.zaltavel.component.baseinterface.net.NetworkException;

import java.io.File;

class PatchDownloadCallback extends DownloadCallback {
    final TinkerHelper helper;
    final String md5;

    PatchDownloadCallback(TinkerHelper helper, String md5) {
        this.helper = helper;
        this.md5 = md5;
    }

    @Override
    public void onSuccess(File file) {
        LogUtils.i("FqlTinkerHelper", "Download onSuccess path-->" + file.getAbsolutePath());
        helper.applyDownloadedPatch(file, md5);
    }

    @Override
    public void onFailed(NetworkException e) {
    }
}
