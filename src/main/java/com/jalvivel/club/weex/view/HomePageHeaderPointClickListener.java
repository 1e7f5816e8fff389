/*
 * Turns a tap on the page header's point area into an "onPointClick" event fired on the stored
 * page header.
 */
package com.jalvivel.club.weex.view;

import android.view.View;

class HomePageHeaderPointClickListener implements View.OnClickListener {

    final WeexHomePageHeader header;

    HomePageHeaderPointClickListener(WeexHomePageHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        header.fireEvent("onPointClick");
    }
}
