/*
 * Receives channel and invitation data from the page and writes it into the shared AppInfo
 * singleton. The request is parsed with a TypeToken into a SetDataBean that wraps a ChannelBean.
 * Each non-empty field overwrites one AppInfo value, and an empty field leaves the old value in
 * place. The page is then told retCode "0" if data was present, or "1" if the data object was
 * missing.
 */
package com.jalvivel.club.web.calback;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.jalvivel.club.appinfo.AppInfo;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.model.bean.ChannelBean;
import com.jalvivel.club.model.bean.RetBean;
import com.jalvivel.club.model.bean.SetDataBean;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;

public class SetChannelInfoEvent extends AbstractSDKJsEvent {
    public static final String PARAMS = "{\"data\":{\"inviteUid\":\"123abc\",\"invitationCode\":\"H5_KFC\",\"activityCode\":\"H5_KFC_VIP\",\"exportCode\":\"export456\",\"agent\":\"lingtu789\"},\"callBackName\":\"fqlcustomCallBack\"}";


    public SetChannelInfoEvent(@NonNull AbsJsController jsController) {
        super(jsController, 1018);
    }

    @Override
    protected void doEvent() {
        // The anonymous TypeToken keeps the generic ChannelBean type, so Gson can fill the data
        // field with the right class.
        SetDataBean<ChannelBean> setDataBean = GsonUtil.fromJsonType(mJsonString, new TypeToken<SetDataBean<ChannelBean>>() {
        }.getType());
        // If the whole request fails to parse into a bean, nothing is written and no callback is
        // sent.
        if (EmptyUtils.isNotEmpty(setDataBean)) {
            ChannelBean channelBean = setDataBean.getData();
            RetBean retBean = new RetBean();
            if(EmptyUtils.isNotEmpty(channelBean)){

                if(EmptyUtils.isNotEmpty(channelBean.getActivityCode())){
                    AppInfo.getInstance().setDeviceId(channelBean.getActivityCode());

                }
                if(EmptyUtils.isNotEmpty(channelBean.getExportCode())){
                    AppInfo.getInstance().setUserName(channelBean.getExportCode());
                    // The user id is filled from exportCode only when it is empty, so an existing
                    // user id is never replaced here.
                    if(EmptyUtils.isEmpty2(AppInfo.getInstance().getUserId())){
                        AppInfo.getInstance().setUserId(channelBean.getExportCode());
                    }
                }
                if(EmptyUtils.isNotEmpty(channelBean.getInvitationCode())){
                    AppInfo.getInstance().setPhone(channelBean.getInvitationCode());
                }
                if(EmptyUtils.isNotEmpty(channelBean.getInviteUid())){
                    AppInfo.getInstance().setNickname(channelBean.getInviteUid());
                }
                if(EmptyUtils.isNotEmpty(channelBean.getAgent())){
                    AppInfo.getInstance().setChannel(channelBean.getAgent());
                }
                retBean.setRetCode("0");
                retBean.setRetMsg("success");
            } else {
                retBean.setRetCode("1");
                retBean.setRetMsg("fail");
            }
            // The reply goes to the callBackName given in this request; a missing data object
            // still gets a reply, with retCode "1" and "fail".
            callJs(setDataBean.getCallBackName(), GsonUtil.toJson(retBean));
        }
    }
}
