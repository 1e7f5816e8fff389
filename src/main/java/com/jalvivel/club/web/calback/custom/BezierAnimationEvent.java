/*
 * Runs a Bezier animation in the hosting page when the JavaScript bridge fires this event. doEvent
 * parses the JSON string held by the base class and passes it, with a null third argument, to
 * BezierUtil. PARAMS shows the payload's shape: start and end points, a size and an image address.
 */
package com.jalvivel.club.web.calback.custom;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.jalvivel.club.weex.view.BezierUtil;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONObject;

/**
 * @description: 贝塞尔动画
 */
public class BezierAnimationEvent extends AbstractSDKJsEvent {
    /**
     * {"startX":100, (开始位置) "startY":100,"endX":500,"endY":500,
     * "width":100. "height":100 "imgUrl": 图片地址
     * }
     */
    public static final String PARAMS = "{\"startX\":100,\"startY\":100,\"endX\":500,\"endY\":500,\"width\":100." +
            "\"height\":100\"imgUrl\":\"https://img.partner.example/banner.jpg\"}";

    public BezierAnimationEvent(@NonNull AbsJsController controller) {
        super(controller, 1001);
    }


    @Override
    public void doEvent() {
        try {
            // An empty or null payload ends the call with no animation and no report.
            if (TextUtils.isEmpty(mJsonString)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(mJsonString);
            // Only a BaseActivity host runs the animation, and any other activity type is ignored.
            // A payload that is not JSON throws in the constructor above and goes to
            // uploadException.
            if (mActivity instanceof BaseActivity) {
                BezierUtil.doBezierAnimation(((BaseActivity) mActivity), jsonObject, null);
            }
        } catch (Exception e) {
            uploadException(e);
        }
    }
}
