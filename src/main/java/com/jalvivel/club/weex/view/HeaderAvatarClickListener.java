/*
 * Turns a tap on the header avatar into an "onAvatarClick" event fired on the stored header
 * component.
 */
package com.jalvivel.club.weex.view;

import android.view.View;

class HeaderAvatarClickListener implements View.OnClickListener {

    final LKHomeHeaderView headerView;

    HeaderAvatarClickListener(LKHomeHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(View v) {
        headerView.fireEvent("onAvatarClick");
    }
}
