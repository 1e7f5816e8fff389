/*
 * Answers the page with the current user's profile and login state as a flat JSON object, sent to
 * the callback named in the request.
 */
package com.jalvivel.club.web.calback;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.core.account.UserInfo;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONObject;

public class GetUserInfoEvent extends AbstractSDKJsEvent {
    public GetUserInfoEvent(@NonNull AbsJsController returnback) {
        super(returnback, 121);
    }

    /**
     * Set from the request on each call. When the request string is empty, it keeps its previous
     * value, which starts as "".
     */
    private String callBackName = "";

    public static final String PARAMS = "{\"callBackName\":\"fqlCustomCallBack\"}";

    @Override
    public void doEvent() {
        try {
            if(!TextUtils.isEmpty(mJsonString)) {
                JSONObject jsonObject = new JSONObject(mJsonString);
                callBackName = jsonObject.optString("callBackName");
            }

            AccountManager instance = AccountManager.getInstance();
            // Any exception, such as a null userInfo or a malformed request, lands in the catch
            // and is uploaded, and the page then gets no reply.
            UserInfo userInfo = instance.getUserInfo();

            JSONObject data = new JSONObject();

            data.put("nickName", userInfo.userName);
            data.put("userIcon", userInfo.userIconUrl);
            data.put("sex", userInfo.sex);
            data.put("starPoint", userInfo.starPoint);
            data.put("level", userInfo.userLevel);
            // Login flags are sent as 1 or 0 rather than as booleans.
            data.put("loginStatus", instance.isLogin() ? 1 : 0);
            data.put("wxLoginStatus", instance.isWxLogin() ? 1 : 0);

            callJs(callBackName, data.toString());
        }catch (Exception e){
            uploadException(e);
        }
    }

}
