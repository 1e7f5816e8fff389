/*
 * Handles a JS call that sets the current activity window's brightness and reports the system
 * brightness back. doEvent reads bright and callBackName, posts the window change to the UI
 * thread, then calls back at once with the system setting scaled to 0..1. It does not wait for the
 * window change to apply.
 */
package com.zaltavel.component.jsapi.event;

import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.utils.EventUtils;

import org.json.JSONObject;

public class ChangeBrightnessEvent extends AbsBaseJsEvent {

    /**
     * 调用方法时需要更改参数
     */
    public static final String PARAMS = "{\"bright\":\"0.5\"}";

    public ChangeBrightnessEvent(@NonNull AbsJsController absJsController) {
        super(absJsController, 21);
    }

    /**
     * 修改亮度
     * @param bright 某个activity的亮度调整大小
     */
    private void changeAppBrightness(final double bright) {
        if (mActivity == null) return;
        double brightness = bright;
        // Values above 1 are clamped to 1, the maximum window brightness.
        if (brightness > 1) brightness = 1;
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (brightness < 0.0) {            //当传进来的亮度小于0时让亮度为系统默认值
            lp.screenBrightness = -1.0F;
        }else if(brightness <= 0){
            lp.screenBrightness = 0.0F;
        }else {
            lp.screenBrightness = (float) brightness;
        }
        window.setAttributes(lp);
    }

    /**
     * 获取手机系统的亮度
     * @return  返回 float
     */
    private float getSystemBrightness() {
        if (mActivity == null) return 0;
        int systemBrightness = 0;
        try {
            systemBrightness = Settings.System.getInt(mActivity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Scales the 0..255 setting to a fraction; for example 128 gives about 0.502, and a
        // missing setting leaves 0.
        return systemBrightness / 255f;
    }

    @Override
    public void doEvent() {
        try {
            JSONObject params = new JSONObject(mJsonString);
            final String callBackName = params.optString("callBackName");
            // A missing bright value defaults to -1, which resets the window to the system
            // brightness.
            final double brightness = params.optDouble("bright", -1);
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    changeAppBrightness(brightness);
                }
            });
            JSONObject jsonObject = new JSONObject();
            // Reports the system setting, not the window value just requested.
            jsonObject.put("oriBrightness",getSystemBrightness());
            callJs(callBackName, jsonObject.toString());
        } catch (Exception e) {
            EventUtils.baseErrorMsgUpload(90150001, e, 15);
            EventUtils.showDebugDialog(mEventName, "JsonString解析异常" + mJsonString);
        }
    }
}
