/*
 * Opens a URL given by the page in an external app through an ACTION_VIEW intent; no reply is sent
 * back to the page.
 */
package com.zaltavel.component.jsapi.event;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.utils.EventUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenSysBrowserEvent extends AbsBaseJsEvent {

    public static final String PARAMS = "{\"url\":\"http://m.shopapp.example/app/cash/index.html\"}";

    public OpenSysBrowserEvent(@NonNull AbsJsController controller) {
        super(controller, 38);
    }

    @Override
    public void doEvent() {
        // An empty request does nothing, and no path makes a callback.
        if (TextUtils.isEmpty(mJsonString)) {
            return;
        }
        // Both parsing and startActivity run inside the UI-thread Runnable, so their errors are
        // caught there rather than in doEvent.
        runOnUIThread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(mJsonString);
                    String url = jsonObject.optString("url");

                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    it.putExtra("IS_FILTRATE", false);
                    mActivity.startActivity(it);
                } catch (JSONException e) {
                    EventUtils.baseErrorMsgUpload(90150001, e, 15);
                    EventUtils.showDebugDialog(mEventName, "JsonString解析异常" + mJsonString);
                } catch (Throwable e) {
                    EventUtils.baseErrorMsgUpload(90150000, e, 15);
                    EventUtils.showDebugDialog(mEventName, e.getMessage());
                }
            }
        });


    }
}
