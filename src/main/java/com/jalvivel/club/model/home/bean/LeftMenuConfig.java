/*
 * Parses a left-menu entry's type and content. Only when type is "date" does it also derive a
 * validity flag, a month label and a day text formatted with the pattern "dd" from the content.
 */
package com.jalvivel.club.model.home.bean;

import com.jalvivel.club.common.tools.CommonUtils;
import com.jalvivel.club.common.tools.DateFormatter;

import java.util.Calendar;

import org.json.JSONObject;

public final class LeftMenuConfig {
    public String type;
    public String content;
    public boolean isDate;
    public String monthText;
    public String dayText;

    public LeftMenuConfig(JSONObject object) {
        object = CommonUtils.nonNullJson(object);
        type = object.optString("type");
        content = CommonUtils.defaultIfEmpty(object.optString("content"), "");
        // For any other type, isDate stays false and monthText and dayText stay null.
        if ("date".equals(type)) {
            isDate = DateFormatter.isValidDate(content);
            Calendar calendar = DateFormatter.parseCalendar(content);
            // Calendar.MONTH is zero-based, so January arrives as 0. A dot is appended to whatever
            // name is returned, for example a name "Jan" gives "Jan.".
            monthText = String.format("%s%s", DateFormatter.getMonthName(calendar.get(Calendar.MONTH),
                    true), ".");
            dayText = DateFormatter.formatDate(calendar, "dd");
        }
    }
}
