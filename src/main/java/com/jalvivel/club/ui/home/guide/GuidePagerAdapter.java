/*
 * Builds every guide page once in the constructor and hands the same views to the pager on demand.
 * Each image page gets a background color sampled from its own drawable. The last image page uses
 * an inflated enter-home layout that exits when clicked. One extra blank page follows it, and
 * GuidePageChangeListener treats selecting that page as leaving the guide.
 */
package com.jalvivel.club.ui.home.guide;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.jalvivel.club.R;

public class GuidePagerAdapter extends PagerAdapter {
    
    //各页面的图片，页面背景色取自图片(10,10)处的像素
    private final int[] pageColors = {
            R.drawable.img_guide_one,
            R.drawable.img_guide_two,
            R.drawable.img_guide_three
    };
    
    private View[] pageViews;
    
    GuideActivity activity;
    
    public GuidePagerAdapter(GuideActivity activity) {
        this.activity = activity;
        pageViews = new View[getCount()];

        for (int i = 0; i < getCount(); i++) {
            if (pageViews[i] != null) continue;
            // Stays 0, fully transparent, for the blank page after the images.
            int color = 0x0000000;
            if (i < pageColors.length) {
                // Each resource must be a bitmap drawable at least 11 pixels wide and high, or the
                // cast or getPixel throws.
                BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(this.activity, pageColors[i]);
                Bitmap image = drawable.getBitmap();
                color = image.getPixel(10, 10);
            }
            if (i == pageColors.length - 1) {
                //最后一张图片页使用进入首页的布局
                View pageView = LayoutInflater.from(this.activity)
                        .inflate(R.layout.layout_guide_enter_home, null, false);
                pageView.setBackgroundColor(color);
                ImageView imageView = (ImageView) pageView.findViewById(R.id.mIvGuideEnterHome);
                loadImage(imageView, pageColors[i]);
                pageView.setOnClickListener(new GuideEnterClickListener(this));
                pageViews[i] = pageView;
            } else if (i < pageColors.length) {
                ImageView imageView = new ImageView(this.activity);
                imageView.setBackgroundColor(color);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                loadImage(imageView, pageColors[i]);
                pageViews[i] = imageView;
            } else {
                pageViews[i] = new View(this.activity);
            }
        }
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Views are only detached, never rebuilt, because instantiateItem re-adds the same
        // instance.
        container.removeView(pageViews[position]);
    }
    
    @Override
    public int getCount() {
        // Example: 3 images give 4 pages, which makes GuideActivity's pageCount 3.
        return pageColors.length + 1;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews[position]);
        return pageViews[position];
    }
    
    private void loadImage(ImageView imageView, int dId) {
        imageView.setImageDrawable(ContextCompat.getDrawable(this.activity, dId));
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so identity is the match.
        return view == object;
    }
}
