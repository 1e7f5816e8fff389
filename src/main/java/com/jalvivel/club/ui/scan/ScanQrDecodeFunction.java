/*
 * Serves as an RxJava map step that decodes the QR code in the image at the path given to the
 * constructor, returning the decoded text or an empty string.
 */
package com.jalvivel.club.ui.scan;

import com.google.zxing.Result;
import com.jalvivel.club.common.tools.CommonUtils;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.zaltavel.component.apm.common.utils.LogUtils;

import io.reactivex.functions.Function;

/** 二维码解码函数：将图片路径解码为字符串内容。 */
class ScanQrDecodeFunction implements Function<String, String> {

    ScanQrDecodeFunction(ScanActivity activity, String picUrl) {
        this.activity = activity;
        this.picUrl = picUrl;
    }

    final ScanActivity activity;
    final String picUrl;

    @Override
    public String apply(String s) throws Exception {
        // The incoming value s is ignored; only picUrl is decoded.
        Result result = CommonUtils.decodeQrCode(picUrl);
        if (EmptyUtils.isNotEmpty(result)) {
            String url = result.getText();
            LogUtils.i("ScanActivity", "---picUrl--- = " + url);
            return url;
        }
        // Empty rather than null, because RxJava 2 rejects null from a Function.
        return "";
    }
}
