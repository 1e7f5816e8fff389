/*
 * Handles a tap on a row: it first sends the click analytics event through the holder, then opens
 * the item's detail URL in a web view if the holder's context is a BaseActivity.
 */
package com.jalvivel.club.ui.home.category;

import android.view.View;

import com.jalvivel.club.ui.base.BaseActivity;

class CategorySingleClickListener implements View.OnClickListener {
    final CategorySingleHolder holder;

    CategorySingleClickListener(CategorySingleHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.reportClick(holder.adapter, holder.item);
        if (holder.mContext instanceof BaseActivity) {
            ((BaseActivity) holder.mContext).startWebView(holder.item.baseInfo.detailUrl);
        }
    }
}
