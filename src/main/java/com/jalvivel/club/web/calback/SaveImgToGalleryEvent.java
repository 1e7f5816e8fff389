/*
 * Handles a page's request to save a remote image to the device gallery. doEvent parses imgUrl and
 * callBackName from the request JSON into fields, then posts downloadImg to the main handler.
 * downloadImg loads the bitmap asynchronously, hands it to ImageStoreUtil for a save that first
 * goes through a permission step, and reports the outcome to the page through callJs as
 * {"result":1} or {"result":0}. If the parameters fail to parse, an error is uploaded and shown,
 * and the page never gets a callback.
 */
package com.jalvivel.club.web.calback;

import android.graphics.Bitmap;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.ImageStoreUtil;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: WebView的JavaScript脚本调用该类保存图片到相册
 */
public final class SaveImgToGalleryEvent extends AbstractSDKJsEvent {
    /**
     * 传入的参数，其中 imgUrl 为服务端的图片地址，callBackName 为 JavaScript的回调脚本函数名称
     */
    public static final String PARAMS = "{\"imgUrl\":\"http://cdn.duitang.com/uploads/item/201406/17/20140617131104_hcJft.thumb.700_0.jpeg\", \"callBackName\":\"callback\"}";

    /**
     * Set by doEvent and read later by the asynchronous load and save callbacks, so doEvent must
     * parse them before downloadImg runs.
     */
    private String mImgUrl;
    private String mWebCallbackName;

    /**
     * Constructs a new native event
     *
     * @param controller the controller who invoke the event
     */
    public SaveImgToGalleryEvent(AbsJsController controller) {
        super(controller, 1002);
    }

    /**
     * Maps true to {"result":1} and false to {"result":0}; if put throws, the error is reported
     * and the empty object "{}" is still returned to the caller.
     */
    private String createResultJson(boolean saveResult) {
        JSONObject resultJsonObj = new JSONObject();
        try {
            resultJsonObj.put("result", saveResult ? 1 : 0);
        } catch (JSONException e) {
            FQLWebViewManager.uploadErrorMsg(90040000, e, 0);
            DebugDialog.getInstance().show(SaveImgToGalleryEvent.class.getSimpleName(), "构建返回前端的json异常");
        }
        return resultJsonObj.toString();
    }

    private void downloadImg() {
        ImageUtils.loadBitmapAsync(mActivity, mImgUrl, new ImageUtils.BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                ImageStoreUtil.saveBitmapWithPermission((BaseActivity) mActivity, bitmap, new ImageStoreUtil.SaveResultCallback() {
                    @Override
                    public void onHandleFinished(int requestCode) {
                        // Only request code 1 counts as a successful save; any other code sends
                        // result 0 to the page's callback.
                        callJs(mWebCallbackName, createResultJson(requestCode == 1));
                    }
                });
            }
        });
    }

    @Override
    protected void doEvent() {
        try {
            final JSONObject jsonObject = new JSONObject(mJsonString);
            mImgUrl = jsonObject.optString("imgUrl");
            // A missing callBackName becomes an empty string rather than null; a missing imgUrl
            // likewise becomes an empty string.
            mWebCallbackName = jsonObject.optString("callBackName", "");
        } catch (Exception e) {
            FQLWebViewManager.uploadErrorMsg(90041017, e, 0);
            DebugDialog.getInstance().show(SaveImgToGalleryEvent.class.getSimpleName(), "解析参数json异常，请检查参数json是否正确\n" + mJsonString);
            return;
        }

        // The download is started from the main looper instead of the thread that delivered the JS
        // call.
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                downloadImg();
            }
        });
    }
}
