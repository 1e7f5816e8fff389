/*
 * Switches the host's home tab to the column number given in the JS request. The switch happens
 * only when the hosting activity is a BaseActivity; parse errors go to uploadException and nothing
 * else happens.
 */
package com.jalvivel.club.web.calback;

import androidx.annotation.NonNull;

import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.ui.home.BaseHomeActivity;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowColumnEvent extends AbstractSDKJsEvent {

    public ShowColumnEvent(@NonNull AbsJsController jsController) {
        super(jsController, 20);
    }

    @Override
    public void doEvent() {
        try {
            JSONObject jsonObject = new JSONObject(mJsonString);
            // org.json's getInt also accepts numeric strings, so the sample "0" parses to 0. A
            // missing or non-numeric value throws and is uploaded instead.
            int columnNumber = jsonObject.getInt("columnNumber");
            if (mActivity instanceof BaseActivity) {
                BaseHomeActivity.switchTabOnMainThread(mActivity, columnNumber, null);
            }
        } catch (JSONException e) {
            uploadException(e);
        }
    }

    public static final String PARAMS = "{\"columnNumber\":\"0\"}";
}
