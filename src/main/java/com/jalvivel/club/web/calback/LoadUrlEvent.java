/*
 * Loads a URL sent by the page into the current container through the base class's loadUrl, after
 * clearing any title click handler on a WebViewActivity.
 */
package com.jalvivel.club.web.calback;

import androidx.annotation.NonNull;

import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.jalvivel.club.web.view.WebViewActivity;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadUrlEvent extends AbstractSDKJsEvent {

    public LoadUrlEvent(@NonNull AbsJsController returnback) {
        super(returnback, 13);
    }

    public static final String PARAMS = "{\"url\":\"http://m.lending.example/app/pocket/intro.html\"}";

    @Override
    public void doEvent() {
        String url = null;
        try {
            // If the request is not a JSON object, the raw string itself is used as the URL and
            // the parse error is still reported. A JSON object without a url key gives an empty
            // string.
            JSONObject jsonObject = new JSONObject(mJsonString);
            url = jsonObject.optString("url");
        } catch (JSONException e) {
            url = mJsonString;
            FQLWebViewManager.uploadErrorMsg(90041017, e, 0);
        }

        // The title click handler is cleared before the new URL loads.
        if (this.mActivity instanceof WebViewActivity) {
            ((WebViewActivity) this.mActivity).clearTitleClickEvent();
        }
        loadUrl(url);
    }
}
