/*
 * Finishes the hosting activity on the main thread in response to the bridge call, and sends no
 * reply to the page.
 */
package com.jalvivel.club.web.calback;

import androidx.annotation.NonNull;

import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;

public class OnCloseClickedEvent extends AbstractSDKJsEvent {

    public OnCloseClickedEvent(@NonNull AbsJsController returnback) {
        super(returnback, 18);
    }

    public static final String PARAMS = "";
    @Override
    public void doEvent() {
        AbsBaseJsEvent.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Unlike GoBackEvent, this finishes any activity, HomeActivity included. A null
                // activity only gets a message in the debug dialog.
                if(mActivity != null){
                    mActivity.finish();
                }else {
                    DebugDialog.getInstance().show(getClass().getSimpleName(),"界面引用为空");
                }
            }
        });
    }


}
