/*
 * Configures the title bar's right-side item from web script parameters. The parameters set its
 * visibility, type, text or icon content, and red-dot flag. A tap on the item calls back into
 * script under callBackName. The work runs on the main handler and only applies when the activity
 * is a BaseActivity.
 */
package com.jalvivel.club.web.calback;

import android.view.View;

import androidx.annotation.NonNull;

import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONException;
import org.json.JSONObject;

public class SetTitleRightIconEvent extends AbstractSDKJsEvent {
    public SetTitleRightIconEvent(@NonNull AbsJsController jsController) {
        super(jsController, 27);
    }

    public static final String PARAMS = "{\"visible\":1,\"type\":\"text\",\"content\":\"测试按钮\",\"needRedPoint\":\"1\",\"callBackName\":\"fqlcustomCallBack\"}";

    @Override
    public void doEvent() {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Skips silently when there is no activity, or when it is not a BaseActivity.
                if (mActivity != null) {
                    if (mActivity instanceof BaseActivity) {
                        try {
                            JSONObject json = new JSONObject(mJsonString);
                            //是否显示
                            boolean isVisible = json.optInt("visible") == 1;
                            //icon类型
                            String type = json.optString("type");
                            //icon 或文字的内容
                            String content = json.optString("content");
                            //红点
                            boolean isRedPoint = json.optInt("needRedPoint") == 1;
                            //回调
                            final String callBackName = json.optString("callBackName");
                            // The listener holds the callback name read in this run, so a later
                            // event with another name needs a new listener.
                            View.OnClickListener onClickListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The tap sends an empty payload.
                                    callJs(callBackName, "");
                                }
                            };
                            ((BaseActivity) mActivity).setTitleRightParams(isVisible, type, content, isRedPoint, onClickListener);
                            DebugDialog.getInstance().show(getClass().getSimpleName(), "已设置icon" + mJsonString);
                        } catch (JSONException e) {
                            // Only JSONException is caught here. The error is reported and the raw
                            // parameters are shown for debugging.
                            FQLWebViewManager.uploadErrorMsg(
                                    90041017,
                                    e,
                                    0
                            );
                            DebugDialog.getInstance().show(getClass().getSimpleName(), "JsonString解析异常" + mJsonString);
                        }
                    }
                }
            }
        });

    }
}
