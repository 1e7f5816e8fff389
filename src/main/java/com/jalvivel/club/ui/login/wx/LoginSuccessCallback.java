/*
 * Handles the reply to the Wx-code login request made for WXAuthFragment. On success, an attached
 * fragment hides its progress indicator, has the hosting activity finish login, and then reports a
 * login-success event with channel, market, device and uid attributes. A detached fragment only
 * has its click lock released. On failure, an attached fragment shows the error message as a toast
 * and releases its lock; a detached one is not touched.
 */
package com.jalvivel.club.ui.login.wx;

import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.agent.AgentParams;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.login.sms.request.result.SessionIdResult;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;

import java.util.HashMap;
import java.util.Map;

class LoginSuccessCallback extends OnNetCallBack<SessionIdResult> {
    final WXAuthFragment fragment;

    LoginSuccessCallback(WXAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(SessionIdResult sessionIdResult) {
        if (!this.fragment.isAdded()) {
            this.fragment.clickLock.unlock();
        } else {
            this.fragment.hideProgress();
            // Login is finished before the event map is built, so the uid put below is read after
            // finishLogin has run.
            this.fragment.mActivity.finishLogin(true, false);
            Map<String, Object> map = new HashMap<>();
            map.put("agent", AgentParams.getChannelCode());
            map.put("marketCode", BaseApp.getInstance().getChannel());
            map.put("machineCode", BaseApp.getInstance().getDeviceUniqueCode());
            map.put("uid", AccountManager.getInstance().currentUid());
            map.put("scene", 3);
            StatisticEventBean bean = new StatisticEventBean();
            bean.setEventId("LEKA_M.CHANNEL.APPMARKET.LOGIN_SUCCESS");
            bean.setAttributes(map);
            EventTracker.reportClick(this.fragment.mActivity.getApplicationContext(), "Login", bean, true, true);
        }
    }

    @Override
    public void onFailed(NetworkException e) {
        if (this.fragment.isAdded()) {
            this.fragment.hideProgress();
            this.fragment.toastShort(e.getMessage());
            this.fragment.clickLock.unlock();
        }
    }
}
