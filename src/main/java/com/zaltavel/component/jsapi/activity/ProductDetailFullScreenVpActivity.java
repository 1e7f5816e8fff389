/*
 * Full-screen pager of product pictures whose URLs and start index come from the Intent, with a
 * row of dot indicators under it. onCreate builds the adapter, restores a saved page over the
 * Intent's index, draws the dots and then moves to the page. onPageSelected keeps the dot of the
 * current page disabled. Any tap reported by the adapter closes the screen.
 */
package com.zaltavel.component.jsapi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zaltavel.component.jsapi.R;
import com.zaltavel.component.jsapi.adapter.ProductDetailFullScreenVpAdapter;
import com.zaltavel.component.jsapi.listerner.ICustomOnClickListener;
import com.zaltavel.component.tools.ScreenUtil;
import com.zaltavel.component.tools.TintStateBarUtil;

import java.util.ArrayList;

public class ProductDetailFullScreenVpActivity extends Activity implements ViewPager.OnPageChangeListener, ICustomOnClickListener {
    private static final String STATE_POSITION = "STATE_POSITION";

    private int  totalNum, pagerPosition;
    private ViewPager mCbvBanner;
    private LinearLayout mLlPointContain;
    private RelativeLayout mRlFullScene;
    private RelativeLayout mRlFullScreenContain;
    private ArrayList<CharSequence> mImgUrls;

    /**
     * Clears the old dots first, so a repeat call does not add a second row. With no pictures or
     * just one, no dots are drawn.
     */
    private void initBannerPoint(int fillBannerPointId) {
        mLlPointContain.removeAllViews();
        if (mImgUrls == null || mImgUrls.size() <= 1) {
            return;
        }
        // Each dot is a 6 dp square, spaced 8 dp apart, with all dots sharing one params object.
        int width = (int) (ScreenUtil.dip2px(this, 6));
        int margin = (int) (ScreenUtil.dip2px(this, 8));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        for (int i = 0; i < mImgUrls.size(); i++) {
            View view = new View(this);
            view.setBackgroundResource(fillBannerPointId);
            view.setEnabled(true);
            // The dot for page 0 starts disabled, which is the same state onPageSelected gives the
            // current page.
            if (i != 0) {
                params.leftMargin = margin;
                params.bottomMargin = margin;
            } else {
                view.setEnabled(false);
                params.bottomMargin = margin;
            }
            mLlPointContain.addView(view, params);
        }
    }

    protected int getIntByKey(String key, int defInt) {
        int position = defInt;
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            position = bundle.getInt(key, defInt);
        }
        return position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.js_api_layout_product_detail_full_screen_vp_activity);
        TintStateBarUtil.setStatusBarIconDark(this, false);
        mRlFullScreenContain = (RelativeLayout) findViewById(R.id.mRlFullScreenContain);
        // A color of 0 makes the container fully transparent.
        mRlFullScreenContain.setBackgroundColor(0);
        mCbvBanner = (ViewPager) findViewById(R.id.mCbvBanner);
        mRlFullScene = (RelativeLayout) findViewById(R.id.mRlFullScene);
        mLlPointContain = (LinearLayout) findViewById(R.id.mLlPointContain);
        TintStateBarUtil.setStatusBarIconDark(this, false);
        mImgUrls = getIntent().getCharSequenceArrayListExtra("PRODUCT_INTRODUCE_FULL_SCREEN_VIEWPAGER");
        pagerPosition = getIntByKey("PRODUCT_INTRODUCE_FULL_SCREEN_INDEX", 0);
        ProductDetailFullScreenVpAdapter adapter = new ProductDetailFullScreenVpAdapter(this, mImgUrls);
        adapter.setOnFullScreenOnClick(this);
        mCbvBanner.setAdapter(adapter);
        mCbvBanner.addOnPageChangeListener(this);
        totalNum = mCbvBanner.getAdapter().getCount();

        // Read after the Intent index, so a saved page wins over the Intent's start index on
        // re-creation.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        // The dots must exist before setCurrentItem. A start index other than 0 fires
        // onPageSelected, which moves the disabled state to that dot.
        initBannerPoint(R.drawable.js_api_product_detail_full_screen_point);
        mCbvBanner.setCurrentItem(pagerPosition);
        // Null when no dots were drawn, which happens with one picture or fewer.
        View crtView = mLlPointContain.getChildAt(pagerPosition);
        if(crtView != null){
            crtView.setSelected(true);
        }
    }

    @Override
    public void onCustomOnClick(boolean isSingleTap) {
        finish();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int pixelsOffset) {

    }

    @Override
    public void onPageSelected(int position) {
        // With no pictures there are no dots. Otherwise, position 2 disables dot 2 and enables all
        // the others.
        if (mImgUrls != null && mImgUrls.size() > 0) {
            for (int i = 0; i < mLlPointContain.getChildCount(); i++) {
                View indicator = mLlPointContain.getChildAt(i);
                indicator.setEnabled(position == i ? false : true);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the page shown now, and onCreate reads it back ahead of the Intent index.
        outState.putInt(STATE_POSITION, mCbvBanner.getCurrentItem());
    }

}
