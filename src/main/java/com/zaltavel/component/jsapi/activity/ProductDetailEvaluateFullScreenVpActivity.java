/*
 * Full-screen pager for a product review's pictures, showing an "n/total" counter, the review's
 * star rating and its comment text, all read from the Intent extras. onCreate binds the views and
 * then calls init, which builds the adapter and fills in the header and footer. A tap reported by
 * the adapter through onCustomOnClick shows or hides the header and footer together, and the back
 * image closes the screen. The current page is written to the saved state.
 */
package com.zaltavel.component.jsapi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zaltavel.component.jsapi.R;
import com.zaltavel.component.jsapi.adapter.ProductDetailEvaluateFullScreenVpAdapter;
import com.zaltavel.component.jsapi.listerner.ICustomOnClickListener;
import com.zaltavel.component.jsapi.utils.EventUtils;
import com.zaltavel.component.tools.SystemBarUtil;
import com.zaltavel.component.tools.TintStateBarUtil;

import java.util.ArrayList;

public class ProductDetailEvaluateFullScreenVpActivity extends Activity implements
        ViewPager.OnPageChangeListener, ICustomOnClickListener, View.OnClickListener {
    private static final String STATE_POSITION = "STATE_POSITION";

    private int totalNum, pagerPosition;
    private ViewPager mCbvEvaluateBanner;
    private TextView mTvEvaluateNumHint, mTvScrEvaluateItemInfo;
    private LinearLayout mLlEvaluateFullScene, mLlEvaluateItemContainer;
    private ImageView mIvEvaluateComeBack;
    private RatingBar mRbScrEvaluateItemStar;
    private View mVFullScreenSpaceView;

    /**
     * Expects onCreate to have bound every view field first; each one is used here.
     */
    private void init() {
        setStatusBarFill(mVFullScreenSpaceView);
        String pdEvaluateStar = getIntent().getStringExtra("PRODUCT_EVALUATE_STAR_COUNT");
        String pdEvaluateInfo = getIntent().getStringExtra("PRODUCT_EVALUATE_COMMENT");
        TintStateBarUtil.setStatusBarTintCompat(this, true);
        TintStateBarUtil.setStatusBarIconDark(this, false);
        ArrayList<CharSequence> imgUrls = getIntent().getCharSequenceArrayListExtra("PRODUCT_INTRODUCE_EVALUATE_FULL_SCREEN_VIEWPAGER");
        pagerPosition = getIntByKey("PRODUCT_INTRODUCE_EVALUATE_FULL_SCREEN_INDEX", 0);
        ProductDetailEvaluateFullScreenVpAdapter adapter = new ProductDetailEvaluateFullScreenVpAdapter(this, imgUrls);
        adapter.setOnFullScreenOnClick(this);
        mCbvEvaluateBanner.setAdapter(adapter);
        mCbvEvaluateBanner.addOnPageChangeListener(this);
        // Must be set before setCurrentItem below, because onPageSelected reads it to build the
        // counter.
        totalNum = mCbvEvaluateBanner.getAdapter().getCount();
        // Fits only page 0. For another start index, setCurrentItem fires onPageSelected and
        // rewrites it, because the listener was added just above. For example, index 2 of 5
        // pictures shows "3/5".
        mTvEvaluateNumHint.setText("1" + "/" + totalNum);
        mCbvEvaluateBanner.setCurrentItem(pagerPosition);
        mLlEvaluateItemContainer.setOnClickListener(this);
        mIvEvaluateComeBack.setOnClickListener(this);
        // Shown when the star extra is not a number. The parse error is then reported through
        // EventUtils and the 4 stays.
        float stars = 4;
                try {
                    stars = Float.valueOf(pdEvaluateStar);
                } catch (NumberFormatException e) {
                    EventUtils.baseErrorMsgUpload(90150002, e, 15);
                }
                // Only updates the bar when the parsed value differs from what it already shows.
                if (mRbScrEvaluateItemStar.getRating() != stars) {
                    mRbScrEvaluateItemStar.setRating(stars);
                }
                mTvScrEvaluateItemInfo.setText(pdEvaluateInfo);
    }

    /**
     * Returns defInt when the Intent has no extras or the key is absent. With no extras and defInt
     * 0, the pager starts on the first picture.
     */
    protected int getIntByKey(String key, int defInt) {
        int position = defInt;
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            position = bundle.getInt(key, defInt);
        }
        return position;
    }

    /**
     * Only the back image finishes. Clicks on the item container, which also lands here, are taken
     * but change nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.mIvEvaluateComeBack){
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TintStateBarUtil.setStatusBarIconDark(this, false);
        setContentView(R.layout.js_api_layout_product_detail_evaluate_full_screen);

        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        // All views are looked up before init() runs, since init and setStatusBarFill read these
        // fields.
        mCbvEvaluateBanner = (ViewPager) findViewById(R.id.mCbvEvaluateBanner);
        mLlEvaluateFullScene = (LinearLayout) findViewById(R.id.mLlEvaluateFullScene);
        mTvEvaluateNumHint = (TextView) findViewById(R.id.mTvEvaluateNumHint);
        mIvEvaluateComeBack = (ImageView) findViewById(R.id.mIvEvaluateComeBack);
        mLlEvaluateItemContainer = (LinearLayout) findViewById(R.id.mLlEvaluateItemContainer);
        mRbScrEvaluateItemStar = (RatingBar) findViewById(R.id.mRbScrEvaluateItemStar);
        mTvScrEvaluateItemInfo = (TextView) findViewById(R.id.mTvScrEvaluateItemInfo);
        mVFullScreenSpaceView = findViewById(R.id.mFullScreenSpaceView);
        init();
    }

    /**
     * The footer's visibility decides the direction, and the header always follows it, so the two
     * stay in step. INVISIBLE keeps their layout space, so the pager does not jump when they hide.
     */
    @Override
    public void onCustomOnClick(boolean isSingleTap) {
        if (mLlEvaluateItemContainer.getVisibility() == View.VISIBLE) {
            mLlEvaluateItemContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.js_api_footer_disappear));
            mLlEvaluateFullScene.setAnimation(AnimationUtils.loadAnimation(this, R.anim.js_api_header_disappear));
            mLlEvaluateItemContainer.setVisibility(View.INVISIBLE);
            mLlEvaluateFullScene.setVisibility(View.INVISIBLE);
        } else {
            mLlEvaluateItemContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.js_api_footer_appear));
            mLlEvaluateFullScene.setAnimation(AnimationUtils.loadAnimation(this, R.anim.js_api_header_appear));
            mLlEvaluateItemContainer.setVisibility(View.VISIBLE);
            mLlEvaluateFullScene.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int pixelsOffset) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position is zero-based, so 0 of 5 pictures shows "1/5".
        mTvEvaluateNumHint.setText((position + 1) + "/" + totalNum);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the page shown now under STATE_POSITION.
        outState.putInt(STATE_POSITION, mCbvEvaluateBanner.getCurrentItem());
    }

    /**
     * 为占据状态栏的空View设置高度
     *
     * @param fullScreenSpaceView 状态栏的空View
     */
    public void setStatusBarFill(View fullScreenSpaceView) {
        // Leaves the spacer untouched when status bar tinting is not supported.
        if (!TintStateBarUtil.isStatusBarTintSupported()) {
            return;
        }
        // Adds the status bar height to the spacer's layout height. For example, 0 plus a 24 px
        // bar gives 24 px. The width becomes MATCH_PARENT.
        int statusNow = SystemBarUtil.getStatusBarHeight(this);
        int barHeight = fullScreenSpaceView.getLayoutParams().height;
        if (fullScreenSpaceView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            // Each branch swaps in fresh params of the parent's type, so the old margins or rules
            // are not carried over. Params of any other type are left as they are.
            fullScreenSpaceView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, barHeight + statusNow));
        } else if (fullScreenSpaceView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            fullScreenSpaceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight + statusNow));
        } else if (fullScreenSpaceView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            fullScreenSpaceView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, barHeight + statusNow));
        }
    }

}
