/*
 * Reports device and app facts to a web page. doEvent gathers build details, identifiers, memory
 * and storage figures, configuration and payment-provider values into one JSONObject. It stores
 * the text with setResult and sends it to the request's callback. All the puts share one try
 * block, so if one throws, the keys added before it are still sent.
 */
package com.jalvivel.club.web.calback;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.CommonUtils;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.config.ConfigFactory;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.tools.MemoryUtil;
import com.module.pay.PayManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetDeviceInfoEvent extends AbstractSDKJsEvent {
    public static final String PARAMS = "{\"callBackName\":\"fqlcustomCallBack\"}";

    public GetDeviceInfoEvent(@NonNull AbsJsController jsController) {
        super(jsController, 1);
    }

    @Override
    public void doEvent() {
        String model = Build.MODEL;
        String version = Build.VERSION.RELEASE;
        String deviceId = BaseApp.getInstance().getDeviceUniqueCode();
        String mobileId = AppPreferences.getInstance().getStoreImei();
        // A missing stored IMEI only raises a debug dialog; the request still goes ahead.
        if (TextUtils.isEmpty(mobileId)) {
            DebugDialog.getInstance().show("GetDeviceInfoEvent", "获取系统IMEI码异常");
        }
        JSONObject jsonResult = new JSONObject();
        try {
            jsonResult.put("platform", "android");
            jsonResult.put("os", "android" + version);
            jsonResult.put("model", model);
            jsonResult.put("deviceId", deviceId);
            // An org.json put with a null value removes the key, so mobileId is left out when the
            // stored value is null.
            jsonResult.put("mobileId", mobileId);
            jsonResult.put("brand", Build.BRAND);
            jsonResult.put("RAM", MemoryUtil.getTotalMemory(mActivity));
            jsonResult.put("ROM", MemoryUtil.getInternalTotalSpace(mActivity));
            jsonResult.put("RAM_TRANS", MemoryUtil.getTotalMemory(mActivity, true));
            jsonResult.put("ROM_TRANS", MemoryUtil.getInternalTotalSpace(mActivity, true));
            // Sent as 1 or 0 rather than as a boolean.
            jsonResult.put("is_review_shield", ConfigFactory.reviewShieldConfig().reviewShielded ? 1 : 0);
            // An empty string is given as the fallback to defaultIfEmpty before lowercasing.
            jsonResult.put("manufacturer", CommonUtils.defaultIfEmpty(Build.MANUFACTURER, "").toLowerCase());
            jsonResult.put("apkFlavor", BaseApp.getInstance().getChannelName());
            String mixColor = BaseApp.getInstance().getMixColor();
            // mixColor is added only when present, so the page must handle the key being absent.
            if (EmptyUtils.isNotEmpty(mixColor)) {
                jsonResult.put("mixColor", mixColor);
            }

            // The array holds at most one provider name. It stays empty when no pay provider is
            // available.
            JSONArray availablePayProvider = new JSONArray();
            PayManager payManager = PayManager.getInstance();
            if (payManager.hasAvailableProvider()) {
                availablePayProvider.put(payManager.getProviderName());
            }
            jsonResult.put("availablePayProvider", availablePayProvider);
        } catch (Exception e) {
            uploadException(e);
        }
        String res = jsonResult.toString();
        // The same JSON text is both stored as the event result and passed to the callback.
        setResult(res);
        callJs(getCallBackName(), res);
    }
}
