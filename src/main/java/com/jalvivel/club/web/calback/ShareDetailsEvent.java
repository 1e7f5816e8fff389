/*
 * Handles a JS bridge request to share one item and reports the outcome back to the page. doEvent
 * parses mJsonString, remembers its callBackName, and hands the parsed object to ShareManager
 * together with a registered request code and a result callback. A result can return two ways:
 * through that callback, or through onActivityResult for the registered request code. Both paths
 * end in returnShareResult, which encodes the result as channel/retcode/retmsg JSON and calls the
 * remembered JS function. mWebCallbackName is the state shared between the request and the later
 * reply, so doEvent has to run before any result arrives.
 */
package com.jalvivel.club.web.calback;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.jalvivel.club.core.share.ShareManager;
import com.jalvivel.club.core.share.ShareResult;
import com.jalvivel.club.core.share.ShareResultCallback;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDetailsEvent extends AbstractSDKJsEvent {

    /**
     * Stays "" if parsing fails; optString also gives "" when the key is absent, and the reply is
     * then sent to an empty callback name.
     */
    private String mWebCallbackName = "";

    public ShareDetailsEvent(@NonNull AbsJsController jsController) {
        super(jsController, 21);
    }

    @Override
    public void doEvent() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(mJsonString);
            //解析出回调函数名字,分享结果返回给js的时候需要用到
            mWebCallbackName = jsonObject.optString("callBackName");
        } catch (JSONException e) {
            // On a parse error the failure is uploaded and shown in the debug dialog, and the
            // share call below still runs with jsonObject left null.
            e.printStackTrace();
            FQLWebViewManager.uploadErrorMsg(90041017, e, 0);
            DebugDialog.getInstance().show("ShareDetailsEvent", "解析参数json异常，请检查参数json是否正确\n" + mJsonString);
        }
        //调用分享
        // The registered request code brings the poster screen's result to onActivityResult.
        ShareManager.getInstance().shareObject(mActivity, jsonObject, registerRequestCode(), new ShareResultCallback() {
            @Override
            public void onShareFinished(ShareResult shareResult) {
                returnShareResult(shareResult);
            }
        });
    }

    /**
     * 处理回调结果
     *
     * @param requestCode
     * @param resultCode
     * @param data        分享结果，成功、失败或者取消
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with a non-null intent is forwarded, so a cancelled or data-less result
        // sends nothing to JS. A missing SHARE_PICTURE_KEY extra defaults to 1, which
        // returnShareResult reports as "fail".
        if (resultCode == Activity.RESULT_OK && data != null) {
            int result = data.getIntExtra("SHARE_PICTURE_KEY", 1);
            returnShareResult(new ShareResult(result));
        }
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
            // A null message becomes the text "null" through String.valueOf.
            jsonObject.put("channel", String.valueOf(shareResult.message));
            jsonObject.put("retcode", String.valueOf(result));
            // Mapping example: code 0 gives retmsg "success", 2 gives "cancel", and any other code
            // such as 1 gives "fail". retcode always carries the code as a string, e.g. "2".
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
            DebugDialog.getInstance().show("ShareDetailsEvent", "构建返回前端的json异常");
        }
        // Runs even after a build failure, sending whatever fields were put before the exception.
        callJs(mWebCallbackName, jsonObject.toString());
    }

    /**
     * Sample request in the shape doEvent parses, including the callBackName that the result is
     * returned to.
     */
    public static final String PARAMS = "{\"title\":\"分享的标题\"" +
            ",\"titleUrl\":\"https://m.shop.example/\"" +
            ",\"content\":\"分享的内容\"" +
            ",\"imgurl\":\"https://sale.shop.example/res/2015021102/img/share.jpg\"" +
            ",\"imgUrl\":\"https://sale.shop.example/res/2015021102/img/share.jpg\"" +
            ",\"singleImgUrl\":\"https://sale.shop.example/res/2015021102/img/share.jpg\"" +
            ",\"platform\":\"d\"" +
            ",\"wxUserName\":\"YOUR_WX_USER_NAME\"" +
            ",\"wxPath\":\"\"" +
            ",\"wxMiniProgramType\":\"2\"" +
            ",\"wxImgUrl\":\"https://cimg1.shop.example/ibanner2/M00/00/F2/kagHAF24I1KAXCjFAAB2Py2cSUU534.png\"" +
            ",\"pageId\":\"share\"" +
            ",\"callBackName\":\"FQL_JSBridge_Cb_shareDetails_onShareDetailsReturn\"" +
            ",\"imageShareType\":\"1\"" +
            ", \"scene\":3" +
            ",\"data\":{\"imgUrl\":\"https://cimg1.shop.example/ibanner2/M00/32/8F/jqgHAFwQgBqADiPXAArrNlj46xg786.png\"}" +
            "}";
}
