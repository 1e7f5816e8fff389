/*
 * Makes the host activity's title bar visible in response to a JS request, posting the change to
 * the handler from AbsBaseJsEvent.getMainHandler() rather than doing it inline in doEvent.
 */
package com.jalvivel.club.web.calback;

import androidx.annotation.NonNull;

import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;

/**
 * 显示标题栏
 */
public class ShowTitleEvent extends AbstractSDKJsEvent {
    public ShowTitleEvent(@NonNull AbsJsController jsController) {
        super(jsController, 11);
    }

    @Override
    public void doEvent() {

        AbsBaseJsEvent.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // mActivity is read when the Runnable runs, not when it is posted; hosts that are
                // null or not a BaseActivity are ignored.
                if (mActivity == null || !(mActivity instanceof BaseActivity)) return;
                BaseActivity baseActivity = (BaseActivity) mActivity;
                baseActivity.setTitleVisibility(true);
            }
        });
    }
}
