/*
 * Pager of spec pictures, each a FeaturePicItem, shown with its title and an "n/total" counter.
 * The list and start index come from the Intent. onPageSelected refreshes the text for each page,
 * and a tap reported by the adapter closes the screen.
 */
package com.zaltavel.component.jsapi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zaltavel.component.jsapi.R;
import com.zaltavel.component.jsapi.adapter.ProductDetailStandardImgAdapter;
import com.zaltavel.component.jsapi.data.FeaturePicItem;
import com.zaltavel.component.jsapi.listerner.ICustomOnClickListener;
import com.zaltavel.component.tools.TintStateBarUtil;

import java.util.ArrayList;

public class ProductDetailStandardImgActivity extends Activity implements ICustomOnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager mProductStandardImgContain;
    private TextView mTvProductStandardImgTitle, mTvProductStandardImgPageInfo;
    private ArrayList<FeaturePicItem> mFeaturePicItems;
    private int mFeatureDefaultIndex = 0;

    /**
     * Does nothing for a null or empty list. Otherwise index must lie in range; for example, index
     * 1 of 3 shows the second title and "2/3".
     */
    private void setImgInfoText(int index) {
        if (mFeaturePicItems != null && mFeaturePicItems.size() > 0) {
            mTvProductStandardImgTitle.setText(mFeaturePicItems.get(index).title);
            mTvProductStandardImgPageInfo.setText((index + 1) + "/" + mFeaturePicItems.size());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TintStateBarUtil.setStatusBarIconDark(this, false);
        setContentView(R.layout.js_api_layout_product_standard_img);
        mFeaturePicItems = getIntent().getParcelableArrayListExtra("PRODUCT_STANDARD_FULL_SCREEN_VIEWPAGER");
        mFeatureDefaultIndex = getIntent().getIntExtra("PRODUCT_STANDARD_FULL_SCREEN_VIEWPAGER_NUM", 0);
        mProductStandardImgContain = (ViewPager) findViewById(R.id.mProductStandardImgContain);
        mTvProductStandardImgTitle = (TextView) findViewById(R.id.mTvProductStandardImgTitle);
        mTvProductStandardImgPageInfo = (TextView) findViewById(R.id.mTvProductStandardImgPageInfo);
        ProductDetailStandardImgAdapter adapter = new ProductDetailStandardImgAdapter(this, mFeaturePicItems);
        adapter.setOnFullScreenOnClick(this);
        // The listener is added before setCurrentItem, so moving to a non-zero start index calls
        // onPageSelected and replaces the page 0 text set next.
        mProductStandardImgContain.addOnPageChangeListener(this);
        mProductStandardImgContain.setAdapter(adapter);
        setImgInfoText(0);
        // ViewPager clamps an index past the end to the last page. With 5 pictures and index 3,
        // the counter shows "4/5".
        mProductStandardImgContain.setCurrentItem(mFeatureDefaultIndex);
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
        setImgInfoText(position);
    }
}
