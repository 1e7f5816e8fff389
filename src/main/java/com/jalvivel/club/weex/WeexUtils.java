/*
 * Static helpers for Weex pages: converting a font size given in 750-wide design units to device
 * pixels, finding the LoadingHelper of the Weex page that owns a Context, and reading the "ref"
 * field from a JSON string. Failures return null; caught exceptions are reported through
 * FQLWebViewManager, and JSON problems, empty input included, also show a DebugDialog message.
 */
package com.jalvivel.club.weex;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalvivel.club.common.view.LoadingHelper;
import com.jalvivel.club.ui.base.BaseFragment;
import com.jalvivel.club.ui.home.HomeActivity;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.zaltavel.component.debugdialog.DebugDialog;

import org.apache.weex.utils.WXUtils;
import org.apache.weex.utils.WXViewUtils;
import org.json.JSONObject;

public class WeexUtils {

    private static final String TAG = "WeexUtils";

    /**
     * 获取字体尺寸对应的实际像素值
     */
    public static int getFontSize(String size) {
        float fontSize;
        // Empty input and any value that parses to zero or less both fall back to 32 design units;
        // for example "-5" becomes 32, while "24" is scaled as 24 against the 750 width.
        if (TextUtils.isEmpty(size)) {
            //平台默认尺寸32px
            fontSize = WXViewUtils.getRealPxByWidth(32.0F, 750);
        } else {
            int parsedSize = WXUtils.getInt(size);
            if(parsedSize <= 0){
                parsedSize = 32;
            }
            fontSize = WXViewUtils.getRealPxByWidth(parsedSize, 750);
        }
        return (int) fontSize;
    }

    /**
     * 获取页面LoadingHelper
     */
    @Nullable
    public static LoadingHelper getLoadHelper(Context ctx) {
        if (ctx == null) {
            return null;
        }
        // A WXPageActivity answers through its WeexFragment; a HomeActivity answers only when its
        // current fragment is a WeexFragment.
        if (ctx instanceof WXPageActivity) {
            WeexFragment fragment = ((WXPageActivity) ctx).getWeexFragment();
            if (fragment != null) {
                return fragment.getWeexLoadingHelper();
            }
            return null;
        }
        if (ctx instanceof HomeActivity) {
            try {
                BaseFragment fragment = (BaseFragment) ((HomeActivity) ctx).getCurrentFragment();
                if (fragment instanceof WeexFragment) {
                    WeexFragment weex = (WeexFragment) fragment;
                    return weex.getWeexLoadingHelper();
                }
            } catch (Exception e) {
                // A failed cast or lookup is reported and the method falls through to null.
                FQLWebViewManager.uploadErrorMsg(90050000, e, 5);
            }
        }
        return null;
    }

    /**
     * 解析json，获取ref
     */
    @Nullable
    public static String getViewRef(String json) {
        if (TextUtils.isEmpty(json)) {
            DebugDialog.getInstance().show(TAG, "Json入参为空");
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            // optString gives an empty string rather than null when "ref" is absent, so null here
            // means empty input or invalid JSON.
            return object.optString("ref");
        } catch (Exception e) {
            FQLWebViewManager.uploadErrorMsg(90040000, e, 0);
            DebugDialog.getInstance().show(TAG, "执行异常\n" + e.getMessage());
        }
        return null;
    }

}
