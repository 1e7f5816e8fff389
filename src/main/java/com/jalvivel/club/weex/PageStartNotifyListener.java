/*
 * Relays visibility to a WXPageLoadUrlActivity: each change sets isStartNotify first, then calls
 * startNotifyWxComponentLoad, which therefore sees the new value.
 */
package com.jalvivel.club.weex;

import com.jalvivel.club.call.state.VisibilityListener;

class PageStartNotifyListener implements VisibilityListener{

    final WXPageLoadUrlActivity activity;

    PageStartNotifyListener(WXPageLoadUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        activity.isStartNotify = visible;
        activity.startNotifyWxComponentLoad();
    }
}
