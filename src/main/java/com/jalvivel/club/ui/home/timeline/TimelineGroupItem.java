/*
 * Group bean whose date string fills both text views of the sticky timeline header.
 */
package com.jalvivel.club.ui.home.timeline;

import com.jalvivel.club.common.view.recycleview.GroupItemBean;

public final class TimelineGroupItem extends GroupItemBean {
    public String date;
}
