/*
 * Forwards each logo tap to AboutUsActivity.onLogoClick, where the three-clicks-in-one-second
 * check is done.
 */
package com.jalvivel.club.ui.aboutus;

import android.view.View;

class LogoClickListener implements View.OnClickListener {


    final AboutUsActivity activity;

    LogoClickListener(final AboutUsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onLogoClick();
    }
}
