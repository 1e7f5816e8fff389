/*
 * Handles a page's request to reset navigation: on the main thread it reads the url, finishes
 * every activity except HomeActivity, then opens the url in a new web view from the current
 * activity. If the JSON cannot be parsed, the error is reported and nothing is closed or opened. A
 * missing url key gives "", which is still passed to startWebView.
 */
package com.jalvivel.club.web.calback;

import androidx.annotation.NonNull;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.ui.home.HomeActivity;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.baseui.activitystack.ActivityStack;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseAllActivityAndOpenNewEvent extends AbstractSDKJsEvent {

    /**
     * Sample request: a single url field.
     */
    public static final String PARAMS="{\"url\":\"http://m.mall.shopapp.example/app/cash/index.html\"}";

    public CloseAllActivityAndOpenNewEvent(@NonNull AbsJsController controller) {
        super(controller, 40);
    }

    @Override
    public void doEvent() {
        // Finishing activities and starting a new screen touch the UI, so the work is posted to
        // the main handler.
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                String url = "";
                try {
                    JSONObject jsonObject = new JSONObject(mJsonString);
                    url = jsonObject.optString("url");
                    //关闭除HomeActivity外的所有界面
                    ActivityStack.finishAllExcept(HomeActivity.class);
                    //打开新的web界面
                    ((BaseActivity) mActivity).startWebView(url);
                } catch (JSONException e) {
                    FQLWebViewManager.uploadErrorMsg(90041017,e,0);
                    DebugDialog.getInstance().show(getClass().getSimpleName(), "JsonString解析异常" + mJsonString);
                }
            }
        });
    }
}
