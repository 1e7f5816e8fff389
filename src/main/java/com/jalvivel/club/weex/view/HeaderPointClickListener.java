/*
 * Turns a tap on the header point area into an "onPointClick" event fired on the stored header
 * component.
 */
package com.jalvivel.club.weex.view;

import android.view.View;

class HeaderPointClickListener implements View.OnClickListener {

    final LKHomeHeaderView headerView;

    HeaderPointClickListener(LKHomeHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(View v) {
        headerView.fireEvent("onPointClick");
    }
}
