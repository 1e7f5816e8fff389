/*
 * Dot tap handler. The tag set in initPoints holds the dot index, which moves the pager and then
 * the highlight; selectPoint ignores an index that is already current.
 */
package com.jalvivel.club.ui.home.guide;

import android.view.View;

class GuidePointClickListener implements View.OnClickListener {
    
    final GuideActivity activity;
    
    GuidePointClickListener(GuideActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        int tag = (int) v.getTag();
        activity.goToPage(tag);
        activity.selectPoint(tag);
    }
}
