/*
 * Fills a DeviceDetailBean with the session, token, uid, device code and mix color that are
 * present, and signs them with an MD5 clear color. It wraps the bean in a RetDataBean with retcode
 * "0" and retmsg "success", then sends it as Gson JSON to the page callback. Empty values are left
 * out of both the bean and the signed string.
 */
package com.jalvivel.club.web.calback;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.common.tools.Md5Digest;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.model.bean.RetDataBean;
import com.jalvivel.club.model.requestbody.bean.DeviceDetailBean;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.netok.FqlNetwork;

import org.json.JSONObject;

/**
 * 获取手机系统信息
 */
public class GetSystemInfoEvent extends AbstractSDKJsEvent {

    public static final String PARAMS = "{\"callBackName\":\"fqlcustomCallBack\"}";

    public GetSystemInfoEvent(@NonNull AbsJsController returnback) {
        super(returnback, 1019);
    }

    @Override
    protected void doEvent() {
        // Each account value is copied only when non-empty, so an absent one keeps the bean's own
        // default.
        DeviceDetailBean deviceBean = new DeviceDetailBean("");

        if (EmptyUtils.isNotEmpty(AccountManager.getInstance().currentSessionId())) {
            deviceBean.sessionId = AccountManager.getInstance().currentSessionId();
        }
        if (EmptyUtils.isNotEmpty(AccountManager.getInstance().currentTokenId())) {
            deviceBean.tokenId = AccountManager.getInstance().currentTokenId();
        }
        if (EmptyUtils.isNotEmpty(AccountManager.getInstance().currentUid())) {
            deviceBean.uid = AccountManager.getInstance().currentUid();
        }

        // toMd5Str joins label and value pairs in a fixed order (machine code, mix color,
        // longitude, latitude) and skips empty ones. For example, a machine code m plus latitude
        // 30.1 gives "machine_codemla30.1v1leka_system" once the suffix is added. Longitude and
        // latitude enter only the hash, not the bean.
        StringBuffer toMd5Str = new StringBuffer();
        String machineCode = BaseApp.getInstance().getDeviceUniqueCode();
        if (EmptyUtils.isNotEmpty(machineCode)) {
            deviceBean.machineCode = machineCode;
            toMd5Str.append("machine_code").append(machineCode);
        }

        String mixColor = BaseApp.getInstance().getMixColor();
        if (EmptyUtils.isNotEmpty(mixColor)) {
            deviceBean.setMixColor(mixColor);
            toMd5Str.append("mixcolor").append(mixColor);
        }

        String longitude = FqlNetwork.getLongitude();
        if (EmptyUtils.isNotEmpty(longitude)) {
            toMd5Str.append("lo").append(longitude);
        }

        String latitude = FqlNetwork.getLatitude();
        if (EmptyUtils.isNotEmpty(latitude)) {
            toMd5Str.append("la").append(latitude);
        }


        // The suffix is added and hashed only when at least one field was present. With all four
        // empty, no clear color is set.
        if (toMd5Str.length() > 0) {
            deviceBean.setClearColor(Md5Digest.md5String(toMd5Str.append("v1").append("leka_system").toString()));
        }

        RetDataBean<DeviceDetailBean> bean = new RetDataBean<>();
        bean.setRetCode("0");
        bean.setRetMsg("success");
        bean.setData(deviceBean);

        String jsonData = GsonUtil.toJson(bean);
        callJs(getCallBackName(), jsonData);
    }

    /**
     * Reads callBackName from the request string. An empty string or unparsable JSON yields null,
     * while a missing key yields an empty string from optString.
     */
    @Override
    public String getCallBackName() {
        try {
            if (!TextUtils.isEmpty(mJsonString)) {
                JSONObject jsonObject = new JSONObject(mJsonString);
                return jsonObject.optString("callBackName");
            }
        } catch (Exception ignore) {
        }
        return null;
    }
}
