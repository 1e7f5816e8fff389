/*
 * Converts font sizes given against a 750-unit design width into device pixels.
 */
package com.zaltavel.component.weex;

import android.text.TextUtils;

import org.apache.weex.utils.WXUtils;
import org.apache.weex.utils.WXViewUtils;

public class WeexUtils {
        /**
         * 将 750 宽度基准下的字号换算为实际像素，为空或不大于 0 时取 32
         * @param width 750 基准下的字号
         * @return 实际像素
         */
    public static int getFontSize(String width) {
        float fontSize;
        if (TextUtils.isEmpty(width)) {
            fontSize = WXViewUtils.getRealPxByWidth(32, 750);
            return (int) fontSize;
        }

        int realWidth = WXUtils.getInt(width);
        fontSize = WXViewUtils.getRealPxByWidth(realWidth <= 0 ? 32 : realWidth, 750);
        // The cast truncates, so 31.9 px becomes 31.
        return (int) fontSize;
    }
}
