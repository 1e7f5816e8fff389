/*
 * Watches Weex component lifecycles for a WXPageLoadUrlActivity and acts only once a component's
 * view exists, passing the component to onWxComponentLoad; creation and pre-destroy events are
 * ignored.
 */
package com.jalvivel.club.weex;

import android.view.View;

import org.apache.weex.ComponentObserver;
import org.apache.weex.ui.component.WXComponent;

class WxComponentListener implements ComponentObserver{

    final WXPageLoadUrlActivity activity;

    WxComponentListener(WXPageLoadUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewCreated(WXComponent component, View view) {
        activity.onWxComponentLoad(component);
    }

    @Override
    public void onCreate(WXComponent component) {

    }

    @Override
    public void onPreDestory(WXComponent component) {

    }
}
