/*
 * Sticky header decoration for the timeline. createHeaderView inflates header_home_timeline and
 * keeps its two text views, and onDrawHeader then writes the group's date into both.
 */
package com.jalvivel.club.ui.home.timeline;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.common.view.recycleview.StickyHeaderItemDecoration;

public final class TimelineStickyHeaderItemDecoration extends StickyHeaderItemDecoration<TimelineGroupItem> {
    
    private TextView monthView;
    private TextView dayView;

    @Override
    protected void onDrawHeader(TimelineGroupItem groupItem) {
        // createHeaderView must have run first; a null date is shown as the text null.
        monthView.setText(String.valueOf(groupItem.date));
        dayView.setText(String.valueOf(groupItem.date));
    }

    @Override
    protected View createHeaderView(LayoutInflater inflater) {
        View headerView = inflater.inflate(R.layout.header_home_timeline, null);
        monthView = headerView.findViewById(R.id.tv_month);
        dayView = headerView.findViewById(R.id.tv_day_of_month);
        return headerView;
    }

    protected TimelineStickyHeaderItemDecoration() {
        super(null);
    }
}
