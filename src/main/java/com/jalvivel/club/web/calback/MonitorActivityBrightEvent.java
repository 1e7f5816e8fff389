/*
 * Sets or reads the window brightness for the page. doEvent parses the request into a
 * MonitorScreenBrightBean and, if bright is present, jsCallBack acts on its value. A positive
 * value overrides this window's brightness on the main thread and sets
 * BrightnessUtils.brightnessOverride. A negative value reads the current screen brightness, stores
 * it in BrightnessUtils.brightness and returns it. Either way the page receives {"oriBrightness":
 * ...}.
 */
package com.jalvivel.club.web.calback;

import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.jalvivel.club.common.tools.BrightnessUtils;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.web.jsbean.MonitorScreenBrightBean;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorActivityBrightEvent extends AbstractSDKJsEvent {

    public MonitorActivityBrightEvent(@NonNull AbsJsController returnback) {
        super(returnback, 1014);
    }

    public static final String PARAMS = "{\"bright\":\"0.08\",\"callBackName\":\"fqlcustomCallBack\"}";

    @Override
    protected void doEvent() {
        try {
            // Parse failures, including a bright value that is not a number (which throws inside
            // jsCallBack), are only logged, and no reply is sent.
            MonitorScreenBrightBean brightBean = GsonUtil.fromJsonClass(mJsonString, MonitorScreenBrightBean.class);
            if (EmptyUtils.isNotEmpty(brightBean) && EmptyUtils.isNotEmpty(brightBean.getBright())) {
                jsCallBack(brightBean);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    private void jsCallBack(MonitorScreenBrightBean brightBean) {
        // js回调传入的亮度值
        final float finalBright = Float.valueOf(brightBean.getBright());
        String currBright = "";
        // Zero matches neither branch: nothing changes, and oriBrightness is sent as an empty
        // string.
        if (finalBright > 0) {
            AbsBaseJsEvent.getMainHandler().post(new Runnable() {
                                                     @Override
                                                     public void run() {
                                                         mJsController.getActivity();
                                                         Window mWindow = getActivity().getWindow();
                                                         WindowManager.LayoutParams attributes = mWindow.getAttributes();
                                                         // screenBrightness uses a 0 to 1 scale, so the
                                                         // sample 0.08 is about eight percent. It affects
                                                         // only this window, not the system setting.
                                                         attributes.screenBrightness = finalBright;
                                                         mWindow.setAttributes(attributes);
                                                     }
                                                 }
            );
            BrightnessUtils.brightnessOverride = true;
            // For a positive value, the reply echoes the value just set, for example "0.08", not
            // the brightness it replaced.
            currBright = String.valueOf(finalBright);
        } else if (finalBright < 0) {
            // The reading is divided by 255 onto a 0 to 1 scale and formatted with two decimals.
            // For example, 128 gives 0.50196, and the page receives "0.50".
            float curreBrighness = BrightnessUtils.getScreenBrightness(getActivity()) / 255.0f;

            DecimalFormat df = new DecimalFormat("0.00");
            currBright = df.format(curreBrighness);

            BrightnessUtils.brightness = curreBrighness;

        }

        String callBackName = brightBean.getCallBackName();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("oriBrightness", currBright);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // callJs runs on the calling thread, so the reply can go out before the posted brightness
        // change has been applied.
        callJs(callBackName, jsonObject.toString());

    }
}
