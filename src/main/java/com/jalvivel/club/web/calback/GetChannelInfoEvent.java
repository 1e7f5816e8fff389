/*
 * Answers a web page's request for channel and user information. doEvent copies values from the
 * AppInfo singleton into a ChannelBean and wraps it in a RetDataBean marked as success. It then
 * sends the Gson JSON to the callback named in the request.
 */
package com.jalvivel.club.web.calback;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvivel.club.appinfo.AppInfo;
import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.model.bean.ChannelBean;
import com.jalvivel.club.model.bean.RetDataBean;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONObject;

public class GetChannelInfoEvent extends AbstractSDKJsEvent {
    public static final String PARAMS = "{\"callBackName\":\"fqlcustomCallBack\"}";

    public GetChannelInfoEvent(@NonNull AbsJsController jsController) {
        super(jsController, 1017);
    }

    @Override
    protected void doEvent() {
        // Each AppInfo value is stored under a differently named bean field; for example, the user
        // id goes into enterCode and the device id into activityCode. Empty values are skipped, so
        // those fields keep their bean defaults.
        ChannelBean channelBean = new ChannelBean();
        String userId = AppInfo.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            channelBean.setEnterCode(userId);
        }
        String userName = AppInfo.getInstance().getUserName();
        if (!TextUtils.isEmpty(userName)) {
            channelBean.setExportCode(userName);
        }
        String appId = AppInfo.getInstance().getAppId();
        if (!TextUtils.isEmpty(appId)) {
            channelBean.setAgentSource(appId);
        }
        String agent = AppInfo.getInstance().getChannel();
        if (!TextUtils.isEmpty(agent)) {
            channelBean.setAgent(agent);
        }
        String deviceId = AppInfo.getInstance().getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            channelBean.setActivityCode(deviceId);
        }
        String phone = AppInfo.getInstance().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            channelBean.setInvitationCode(phone);
        }
        String uid = AppInfo.getInstance().getNickname();
        if (!TextUtils.isEmpty(uid)) {
            channelBean.setInviteUid(uid);
        }
        // The reply always carries retCode "0", even when every field was empty.
        RetDataBean<ChannelBean> retDataBean = new RetDataBean<>();
        retDataBean.setRetCode("0");
        retDataBean.setRetMsg("success");
        retDataBean.setData(channelBean);
        callJs(getCallBackName(), GsonUtil.toJson(retDataBean));
    }

    @Override
    public String getCallBackName() {
        try {
            if (!TextUtils.isEmpty(mJsonString)) {
                JSONObject okJson = new JSONObject(mJsonString);
                return okJson.optString("callBackName");
            }
        } catch (Exception e) {
            // malformed params: no callback name
        }
        return null;
    }
}
