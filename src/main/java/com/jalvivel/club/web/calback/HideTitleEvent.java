/*
 * Hides the title bar of the hosting activity by posting setTitleVisibility(false) to the main
 * thread, and sends no reply to the page.
 */
package com.jalvivel.club.web.calback;

import androidx.annotation.NonNull;

import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;

/**
 * @Description 隐藏标题
 */

public class HideTitleEvent extends AbstractSDKJsEvent {

    public HideTitleEvent(@NonNull AbsJsController returnback) {
        super(returnback, 10);
    }

    @Override
    public void doEvent() {
        AbsBaseJsEvent.getMainHandler().post(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     // Unlike HideProgressEvent, this returns silently
                                                     // when the activity is null or not a BaseActivity,
                                                     // with no debug message.
                                                     if(mActivity == null || !(mActivity instanceof BaseActivity)){
                                                         return;
                                                     }

                                                     ((BaseActivity) mActivity).setTitleVisibility(false);
                                                 }
                                             }
        );
    }
}
