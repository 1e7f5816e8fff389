/*
 * Formats doubles with the default locale's grouping and decimal rules and half-up rounding,
 * offers a variant that divides by 100 and strips grouping separators, and parses ints with a
 * fallback.
 */
package com.jalvivel.club.common.tools;

import androidx.annotation.NonNull;

import com.zaltavel.component.tools.Util;

import java.math.RoundingMode;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

/**
 *
 * 用来格式化数值的工具
 */
public final class NumberFormatUtils {

    @NonNull
    public static String formatNumber(double input, int min, int max){
        String result = "";
        try {
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMinimumFractionDigits(min);
            nf.setMaximumFractionDigits(max);
            // Fraction digits are padded up to min and rounded to max: 1.5 with min 2 gives
            // "1.50", and 1.25 with max 1 gives "1.3".
            nf.setRoundingMode(RoundingMode.HALF_UP);

            result = nf.format(input);
        }catch (Exception ignore){
            ignore.printStackTrace();
        }

        return result;
    }

    public static String formatRatioPercent(double input, int min, int max){
        String result = "";

        // Divides by 100 first, then strips the locale's grouping separator. Example: 123456 with
        // max 2 gives "1234.56".
        result = formatNumber(input / 100, min, max);

        if (Util.isEmpty(result)){
            return result;
        }
        result = result.replace(String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator()), "");

        return result;
    }

    public static int parseIntOrDefault(String target, int defaulter) {
        int result = defaulter;
        try {
            // Null, blank or padded text such as " 12" throws and leaves the default.
            result = Integer.parseInt(target);
        }catch (Exception ignore) {

        }

        return result;
    }
}
