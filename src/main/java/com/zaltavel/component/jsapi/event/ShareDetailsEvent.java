/*
 * Opens the share panel for a JS request and passes share outcomes and platform clicks back to one
 * JS callback. doEvent keeps the callback name, then shows the panel on the UI thread with
 * listeners that feed the three returnShareResult overloads. A result delivered to
 * onActivityResult is passed back the same way, and a lifecycle listener clears the share state
 * when the activity is destroyed. Each reply carries callBackType 0 for a share outcome or 1 for a
 * platform click.
 */
package com.zaltavel.component.jsapi.event;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.zaltavel.component.baseinterface.log.SafeLog;
import com.zaltavel.component.baseinterface.share.PlatformClickListener;
import com.zaltavel.component.baseinterface.share.SafeShare;
import com.zaltavel.component.baseinterface.share.ShareResultListener;
import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.OnActivityLifeCycle;
import com.zaltavel.component.jsapi.utils.EventUtils;

import org.json.JSONObject;

/**
 * <p>
 * 功能简述：分享事件
 *
 */
public class ShareDetailsEvent extends AbsBaseJsEvent {
    /**
     * Sample input; the whole JSON object is passed to SafeShare.showShare, so only callBackName
     * is read here.
     */
    public static final String PARAMS = "{\"title\":\"分享的标题\",\"titleUrl\":\"https://m.installment.example/\",\"content\":\"分享的内容\",\"imgUrl\":\"https://sale.installment.example/res/2015021102/img/share.jpg\",\"singleImgUrl\":\"https://sale.installment.example/res/2015021102/img/share.jpg\",\"platform\":\"12345678cd\",\"pageId\":\"share\",\"callBackName\":\"FQL_JSBridge_Cb_shareDetails_onShareDetailsReturn\",\"imageShareType\":\"0\",\"shareType\":\"0\",\"wxUserName\":\"gh_placeholder\",\"wxPath\":\"pages/index/index.html?id=1\",\"wxImgUrl\":\"https://img13.360buyimg.com/cms/jfs/t8683/238/1223045466/60279/684d8fec/59b67693N8a58bf6a.jpg\",\"wxMiniProgramType\":\"1\"}";
    // 分享回调方法名
    private String mStrShareCallBackName = "";

    /**
     * 构造
     */
    public ShareDetailsEvent(@NonNull AbsJsController absJsController) {
        super(absJsController, 21);
    }

    @Override
    public void doEvent() {
        try {
            // Declared final so the UI-thread runnable can pass the same parsed object to the
            // share panel.
            final JSONObject jsonObject = new JSONObject(mJsonString);
            mStrShareCallBackName = jsonObject.optString("callBackName");

            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // A new request code is registered for each panel; finished shares report a
                    // result code and clicks on custom buttons report the platform name.
                    SafeShare.showShare(mActivity, jsonObject, registerRequestCode(), new ShareResultListener() {
                        @Override
                        public void onShareFinished(int shareResult) {
                            returnShareResult(shareResult);
                        }
                    }, new PlatformClickListener() {
                        @Override
                        public void onSharePlatformClick(String platform) {
                            returnShareResult(platform);
                        }
                    });
                }
            });

            // Clears SafeShare when the activity is destroyed, so the share state is not kept
            // after the page closes.
            addLifeCycleListener(new OnActivityLifeCycle() {
                @Override
                public void onActivityDestroy() {
                    SafeShare.clear();
                }
            });
        } catch (Exception e) {
            EventUtils.baseErrorMsgUpload(90150001, e, 15);
            EventUtils.showDebugDialog(mEventName, "JsonString解析异常" + mJsonString);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SafeLog.d("JS_API_TAG", "requestCode:" + requestCode
                + " resultCode:" + resultCode);
        // -1 is Activity.RESULT_OK. A missing extra defaults to 1, which returnShareResult reports
        // as a failure; other result codes send nothing.
        if (-1 == resultCode && data != null) {
            int imageSharePicture = data.getIntExtra("SHARE_PICTURE_KEY", 1);
            returnShareResult(imageSharePicture);
        }
    }


    /**
     * 将分享结果返回前端
     * 0：成功，2：取消，其他：失败
     */
    private void returnShareResult(int shareResult) {
        // Share outcome reply, type 0, with no platform.
        returnShareResult(shareResult, 0, null);
    }

    /**
     * 原生返回前端返回盘结果的 （自定义按钮方式分享
     *
     * @param platform 哪个平台被点击
     */
    private void returnShareResult(String platform) {
        // Platform click reply, type 1; the shareResult value 0 is not read for this type.
        returnShareResult(0, 1, platform);
    }

    /**
     * 分享结果回传给JS
     */
    private void returnShareResult(int shareResult, int type, String platform) {
        JSONObject result = new JSONObject();
        try {
            result.put("callBackType", type);
            // Type 0 maps the outcome: 0 gives success, 2 gives cancel, and anything else gives
            // retcode "1" for failure.
            if (0 == type) {
                if (0 == shareResult) {
                    result.put("retmsg", "success");
                    result.put("retcode", "0");
                } else if (2 == shareResult) {
                    result.put("retmsg", "cancel");
                    result.put("retcode", "2");
                } else {
                    result.put("retmsg", "fail");
                    result.put("retcode", "1");
                }
            } else {
                // Type 1 replies carry only the platform, with no retcode or retmsg.
                result.put("platform", platform);
            }

        } catch (Exception e) {
            EventUtils.baseErrorMsgUpload(90150001, e, 15);
            EventUtils.showDebugDialog(mEventName, "构建返回前端的json异常");
        }

        // Called even when building the JSON failed, so the callback may get a partial object.
        callJs(mStrShareCallBackName, result.toString());
    }

}
