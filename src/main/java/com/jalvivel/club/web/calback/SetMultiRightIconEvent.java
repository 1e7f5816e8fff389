/*
 * Configures up to two icons on the right of a BaseActivity title bar from one request. The first
 * entry of icons fills the primary right slot, the second fills the extra slot, and each gets a
 * click listener that calls back into the page. All parsing and view work runs in one runnable on
 * the main thread, so a bad request fails there and is reported through the upload and
 * debug-dialog path.
 */
package com.jalvivel.club.web.calback;

import android.view.View;

import androidx.annotation.NonNull;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.tools.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 设置多个右边导航icon
 */
public class SetMultiRightIconEvent extends AbstractSDKJsEvent {

    /**
     * Sample request: visible is an integer flag, and each icon pairs an image address in content
     * with the callback to fire on tap.
     */
    public static final String PARAMS = "{visible:1,icons:[{content: " +
            "'http://cres.example/res/mobile/res/img/app/i_sharef.png',callBackName: 'fqlcustomCallBack'},{content: " +
            "'http://cres.example/res/mobile/res/img/app/gray_tip.png',callBackName: 'fqlcustomCallBack'}]}";

    public SetMultiRightIconEvent(@NonNull AbsJsController jsController) {
        super(jsController, 49);
    }

    @Override
    public void doEvent() {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Non-BaseActivity hosts return before any parsing, so their malformed JSON is
                    // never reported.
                    if (!(mActivity instanceof BaseActivity)) {
                        return;
                    }

                    JSONObject responseJson = new JSONObject(mJsonString);
                    // visible is required: a missing key makes getInt throw and no icon is set;
                    // only the value 1 means visible, and the one flag applies to both slots.
                    boolean visible = 1 == responseJson.getInt("visible");
                    JSONArray icons = responseJson.optJSONArray("icons");
                    if (!Util.isEmpty(icons)) {
                        // Entries after index 1 are read but match neither branch, so a three-icon
                        // request sets only the first two.
                        for (int i = 0; i < icons.length(); i++) {
                            JSONObject jsonObject = icons.getJSONObject(i);
                            if (i == 0) {
                                String moreIcon = jsonObject.optString("content");
                                String callbackFlag = jsonObject.optString("callBackName");


                                View.OnClickListener rightListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The page is notified with an empty payload; a tap
                                        // carries no data of its own.
                                        callJs(callbackFlag, "");
                                    }
                                };

                                ((BaseActivity) mActivity).setTitleRightParams(visible, "url", moreIcon, rightListener);
                            } else if (i == 1) {
                                String addIcon = jsonObject.optString("content");
                                String callbackFlag = jsonObject.optString("callBackName");


                                View.OnClickListener addRightListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        callJs(callbackFlag, "");
                                    }
                                };
                                ((BaseActivity) mActivity).setTitleRightAddParams(visible, addIcon, addRightListener);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Any JSON error, including a non-object entry in icons, lands here and stops
                    // the loop; an icon already set earlier in the loop stays applied.
                    FQLWebViewManager.uploadErrorMsg(90041017, e, 0);
                    DebugDialog.getInstance().show(getClass().getSimpleName(), "JsonString解析异常" + mJsonString);
                }
            }
        });
    }
}
