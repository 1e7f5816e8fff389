/*
 * Handles bridge event 120 by launching a WeChat mini program. doEvent copies userName, path,
 * miniprogramType and callBackName from the JSON into fields, then newRequestMethod builds a
 * WXLaunchMiniProgram.Req from them and hands it to WXMiniProgramLauncher. The launcher's callback
 * goes to returnResult, which reads mCallBackName, so the fields must be set before the launch.
 */
package com.jalvivel.club.web.calback;

import androidx.annotation.NonNull;

import com.jalvivel.club.core.pay.wechat.WXLaunchCallback;
import com.jalvivel.club.core.pay.wechat.WXLaunchResult;
import com.jalvivel.club.core.pay.wechat.WXMiniProgramLauncher;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.json.JSONObject;

/**
 * 参数形式{\"userName\":\"gh_000000000000\",\"path\":\"\",\"callBackName\":\"test\"}
 * 启动微信Miniprogram
 */
public class OpenWXMiniProgramEvent extends AbstractSDKJsEvent {
    public static final String PARAMS = "{\"userName\":\"gh_000000000000\",\"path\":\"\",\"miniprogramType\":\"2\",\"callBackName\":\"fqlcustomCallBack\"}";

    /**
     * This defaults to 0 when the payload omits miniprogramType; the sample payload sends 2.
     */
    int mMiniProgramType = 0;  //微信小程序版本 0:正式版 1:开发板 2:体验版
    String mUserName = "";
    String mPath = "";
    String mCallBackName = "";

    public OpenWXMiniProgramEvent(@NonNull AbsJsController jsController) {
        super(jsController, 120);
    }

    private void newRequestMethod() {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = mUserName; // 填小程序原始id
        req.path = mPath;                 //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = mMiniProgramType;// 可选打开 开发版，体验版和正式版

        WXMiniProgramLauncher.launch(mActivity, req, new WXLaunchCallback() {
            @Override
            public void onResult(WXLaunchResult result) {
                returnResult(result);
            }
        });
    }

    private void returnResult(WXLaunchResult result) {
        try {
            JSONObject jsonObject = new JSONObject();
            // A null result is treated as a failure with code -1, so the page still gets a reply.
            if (result == null) {
                result = new WXLaunchResult();
                result.code = -1;
                result.message = "打开小程序失败";
            }
            // A non-zero code also shows the message as a short toast before the code and message
            // are sent to the page.
            if (result.code != 0) {
                toastShort(result.message);
            }
            jsonObject.put("retcode", result.code);
            jsonObject.put("retmsg", result.message);
            callJs(mCallBackName, jsonObject.toString());
        } catch (Exception e) {
            uploadException(e);
        }
    }

    @Override
    public void doEvent() {
        try {
            JSONObject jsonObject = new JSONObject(mJsonString);
            mUserName = jsonObject.optString("userName");
            mPath = jsonObject.optString("path");
            mMiniProgramType = jsonObject.optInt("miniprogramType", 0);
            mCallBackName = jsonObject.optString("callBackName");

            newRequestMethod();
        } catch (Exception e) {
            uploadException(e);
        }
    }
}
