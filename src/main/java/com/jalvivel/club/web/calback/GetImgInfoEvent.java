/*
 * Measures a remote image for a web page. doEvent posts getImgInfo to the main thread. getImgInfo
 * parses the request, loads the bitmap from imgUrl asynchronously and, in the callback, replies
 * with its width and height. Parse and reply errors are reported and shown in a debug dialog
 * instead of reaching the page.
 */
package com.jalvivel.club.web.calback;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONObject;

/**
 * 获取网络图片的尺寸
 */
public final class GetImgInfoEvent extends AbstractSDKJsEvent {

    public static final String PARAMS = "{\"imgUrl\":\"https://cimg1.images.example/ibanner2/M00/32/8F/jqgHAFwQgBqADiPXAArrNlj46xg786.png\", \"callBackName\":\"callback\"}";

    public GetImgInfoEvent(@NonNull AbsJsController jsController) {
        super(jsController, 1005);
    }

    private void getImgInfo() {
        try {
            final JSONObject params = new JSONObject(mJsonString);

            ImageUtils.loadBitmapAsync(mActivity, params.optString("imgUrl"),
                                       new ImageUtils.BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    JSONObject json = new JSONObject();
                    int imgWidth = 0;
                    int imgHeight = 0;
                    // A failed load gives a null bitmap, and the page receives 0 for both width
                    // and height.
                    if (bitmap != null) {
                        imgWidth = bitmap.getWidth();
                        imgHeight = bitmap.getHeight();
                    }

                    try {
                        json.put("imgWidth", imgWidth);
                        json.put("imgHeight", imgHeight);
                        // A missing callBackName defaults to an empty string.
                        GetImgInfoEvent.this.callJs(params.optString("callBackName", ""), json.toString());
                    } catch (Exception e) {
                        FQLWebViewManager.uploadErrorMsg(90040000, e, 0);
                        DebugDialog.getInstance().show("GetImgInfoEvent", "构建返回前端的json异常");
                    }
                }
            });
        } catch (Exception e) {
            // Reached when mJsonString is not valid JSON; no callback is made in that case.
            FQLWebViewManager.uploadErrorMsg(90041017, e, 0);
            DebugDialog.getInstance().show("GetImgInfoEvent",
                                           "解析参数json异常，请检查参数json是否正确\n" + mJsonString);
        }
    }

    @Override
    protected void doEvent() {
        // The image load always starts from the main thread through the main Handler, whatever
        // thread doEvent runs on.
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                getImgInfo();
            }
        });
    }
}
