/*
 * Resolves colors from resources or strings. Failures are reported through ErrorReportHelper and a
 * fallback is returned instead of throwing.
 */
package com.jalvivel.club.common.tools;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;

public final class ColorUtils {

    public static int getColorRes(@ColorRes int colorRes) {
        try {
            // Uses the context held in BaseApp.sContext. On failure it returns the fixed value
            // 0xFFFFFF.
            return ContextCompat.getColor(BaseApp.sContext, colorRes);
        } catch (Exception e) {
            ErrorReportHelper.reportThrowable(90003716, e, 90000000);
            return 0xFFFFFF;
        }
    }

    @SuppressLint("ResourceAsColor")
    public static int parseColorOrDefault(String color, @ColorInt int defaultColor) {
        // Null or empty input returns defaultColor without a report. A string that can't be
        // parsed, such as "#12", is reported and also returns defaultColor.
        if (TextUtils.isEmpty(color)) return defaultColor;
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            ErrorReportHelper.reportThrowable(90003716, e, 90000000);
            return defaultColor;
        }
    }
}
