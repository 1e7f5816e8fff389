/*
 * Plain data holder for one settings row: public fields with no logic, filled in by whatever
 * builds the list and read by whatever draws it.
 */
package com.jalvivel.club.account.settings;

import com.jalvivel.club.common.view.redpoint.RedPointItem;

/**
 * One row of the settings screen, from the server's settings list or added by the client.
 */
public class SettingItem {
    /** The row's id ("about_us", "update", "clear_cache", ...). */
    public String key;
    /** The page the row opens; empty for rows handled by the client. */
    public String url;
    public String title;
    public String subTitle;
    public String subTitleColor;
    /** Opening the row needs a signed-in user. */
    public boolean needLogin;
    /** The row navigates somewhere, so it shows the arrow. */
    public boolean showIndicator;
    public boolean showNewTip;
    /** The row shows the tip dot. */
    public boolean showTip;
    public boolean hideDivider;
    public boolean showHeadDivider;
    public boolean hidden;
    /**
     * Red-dot state for the row; it stays null unless set, because fields start at their defaults.
     */
    public RedPointItem redPoint;
}
