/*
 * Handles a JavaScript bridge call that can vibrate the device and shake a Weex component's view.
 * doEvent reads two on/off flags and a duration from the JSON payload held by the base class, then
 * calls vibratorBtn before shakeView. The component is given at construction and may be null, in
 * which case only the vibration can happen.
 */
package com.jalvivel.club.web.calback.custom;

import android.app.Service;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;

import com.jalvivel.club.R;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;

import org.apache.weex.ui.component.WXComponent;
import org.json.JSONObject;

/**
 * @description: 抖动视图
 */
public class ShakeViewEvent extends AbstractSDKJsEvent {
    /**
     * {
     * "isShakeView":1,1：抖动  0:不抖动
     * "isNeedVibrator":1,    1:震动 0:不震动
     * "vibratorTime":500     震动时间,单位毫秒 最大为3000毫秒.
     * }
     */
    public static final String PARAMS = "{\"isShakeView\":1,\"isNeedVibrator\":1,\"vibratorTime\":500}";
    /**
     * Supplies the view to shake; when it is null, or has no host view, shaking is skipped without
     * error.
     */
    private WXComponent mWXComponent;

    public ShakeViewEvent(@NonNull AbsJsController controller, WXComponent wxComponent) {
        super(controller, 1000);
        mWXComponent = wxComponent;
    }

    /**
     * 抖动
     */
    private void shakeView(boolean shakeView) {
        if (!shakeView) {
            return;
        }
        if (mWXComponent == null) {
            return;
        }
        View view = mWXComponent.getHostView();
        if (view == null) {
            return;
        }

        // The R.anim.shake animation is loaded with the activity as context and started on the
        // component's host view.
        Animation shakeAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.shake);
        view.startAnimation(shakeAnimation);
    }

    /**
     * 震动
     */
    private void vibratorBtn(boolean vibrator, int vibratorTime) {
        if (!vibrator) {
            return;
        }
        // The duration is clamped to 0..3000 ms: 5000 becomes 3000, -20 becomes 0, and a clamped 0
        // skips the vibrator call.
        vibratorTime = Math.min(3000, vibratorTime);
        vibratorTime = Math.max(0, vibratorTime);
        if (vibratorTime > 0) {
            Vibrator vib = (Vibrator) mActivity.getSystemService(Service.VIBRATOR_SERVICE);
            vib.vibrate(vibratorTime);
        }
    }

    @Override
    public void doEvent() {
        try {
            if (TextUtils.isEmpty(mJsonString)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(mJsonString);
            // optInt returns 0 for a missing key, so an absent flag means off and only the value 1
            // turns a feature on; a missing vibratorTime likewise gives 0 and no vibration.
            boolean shakeView = (1 == jsonObject.optInt("isShakeView"));
            boolean vibrator = (1 == jsonObject.optInt("isNeedVibrator"));
            int vibratorTime = jsonObject.optInt("vibratorTime");
            vibratorBtn(vibrator, vibratorTime);
            shakeView(shakeView);
        } catch (Exception e) {
            // Any exception, such as a payload that is not JSON, is reported through
            // uploadException and not thrown further.
            uploadException(e);
        }
    }

}
