/*
 * Hides the loading indicator on the main thread, choosing how by controller type. A
 * WebJsController hides the JsWebView's own loading view, and a WxJsController hides the
 * LoadingHelper found for the activity. Any other controller, or a missing view or helper, does
 * nothing, and no reply is sent to the page.
 */
package com.jalvivel.club.web.calback;

import androidx.annotation.NonNull;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.view.LoadingHelper;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.jalvivel.club.weex.WeexUtils;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.IJsWebView;
import com.zaltavel.component.jsapi.web.WebJsController;
import com.zaltavel.component.jsapi.weex.WxJsController;
import com.zaltavel.component.webview.view.JsWebView;

public class HideLoadingEvent extends AbstractSDKJsEvent {
    public HideLoadingEvent(@NonNull AbsJsController returnback) {
        super(returnback,24);
    }

    @Override
    public void doEvent() {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mJsController instanceof WebJsController) {
                    IJsWebView customWebView = ((WebJsController) mJsController).getCustomWebView();
                    if(customWebView != null &&  customWebView instanceof JsWebView)
                        ((JsWebView) customWebView).hideLoading();
                }else  if (mJsController instanceof WxJsController) {
                    // A null helper means there is nothing to hide.
                    LoadingHelper loadHelper = WeexUtils.getLoadHelper(mActivity);
                    if(loadHelper != null)loadHelper.hide();
                }
            }
        });
    }
}
