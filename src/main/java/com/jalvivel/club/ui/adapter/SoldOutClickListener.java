/*
 * Click handler attached to buy buttons that have no stock left; its onClick is empty.
 */
package com.jalvivel.club.ui.adapter;

import android.view.View;

class SoldOutClickListener implements View.OnClickListener {
    final LimitedGoodsAdapter owner;

    SoldOutClickListener(LimitedGoodsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
