/*
 * Click handler for one row's buy button: it carries the row position and, at click time, forwards
 * to the adapter's listener if one is set.
 */
package com.jalvivel.club.ui.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final int position;
    final LimitedGoodsAdapter owner;

    ItemClickListener(LimitedGoodsAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.itemClickListener != null) {
            this.owner.itemClickListener.onItemClick(v, this.position);
        }
    }
}
