/*
 * Launches a WeChat mini program from a prepared request and reports the outcome synchronously
 * through the callback. The result has code -1 when the app is missing or sendReq returns false,
 * and code 0 with message OK when sendReq returns true.
 */
package com.jalvivel.club.core.pay.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXMiniProgramLauncher {

    public static void launch(Context context, WXLaunchMiniProgram.Req req, final WXLaunchCallback callback) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        // One result object serves every branch, and the callback is called exactly once on each
        // path.
        WXLaunchResult launchResult = new WXLaunchResult();
        if (!iwxapi.isWXAppInstalled()) {
            launchResult.code = -1;
            launchResult.message = "请先安装微信后再使用";
            callback.onResult(launchResult);
            return;
        }

        boolean isLaunch = iwxapi.sendReq(req);
        if (isLaunch) {
            launchResult.code = 0;
            launchResult.message = "OK";
        } else {
            launchResult.code = -1;
            launchResult.message = "打开小程序失败";
        }
        callback.onResult(launchResult);
    }
}
