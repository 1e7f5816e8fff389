/*
 * Click handler for the final image page that leaves the guide through the adapter's activity's
 * exitGuide.
 */
package com.jalvivel.club.ui.home.guide;

import android.view.View;

class GuideEnterClickListener implements View.OnClickListener {
    
    final GuidePagerAdapter adapter;
    
    GuideEnterClickListener(GuidePagerAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        adapter.activity.exitGuide();
    }
}
