/*
 * Click handler bound to one tab index: it re-selects that tab on the home activity with no
 * sub-tab, and ignores clicks while sidebarKeys is still null.
 */
package com.jalvivel.club.ui.home;

import android.view.View;

class ActivityRetryClickListener implements View.OnClickListener {
    final BaseHomeActivity activity;
    final int index;

    ActivityRetryClickListener(BaseHomeActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.sidebarKeys != null) {
            this.activity.switchTab(this.index, null);
        }
    }
}
