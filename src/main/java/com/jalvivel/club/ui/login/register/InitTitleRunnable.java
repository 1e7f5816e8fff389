/*
 * Resets the screen each time the fragment's view is created, posted from postInitialState. It
 * sets the title for binding or for sign-in, refills the phone field, clears the code and returns
 * the send button to idle.
 */
package com.jalvivel.club.ui.login.register;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.CommonUtils;
import com.jalvivel.club.core.account.AccountManager;

class InitTitleRunnable implements Runnable {
    final BindMobileFragment fragment;

    InitTitleRunnable(BindMobileFragment ctx) {
        this.fragment = ctx;
    }

    @Override
    public void run() {
        String title;
        if (AccountManager.getInstance().isWxLogin()) {
            //微信登录的用户,需要 bind 绑定手机号码
            title = fragment.getString(R.string.str_bind_phone);
        } else {
            //未登录用户或非微信登录的用户，需要手机登录并注册
            title = fragment.getString(R.string.str_phone_login_register);
        }
        fragment.tvTitle.setText(title);
        // Prefills the stored account number, or empty text if there is none, then focuses the
        // field and clicks it as a user tap would.
        fragment.mEtBindMobileNum.setText(CommonUtils.defaultIfEmpty(AccountManager.getInstance().getAccountNumber(), ""));
        fragment.mEtBindMobileNum.requestFocus();
        fragment.mEtBindMobileNum.performClick();
        fragment.mEtBindSMSCode.setText("");
        //重置计时器状态
        fragment.mTvSmsCodeCountDown.resetToIdle();
    }
}
