/*
 * Adapts the shared JS controller to a Weex page. Results go back either as a global event named
 * by a string or through a JSCallback. The Activity comes from the Weex instance's context, and
 * URLs open through the app router. The Weex instance is always read through the module given to
 * the constructor, so each call sees whatever instance that module holds at that moment.
 */
package com.zaltavel.component.jsapi.weex;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.zaltavel.component.basebizinterface.approuter.SafeRouter;
import com.zaltavel.component.jsapi.AbsJsController;

import java.util.HashMap;

import org.apache.weex.bridge.JSCallback;

/**
 * Description:  统一管理各类js 事件 的输入输出  的类
 */

public class WxJsController extends AbsJsController {


    /**
     * 与 Weex 页面交互的模块
     */
    private BaseWxEventList mWxEventModule;

    public WxJsController(@NonNull BaseWxEventList wxEventModule) {
        mWxEventModule = wxEventModule;
    }

    @Override
    public void callJs(Object js, final String assemblyData) {
        // Without a Weex instance there is nowhere to deliver the data, so it is dropped.
        if (mWxEventModule.mWXSDKInstance == null) {
            return;
        }
        if (js == null) {
            return;
        }

        // A String is a global event name; it is fired with the data under the key "value". A
        // JSCallback is invoked with keep-alive, so the same callback can receive later results.
        // Any other type is ignored.
        if (js instanceof String) {
            mWxEventModule.mWXSDKInstance.fireGlobalEventCallback(js.toString(), new HashMap<String, Object>(5) {{
                put("value", assemblyData);
            }});
        } else if (js instanceof JSCallback) {
            ((JSCallback) js).invokeAndKeepAlive(assemblyData);
        }
    }

    @Override
    public Activity getActivity() {
        if (mWxEventModule.mWXSDKInstance == null) {
            return null;
        }
        Context context = mWxEventModule.mWXSDKInstance.getContext();
        // Returns null when the instance's context is not an Activity, for example an application
        // context.
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    /** A Weex page has no web view to load into: the URL opens through the app's router. */
    @Override
    public void loadUrl(String url) {
        SafeRouter.dispatchUrlJump(getActivity(), url, -1, null);
    }


}
