/*
 * Runs a swipeable intro. ButterKnife binding fills the view fields, then initPager attaches
 * GuidePagerAdapter and GuidePageChangeListener and builds one dot per image page. The pager holds
 * one more page than there are dots. Swiping onto that trailing page, tapping the skip or confirm
 * text, or tapping the last image page each end in exitGuide. Dot taps and page changes both go
 * through selectPoint, which keeps the currentPoint dot disabled as the highlighted one.
 */
package com.jalvivel.club.ui.home.guide;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.jalvivel.club.R;
import com.jalvivel.club.ui.base.BaseActivity;

public class GuideActivity extends BaseActivity {
	
	/**
	 * Package-private so GuideActivity_ViewBinding can assign these fields during
	 * ButterKnife.bind.
	 */
	RelativeLayout mVRootView;
	TextView mGuideActivityIgnore;
	ViewPager mVpGuideSpotImgs;
	TextView mGuideActivitySure;
	LinearLayout mVGuidePoints;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide, false);
		// Must run before initPager, which reads mVpGuideSpotImgs as set by this binding.
		ButterKnife.bind(this);
		setTitleVisibility(false);
		initPager();
	}
	
	private ImageView[] pointViews;
	private int currentPoint;
	/**
	 * Number of dots, one less than the adapter count: with 4 pages it is 3, so index 3 is the
	 * page that exits.
	 */
	int pageCount;
	
	private void initPoints() {
		mVGuidePoints = (LinearLayout) findViewById(R.id.mVGuidePoints);
		pointViews = new ImageView[pageCount];
		for (int i = 0; i < pageCount; i++) {
			pointViews[i] = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_VERTICAL;
			// 指定距离
			params.setMargins(15, 15, 15, 5);
			pointViews[i].setLayoutParams(params);
			pointViews[i].setClickable(true);
			pointViews[i].setBackgroundResource(R.drawable.selector_guide_point);
			pointViews[i].setEnabled(true);
			pointViews[i].setOnClickListener(new GuidePointClickListener(this));
			pointViews[i].setTag(i);// 设置下标
			mVGuidePoints.addView(pointViews[i]);
		}
		currentPoint = 0;
		// Only the selected dot is disabled, and selectPoint moves this flag from dot to dot.
		pointViews[currentPoint].setEnabled(false);
	}
	
	private void initPager() {
		mVpGuideSpotImgs.setOnPageChangeListener(new GuidePageChangeListener(this));
		mVpGuideSpotImgs.setAdapter(new GuidePagerAdapter(this));
		// Set after setAdapter and before initPoints, which sizes pointViews from it.
		pageCount = mVpGuideSpotImgs.getAdapter().getCount() - 1;
		initPoints();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed without calling super, so it cannot leave the guide; other keys go to
		// super.
		return (keyCode == KeyEvent.KEYCODE_BACK) || super.onKeyDown(keyCode, event);
	}
	
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.mGuideActivityIgnore) {
			exitGuide();
		}else if(id == R.id.mGuideActivitySure){
			exitGuide();
		}
	}
	void exitGuide() {
		finishWithoutAnim();
	}
	
	final void goToPage(int position) {
		// Accepts only 0 to pageCount-1, so a dot never targets the trailing page that exits.
		if (position >= 0 && position < pageCount) {
			mVpGuideSpotImgs.setCurrentItem(position);
		}
	}
	
	final void selectPoint(int selectIndex) {
		// Example: moving from 0 to 2 disables dot 2, re-enables dot 0 and sets currentPoint to 2;
		// asking for 2 again does nothing.
		if (selectIndex < 0 || selectIndex > pageCount - 1 || currentPoint == selectIndex) {
			return;
		}
		pointViews[selectIndex].setEnabled(false);
		pointViews[currentPoint].setEnabled(true);
		currentPoint = selectIndex;
	}

}
