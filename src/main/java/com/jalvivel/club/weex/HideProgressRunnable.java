/*
 * Hides the progress indicator through BaseActivity.showProgress(false, true) when the Weex
 * instance's context is a BaseActivity; any other or null context is ignored.
 */
package com.jalvivel.club.weex;

import com.jalvivel.club.ui.base.BaseActivity;

class HideProgressRunnable implements Runnable{

    final WXEventModule module;

    HideProgressRunnable(WXEventModule module) {
        this.module = module;
    }

    @Override
    public void run() {
        if(module.mWXSDKInstance.getContext() != null&&(module.mWXSDKInstance.getContext() instanceof BaseActivity)){
            ((BaseActivity) module.mWXSDKInstance.getContext()).showProgress(false,true);
        }
    }
}
