/*
 * Handles a JS bridge request carrying several share configurations at once. doEvent reads the
 * "configs" array and "callBackName" from mJsonString, then passes the array to
 * ShareManager.shareArray with a callback. That callback routes each ShareResult it receives to
 * returnShareResult, which encodes it as channel/retcode/retmsg and calls the saved JS function.
 * No request code is registered and no activity result is handled here, so the callback is the
 * only route a result takes back to JS. mWebCallbackName links the request to that later reply.
 */
package com.jalvivel.club.web.calback;

import androidx.annotation.NonNull;

import com.jalvivel.club.core.share.ShareManager;
import com.jalvivel.club.core.share.ShareResult;
import com.jalvivel.club.core.share.ShareResultCallback;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareInfosEvent extends AbstractSDKJsEvent {
    /**
     * Name of the JS function that receives the share result; set by doEvent and read by
     * returnShareResult.
     */
    private String mWebCallbackName = "";

    public ShareInfosEvent(@NonNull AbsJsController jsController) {
        super(jsController, 1025);
    }

    @Override
    public void doEvent() {
        JSONArray jsonObject = null;
        try {
            JSONObject data = new JSONObject(mJsonString);
            // getJSONArray throws when "configs" is missing or not an array. The catch then runs
            // before callBackName is read, so mWebCallbackName keeps its earlier value ("" on
            // first use).
            jsonObject = data.getJSONArray("configs");
            //解析出回调函数名字,分享结果返回给js的时候需要用到
            mWebCallbackName = data.optString("callBackName");
        } catch (JSONException e) {
            // After a parse failure the array stays null, and shareArray below is still called
            // with it.
            LogUtils.e(TAG, e);
            FQLWebViewManager.uploadErrorMsg(90041017, e, 0);
            DebugDialog.getInstance().show("ShareDetailsEvent", "解析参数json异常，请检查参数json是否正确\n" + mJsonString);
        }
        //调用分享
        ShareManager.getInstance().shareArray(mActivity, jsonObject, new ShareResultCallback() {
            @Override
            public void onShareFinished(ShareResult shareResult) {
                returnShareResult(shareResult);
            }
        });
    }

    /**
     * 将分享结果回传给js
     *
     * @param shareResult
     */
    public void returnShareResult(ShareResult shareResult) {
        JSONObject jsonObject = new JSONObject();
        int result = shareResult.code;
        try {
            // A null message is sent as the text "null".
            jsonObject.put("channel", String.valueOf(shareResult.message));
            jsonObject.put("retcode", String.valueOf(result));
            // Example: code 0 becomes "success", 2 becomes "cancel", and any other value, e.g. 1,
            // becomes "fail". retcode carries the raw code as a string.
            switch (result) {
                case 0:
                    jsonObject.put("retmsg", "success");
                    break;
                case 2:
                    jsonObject.put("retmsg", "cancel");
                    break;
                default:
                    jsonObject.put("retmsg", "fail");
                    break;
            }
        } catch (Exception e) {
            FQLWebViewManager.uploadErrorMsg(90040000, e, 0);
            DebugDialog.getInstance().show("ShareInfosEvent", "构建返回前端的json异常");
        }
        // Sent even when building the JSON threw, carrying only the fields put before the
        // exception.
        callJs(mWebCallbackName, jsonObject.toString());
    }

    /**
     * Log tag passed to LogUtils when parsing fails.
     */
    public static final String TAG = "ShareInfosEvent";

    /**
     * Sample request: callBackName at the top level and two share configs in "configs". Each entry
     * has the same fields as a single-share request.
     */
    public static final String PARAMS = "{\"callBackName\":\"FQL_JSBridge_Cb_shareDetails_onShareDetailsReturn\"," +
            "\"configs\":[{\"title\":\"分享的标题\"" +
            ",\"titleUrl\":\"https://m.shop.example/\"" +
            ",\"content\":\"分享的内容\"" +
            ",\"imgurl\":\"https://sale.shop.example/res/2015021102/img/share.jpg\"" +
            ",\"imgUrl\":\"https://sale.shop.example/res/2015021102/img/share.jpg\"" +
            ",\"singleImgUrl\":\"https://sale.shop.example/res/2015021102/img/share.jpg\"" +
            ",\"platform\":\"5\"" +
            ",\"wxUserName\":\"YOUR_WX_USER_NAME\"" +
            ",\"wxPath\":\"\"" +
            ",\"wxMiniProgramType\":\"2\"" +
            ",\"wxImgUrl\":\"https://cimg1.shop.example/ibanner2/M00/00/F2/kagHAF24I1KAXCjFAAB2Py2cSUU534.png\"" +
            ",\"pageId\":\"share\"" +
            ",\"imageShareType\":\"1\"" +
            ",\"scene\":5" +
            ",\"data\":{\"imgUrl\":\"https://cimg1.shop.example/ibanner2/M00/32/8F/jqgHAFwQgBqADiPXAArrNlj46xg786.png\"}" +
            "},{\"title\":\"分享的标题\"" +
            ",\"titleUrl\":\"https://m.shop.example/\"" +
            ",\"content\":\"分享的内容\"" +
            ",\"imgurl\":\"https://sale.shop.example/res/2015021102/img/share.jpg\"" +
            ",\"imgUrl\":\"https://sale.shop.example/res/2015021102/img/share.jpg\"" +
            ",\"singleImgUrl\":\"https://sale.shop.example/res/2015021102/img/share.jpg\"" +
            ",\"platform\":\"4\"" +
            ",\"wxUserName\":\"YOUR_WX_USER_NAME\"" +
            ",\"wxPath\":\"\"" +
            ",\"wxMiniProgramType\":\"2\"" +
            ",\"wxImgUrl\":\"https://cimg1.shop.example/ibanner2/M00/00/F2/kagHAF24I1KAXCjFAAB2Py2cSUU534.png\"" +
            ",\"pageId\":\"share\"" +
            ",\"imageShareType\":\"1\"" +
            ",\"scene\":3" +
            ",\"data\":{\"imgUrl\":\"https://cimg1.shop.example/ibanner2/M00/32/8F/jqgHAFwQgBqADiPXAArrNlj46xg786.png\"}" +
            "}]" +
            "}";
}
