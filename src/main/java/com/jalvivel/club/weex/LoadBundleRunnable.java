/*
 * Renders the activity's Weex bundle from mUri with APPEND_ASYNC; the URL is first stored under
 * "bundleUrl" in mConfigMap so the options passed to renderByUrl carry it.
 */
package com.jalvivel.club.weex;

import org.apache.weex.common.WXRenderStrategy;

class LoadBundleRunnable implements Runnable{

    final WXPageLoadUrlActivity activity;

    LoadBundleRunnable(WXPageLoadUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mConfigMap.put("bundleUrl", activity.mUri.toString());
        activity.mInstance.renderByUrl("WXPageTestActivity",
                activity.mUri.toString(),
                activity.mConfigMap, null,
                WXRenderStrategy.APPEND_ASYNC);
    }
}
