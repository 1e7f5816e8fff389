/*
 * Handles a back request from the page on the main thread. A web view with history steps back one
 * page; otherwise the hosting activity is finished, unless it is a HomeActivity.
 */
package com.jalvivel.club.web.calback;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.jalvivel.club.ui.home.HomeActivity;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.IJsWebView;
import com.zaltavel.component.jsapi.web.WebJsController;
import com.zaltavel.component.webview.view.BaseWebView;
import com.zaltavel.component.webview.view.JsWebView;

public class GoBackEvent extends AbstractSDKJsEvent {

    public GoBackEvent(@NonNull AbsJsController returnback) {
        super(returnback, 25);
    }

    /**
     * A HomeActivity is never finished here, so a back request from its page does nothing. A null
     * activity is ignored as well.
     */
    private void finishWithoutHome(){
        Activity activity = this.mActivity;
        if(activity instanceof HomeActivity) return;
        if(activity != null)activity.finish();
    }

    /**
     * No parameters are read from the request.
     */
    public static final String PARAMS = "";
    @Override
    public void doEvent() {
        AbsBaseJsEvent.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Only a WebJsController can supply the web view. Any other controller goes
                // straight to finishWithoutHome.
                if (mJsController instanceof WebJsController) {
                    IJsWebView customWebView = ((WebJsController) mJsController).getCustomWebView();
                    // Only a JsWebView can be cast to BaseWebView for the history check. A null
                    // view or any other view type finishes the activity instead.
                    if (customWebView == null || !(customWebView instanceof JsWebView)) {
                        finishWithoutHome();
                        return;
                    }
                    BaseWebView webView = (JsWebView) customWebView;
                    if(webView !=null && webView.canGoBack()){
                        webView.goBack();
                    }else {
                        finishWithoutHome();
                    }
                } else{
                    finishWithoutHome();
                }
            }
        });
    }
}
