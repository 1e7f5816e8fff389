package org.apache.weex;

import android.view.View;

/** Stand-in for the Weex SDK (org.apache.weex, not served; see README "Stand-ins"): the render callbacks of one instance. */
public interface IWXRenderListener {
    void onViewCreated(WXSDKInstance instance, View view);

    void onRenderSuccess(WXSDKInstance instance, int width, int height);

    void onRefreshSuccess(WXSDKInstance instance, int width, int height);

    void onException(WXSDKInstance instance, String errCode, String msg);
}
