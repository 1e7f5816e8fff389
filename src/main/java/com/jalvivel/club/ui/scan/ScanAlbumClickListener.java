/*
 * Forwards a click on the header's album text to the scan activity's openImagePicker, reaching the
 * activity through the header adapter that built it.
 */
package com.jalvivel.club.ui.scan;

import android.view.View;

/** 相册入口 TextView 的点击监听器。 */
final class ScanAlbumClickListener implements View.OnClickListener {

    ScanAlbumClickListener(ScanHeaderAdapter scanHeader) {
        this.scanHeader = scanHeader;
    }

    final ScanHeaderAdapter scanHeader;

    @Override
    public void onClick(View view) {
        scanHeader.activity.openImagePicker();
    }
}
