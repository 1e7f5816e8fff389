/*
 * Handles the reply to fetchBizUrl. A non-empty url opens a web page and finishes the login with
 * success false. An empty url finishes it with success true, and a network failure shows the
 * message and finishes it with success true. isRegister picks the delay in postDelayedResult and
 * which event id is reported, and a success event is reported in every case.
 */
package com.jalvivel.club.ui.login.register;

import android.text.TextUtils;

import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.agent.AgentParams;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.login.sms.request.result.UrlResult;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

class BizUrlCallback extends OnNetCallBack<UrlResult> {

    final BindMobileFragment fragment;
    final boolean isRegister;

    BizUrlCallback(BindMobileFragment ctx, boolean flag) {
        this.fragment = ctx;
        this.isRegister = flag;
    }

    @Override
    public void onSuccess(UrlResult resp) {
        // Replies that arrive after the fragment is detached are dropped, before mActivity or the
        // views are touched.
        if (!fragment.isAdded()) {
            return;
        }

        if (!TextUtils.isEmpty(resp.url)) {
            // The page is opened first, then the result is posted; progress stays visible until
            // DelayedResultRunnable runs.
            fragment.startWebView(resp.url);
            fragment.postDelayedResult(false, isRegister);
        } else {
            fragment.postDelayedResult(true, isRegister);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("agent", AgentParams.getChannelCode());
        map.put("marketCode", BaseApp.getInstance().getChannel());
        map.put("machineCode",BaseApp.getInstance().getDeviceUniqueCode());
        map.put("scene",fragment.scene);

        StatisticEventBean statisticEventBean =new StatisticEventBean();
        statisticEventBean.setEventId(isRegister?"LEKA_M.CHANNEL.APPMARKET.LOGIN_REGISTER_SUCCESS":"LEKA_M.CHANNEL.APPMARKET.LOGIN_SUCCESS");
        statisticEventBean.setAttributes(map);
        EventTracker.reportClick(fragment.mActivity.getApplicationContext(),
                "Login", statisticEventBean, true, true);
    }

    @Override
    public void onFailed(NetworkException ex) {
        if (!fragment.isAdded()) {
            return;
        }
        // Progress is hidden directly here because no delayed runnable is posted on this path.
        Log.e("BindMobileFragment", "-----getIsNeedIdentity-----");
        LogUtils.e("BindMobileFragment", ex);
        fragment.hideProgress();
        fragment.toastShort(ex.getMessage());
        fragment.mActivity.finishLogin(true, isRegister);

        Map<String, Object> map = new HashMap<>();
        map.put("agent", AgentParams.getChannelCode());
        map.put("marketCode", BaseApp.getInstance().getChannel());
        map.put("machineCode",BaseApp.getInstance().getDeviceUniqueCode());
        // Unlike onSuccess, the failure report also carries the current uid.
        map.put("uid", AccountManager.getInstance().currentUid());
        map.put("scene",fragment.scene);
        StatisticEventBean statisticEventBean =new StatisticEventBean();
        statisticEventBean.setEventId( isRegister?"LEKA_M.CHANNEL.APPMARKET.LOGIN_REGISTER_SUCCESS":"LEKA_M.CHANNEL.APPMARKET.LOGIN_SUCCESS");
        statisticEventBean.setAttributes(map);
        EventTracker.reportClick(fragment.mActivity.getApplicationContext(),
                "Login", statisticEventBean, true, true);
    }
}
