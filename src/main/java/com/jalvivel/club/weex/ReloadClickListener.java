/*
 * Reloads the Weex page on click, first turning off immediate notification and emptying the
 * collected beans so beans from the previous render are not kept.
 */
package com.jalvivel.club.weex;

import android.view.View;

class ReloadClickListener implements View.OnClickListener{

    final WXPageLoadUrlActivity activity;

    ReloadClickListener(WXPageLoadUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.isStartNotify = false;
        activity.mWxLoadBeans.clear();
        activity.loadWXByUrl(true);
        activity.startHotRefresh();
    }
}
