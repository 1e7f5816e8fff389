/*
 * Builds system typefaces by family name: a medium sans-serif for emphasis and a bold condensed
 * sans-serif for numbers. The context argument is not read by either method.
 */
package com.jalvivel.club.common.tools;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typefaces of the app's emphasised texts and of its numbers (points, prices, counts).
 */
public final class FontUtils {

    private FontUtils() {
    }

    public static Typeface getTypeface(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface getNumberTypeface(Context context) {
        return Typeface.create("sans-serif-condensed", Typeface.BOLD);
    }
}
