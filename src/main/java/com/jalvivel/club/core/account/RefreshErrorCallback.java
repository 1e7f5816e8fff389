/*
 * AccountManager.refreshFromServer creates this callback for the server logout request, after the
 * local state has already been cleared. It keeps the caller's Context so that a failure can be
 * shown as a short toast.
 */
package com.jalvivel.club.core.account;

import android.content.Context;
import android.widget.Toast;

import com.jalvivel.club.common.tools.ToastUtils;
import com.zaltavel.component.baseinterface.net.BaseResultData;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

/**
 * {@link com.jalvivel.club.account.AccountLogoutRequest} 的回调,失败时提示错误信息
 */
class RefreshErrorCallback extends OnNetCallBack<BaseResultData>{


    final AccountManager accountManager;
    final Context context;

    RefreshErrorCallback(final AccountManager accountManager, final Context context){

        this.accountManager = accountManager;
        this.context = context;
    }

    @Override
    public void onFailed(NetworkException e) {
        // Shows the NetworkException message; the local logout is not undone.
        ToastUtils.showToast(context,e.getMessage(), Toast.LENGTH_SHORT);
    }

    @Override
    public void onSuccess(BaseResultData profileDetailResult) {
    }
}
