/*
 * Sets the title bar background from a color that web script supplies. It also picks title text
 * and back-button colors that contrast with it. The work is posted to the main handler, which
 * normalises the color string, checks it, classifies it as light or dark, and passes everything to
 * BaseActivity.setTitleBg. Problems are reported through DebugDialog, and exceptions are also
 * reported to FQLWebViewManager.
 */
package com.jalvivel.club.web.calback;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;

import org.json.JSONObject;

public class SetTitleBgEvent extends AbstractSDKJsEvent {
    public SetTitleBgEvent(@NonNull AbsJsController jsController) {
        super(jsController, 54);
    }

    /**
     * These three fields are written on each run and only read within that same run.
     */
    private String titleTextColor;
    private String backBtnColor;
    private String titleBgColor;

    private static final String LIGHT_TEXT_COLOR = "#FFFFFF";
    private static final String DARK_TEXT_COLOR = "#17161C";
    private static final String LIGHT_BACK_BTN_COLOR = "#FFFFFF";
    private static final String DARK_BACK_BTN_COLOR = "#17161C";

    public static final String PARAMS = "{\"title_bg_color\":\"#E91E63\"}";

    /**
     * 判断颜色深浅
     *
     * @param color
     * @return
     */
    private boolean isLightColor(String color) {
        // parseColor throws on malformed strings such as #GG0000. The catch in doEvent's runnable
        // handles that.
        int value = Color.parseColor(color);
        float[] floats = new float[3];
        Color.colorToHSV(value, floats);
        // Counts as light only when the HSV saturation is at most 0.5 and the value is at least
        // 0.5. #FFFFFF gives s=0, v=1, so it is light and gets the dark text. #E91E63 gives
        // s≈(233-30)/233≈0.87, so it is dark and gets the white text.
        if (floats[1] <= 0.5 && floats[2] >= 0.5) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断颜色值是否合法
     *
     * @param titleBgColor
     * @return true合法
     */
    private boolean isValidColor(String titleBgColor) {
        boolean isValid = true;
        // Only the length is checked. Shorter strings such as #FFF are rejected, while bad
        // characters are left for parseColor to catch.
        if (TextUtils.isEmpty(titleBgColor) || titleBgColor.length() < 7) {
            isValid = false;
        }

        if (!isValid) {
            DebugDialog.getInstance().show("SetTitleBgEvent", "titleBgColor参数异常,请输入6位颜色值 ：" + titleBgColor);
        }
        return isValid;
    }

    @Override
    public void doEvent() {

        // An empty parameter string stops here, before anything is posted to the main thread.
        if (TextUtils.isEmpty(mJsonString)) {
            DebugDialog.getInstance().show("SetTitleBgEvent", "解析参数json异常，请检查参数json是否正确\n" + mJsonString);
            return;
        }

        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(mJsonString);
                    titleBgColor = jsonObject.optString("title_bg_color");

                    // A bare six-digit value such as E91E63 gets a # prefix so that it passes the
                    // length check and parseColor.
                    if (!titleBgColor.startsWith("#") && titleBgColor.length() == 6) {
                        titleBgColor = "#" + titleBgColor;
                    }

                    if (!isValidColor(titleBgColor)) {
                        return;
                    }

                    boolean ifLight = isLightColor(titleBgColor);
                    if (ifLight) {
                        titleTextColor = DARK_TEXT_COLOR;
                        backBtnColor = DARK_BACK_BTN_COLOR;
                    } else {
                        titleTextColor = LIGHT_TEXT_COLOR;
                        backBtnColor = LIGHT_BACK_BTN_COLOR;
                    }

                    // The title is changed only when the activity is a BaseActivity. The last
                    // argument is true for dark backgrounds.
                    if (mActivity instanceof BaseActivity) {

                        ((BaseActivity) getActivity()).setTitleBg(titleBgColor, titleTextColor, backBtnColor, !ifLight);
                        DebugDialog.getInstance().show(
                                "SetTitleBgEvent",
                                "titleBgColor：" + titleBgColor + "  titleTextColor： " + titleTextColor + "  is_state_bar_dark： " + ifLight
                        );
                    }

                } catch (Exception e) {
                    // Any failure in parsing, color conversion or the title update ends up here.
                    DebugDialog.getInstance().show("SetTitleBgEvent", "解析参数json异常，请检查参数json是否正确\n" + mJsonString);
                    FQLWebViewManager.uploadErrorMsg(
                            90041017,
                            e,
                            0
                    );
                }
            }
        });


    }
}
