/*
 * Reacts to page selection in the guide pager. It moves the dot highlight, hides the dots on the
 * last image page and closes the guide when the trailing extra page is reached.
 */
package com.jalvivel.club.ui.home.guide;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    
    final GuideActivity activity;
    
    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
        
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }
    
    @Override
    public void onPageSelected(int position) {
        //页面被选中
        
        if (position == activity.pageCount) {
            activity.exitGuide();
            return;
        }
        
        activity.selectPoint(position);
    	
    	
    	// With 3 dots this is page 2, the enter-home page; INVISIBLE keeps the row's space.
    	if (position == activity.pageCount -1) {
    		activity.mVGuidePoints.setVisibility(View.INVISIBLE);
		}else {
			activity.mVGuidePoints.setVisibility(View.VISIBLE);
		}
    }
}
