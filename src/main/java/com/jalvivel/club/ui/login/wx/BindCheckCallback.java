package com.jalvivel.club.ui.login.wx;

import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.login.sms.response.BindStatusResult;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

class BindCheckCallback extends OnNetCallBack<BindStatusResult> {
    final WXAuthFragment fragment;

    BindCheckCallback(WXAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BindStatusResult result) {
        // Once the fragment is detached, only the click lock is released and no UI is touched.
        if (!this.fragment.isAdded()) {
            this.fragment.clickLock.unlock();
        } else {
            // When isBind is true, requestBindStatus runs; otherwise the Wx login flag is set,
            // listeners are notified and the unbound WeChat user goes on to bind a phone.
            if (result.isBind) {
                this.fragment.requestBindStatus();
            } else {
                this.fragment.hideProgress();
                AccountManager.getInstance().setWxLogin(true);
                AccountManager.getInstance().notifyAccountStatusChanged();
                this.fragment.mActivity.showBindMobileFragment(true, false);
            }
        }
    }

    @Override
    public void onFailed(NetworkException e) {
        // The toast and the unlock run only while the fragment is still added.
        if (this.fragment.isAdded()) {
            this.fragment.hideProgress();
            this.fragment.toastShort(e.getMessage());
            this.fragment.clickLock.unlock();
        }
    }
}
