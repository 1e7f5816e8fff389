package com.jalvivel.club.ui.scan;

import android.text.TextUtils;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.ToastUtils;

import io.reactivex.functions.Consumer;

/** 二维码解码结果消费者：跳转 URL 或提示无法识别。 */
class ScanResultConsumer implements Consumer<String> {

    ScanResultConsumer(ScanActivity activity) {
        this.activity = activity;
    }

    final ScanActivity activity;

    @Override
    public void accept(String url) throws Exception {
        // An empty string means decoding failed. A toast is shown and the Activity stays open.
        if (!TextUtils.isEmpty(url)) {
            // The same handling as a camera scan: returned to a caller that asked for the result,
            // else routed, and the screen closes without animation.
            activity.showUrlResult(url);
        } else {
            ToastUtils.showToast(
                    activity.getApplicationContext(),
                    activity.getString(R.string.str_cannot_recognize),
                    0);
        }
    }
}
