/*
 * Row click handler. It always reports the click through the holder, and only when the row has an
 * item and the context is a BaseActivity does it open the item's detail URL in a web view.
 */
package com.jalvivel.club.ui.home.timeline;

import android.view.View;

import com.jalvivel.club.ui.base.BaseActivity;

class TimelineItemClickListener implements View.OnClickListener {
    final TimelineViewHolder holder;

    TimelineItemClickListener(TimelineViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.reportClick(holder.adapter, holder.item);
        if (holder.item != null && holder.mContext instanceof BaseActivity) {
            ((BaseActivity) holder.mContext).startWebView(holder.item.baseInfo.detailUrl);
        }
    }
}
