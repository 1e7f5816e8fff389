/*
 * Handles the JS bridge event 1011: it reads a package name and callback name from the page's
 * JSON, opens the app store page for that package only if it is not installed, then reports
 * success to the callback.
 */
package com.jalvivel.club.web.calback;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.jalvivel.club.common.tools.AppInfoUtils;
import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.web.jsbean.AppMarketBean;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONObject;

/**
 * 跳转商店
 */
public class OpenAppMarketEvent extends AbstractSDKJsEvent {

    /**
     * Example of the JSON shape that doEvent parses from mJsonString.
     */
    public static final String PARAMS =
            "{\"packageName\":\"com.leka.club\",\"callBackName\":\"fqlcustomCallBack\"}";

    public OpenAppMarketEvent(@NonNull AbsJsController jsController) {
        super(jsController, 1011);
    }

    @Override
    protected void doEvent() {
        try {

            AppMarketBean appMarketBean =
                    GsonUtil.fromJsonClass(mJsonString, AppMarketBean.class);
            String callBackName = appMarketBean.getCallBackName();
            String packageName = appMarketBean.getPackageName();
            boolean isInstalled =
                    AppInfoUtils.isPackageInstalled(mJsController.getActivity().getApplicationContext(), packageName);
            if (!isInstalled) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                mJsController.getActivity().startActivity(intent);
            }
            // The same success reply is sent whether or not the store was opened.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("retmsg", "success");
            jsonObject.put("retcode", "0");

            callJs(callBackName, jsonObject.toString());
        } catch (Exception e) {
            // Any failure, such as unparsable JSON, is only logged, so the page gets no reply.
            LogUtils.e(e);
        }
    }
}
