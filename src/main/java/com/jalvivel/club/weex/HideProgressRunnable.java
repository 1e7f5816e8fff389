package com.jalvivel.club.weex;

import com.jalvivel.club.ui.base.BaseActivity;

class HideProgressRunnable implements Runnable{

    final WXEventModule module;

    HideProgressRunnable(WXEventModule module) {
        this.module = module;
    }

    @Override
    public void run() {
        // Only a BaseActivity result from i() hides the progress. Any other host is left alone.
        if(module.mWXSDKInstance.i() != null&&(module.mWXSDKInstance.i() instanceof BaseActivity)){
            ((BaseActivity) module.mWXSDKInstance.i()).showProgress(false,true);
        }
    }
}
