/*
 * Hides the progress indicator of the hosting BaseActivity by posting to the main thread, and
 * sends no reply to the page.
 */
package com.jalvivel.club.web.calback;

import androidx.annotation.NonNull;

import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;

public class HideProgressEvent extends AbstractSDKJsEvent {
    public HideProgressEvent(@NonNull AbsJsController returnback) {
        super(returnback, 19);
    }

    @Override
    public void doEvent() {
        AbsBaseJsEvent.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // A null activity, or one that is not a BaseActivity, only gets a message in the
                // debug dialog and hideProgress is not called.
                if(mActivity == null || !(mActivity instanceof BaseActivity)){
                    DebugDialog.getInstance().show(getClass().getSimpleName(),"界面引用为空或者不属于baseActivity");
                    return;
                }
                ((BaseActivity) mActivity).hideProgress();
            }
        });
    }
}
