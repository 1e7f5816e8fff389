/*
 * Checks, parses and formats dates with SimpleDateFormat in the US locale, building a new
 * formatter on every call so no formatter instance is shared between threads. parseCalendar relies
 * on isValidDate to decide whether to overwrite the current time. getMonthName maps a
 * Calendar.MONTH index to an English name for display.
 */
package com.jalvivel.club.common.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates of the home header and the menu: "yyyy-MM-dd" from the server, day and month names for
 * the screen.
 */
public final class DateFormatter {

    private static final String PATTERN = "yyyy-MM-dd";
    private static final String[] SHORT_MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
            "Aug", "Sep", "Oct", "Nov", "Dec"};
    private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};

    private DateFormatter() {
    }

    public static boolean isValidDate(String text) {
        if (text == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
        // Non-lenient parsing rejects out-of-range fields such as "2021-02-30" instead of rolling
        // them over into March.
        format.setLenient(false);
        try {
            format.parse(text);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /** The date of the text; today when it is not a date. */
    public static Calendar parseCalendar(String text) {
        // Starts at the current time, so a null or invalid text yields now with the current time
        // of day, while a valid text yields midnight of that date.
        Calendar calendar = Calendar.getInstance();
        if (isValidDate(text)) {
            try {
                calendar.setTime(new SimpleDateFormat(PATTERN, Locale.US).parse(text));
            } catch (ParseException ignored) {
                // checked above
            }
        }
        return calendar;
    }

    public static String formatDate(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
    }

    /** The English name of a Calendar.MONTH value, short ("Mar") or in full. */
    public static String getMonthName(int month, boolean isShort) {
        // Index 0 is January; an index outside 0..11, such as Calendar.UNDECIMBER (12), throws
        // ArrayIndexOutOfBoundsException.
        return isShort ? SHORT_MONTHS[month] : MONTHS[month];
    }
}
