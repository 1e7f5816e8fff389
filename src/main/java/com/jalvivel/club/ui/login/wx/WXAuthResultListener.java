/*
 * Receives the outcome of a Wx authorization and routes it by errCode. Code -2 and every code
 * other than 0 hide the progress indicator and show a toast, while 0 passes the returned code on
 * to WXAuthFragment.loginWithWxCode.
 */
package com.jalvivel.club.ui.login.wx;

import android.text.TextUtils;

import com.jalvivel.club.core.pay.other.WXAuthCallback;
import com.jalvivel.club.core.pay.other.WXAuthItem;

class WXAuthResultListener implements WXAuthCallback {
    final WXAuthFragment fragment;

    WXAuthResultListener(WXAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAuthResult(WXAuthItem wxAuthItem) {
        // The waiting flag is cleared and the click lock freed first, so every branch starts
        // unlocked; only the success branch takes the lock again.
        this.fragment.waitingWxAuth = false;
        this.fragment.clickLock.unlock();
        // A null result becomes a failure with errCode -1, which falls into the default branch and
        // toasts its non-empty errStr.
        if (wxAuthItem == null) {
            wxAuthItem = new WXAuthItem();
            wxAuthItem.errCode = -1;
            wxAuthItem.errStr = "微信授权失败";
        }

        switch(wxAuthItem.errCode) {
            case -2:
                this.fragment.hideProgress();
                this.fragment.toastShort("授权取消");
                break;
            case 0:
                // Relocking before loginWithWxCode keeps further taps blocked while the code login
                // proceeds.
                this.fragment.clickLock.lock();
                this.fragment.loginWithWxCode(wxAuthItem.code);
                break;
            default:
                this.fragment.hideProgress();
                if (!TextUtils.isEmpty(wxAuthItem.errStr)) {
                    this.fragment.toastShort(wxAuthItem.errStr);
                } else {
                    this.fragment.toastShort("授权登录失败");
                }

        }
    }
}
