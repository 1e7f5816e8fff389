/*
 * Handles bridge event 9 by asking the shared AccountManager to refresh its account state from the
 * server for the host activity. It takes no parameters, so PARAMS is empty and mJsonString is
 * never read.
 */
package com.jalvivel.club.web.calback;

import androidx.annotation.NonNull;

import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;

/**
 * 登出接口，可提供webbiew接口注入
 */

public class OnLogOutEvent extends AbstractSDKJsEvent {

    public static final String PARAMS = "";

    public OnLogOutEvent(@NonNull AbsJsController jsController) {
        super(jsController, 9);
    }

    @Override
    public void doEvent() {
        AccountManager accountManager = AccountManager.getInstance();
        accountManager.refreshFromServer(mActivity);
    }
}
