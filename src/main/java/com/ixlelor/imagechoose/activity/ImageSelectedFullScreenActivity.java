/*
 * Full-screen image viewer: it reads an Image list from the launching intent, pages through it
 * with PhotoFullScreenVpAdapter in a CustomViewPager, and keeps a "current/total" counter that
 * onPageSelected updates. A click forwarded by the adapter through onCustomOnClick closes the
 * screen. The visible page is saved under "STATE_POSITION" and restored in onCreate. The header is
 * the default layout unless a FullScreenHeaderCallback present during onCreate supplies its own.
 */
package com.ixlelor.imagechoose.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.viewpager.widget.ViewPager;

import com.ixlelor.imagechoose.R;
import com.ixlelor.imagechoose.bean.Image;
import com.ixlelor.imagechoose.view.CustomClickCallback;
import com.ixlelor.imagechoose.view.CustomViewPager;

import java.util.ArrayList;

/**
 * 用于点击查看大图的activity
 */
public class ImageSelectedFullScreenActivity extends Activity implements ViewPager.OnPageChangeListener, CustomClickCallback {
    /**
     * Page total, cached in onCreate so that onPageSelected can build the counter text without
     * asking the adapter again.
     */
    private TextView numHintView;
    private int count;
    private CustomViewPager viewPager;
    /**
     * Page to open; it stays 0 unless saved state holds an earlier position.
     */
    private int position = 0;
    private RelativeLayout headerContainer;
    private ViewGroup headerView;

    /**
     * Lets a host replace the header and style the status bar; onCreate reads the header choice
     * and setHeaderCallback applies the colours.
     */
    public interface FullScreenHeaderCallback {
        /**
         * 是否系统默认的头部布局
         */
        boolean isUseDefaultHeader();

        /**
         * 获取子类兼容的头部布局
         */
        ViewGroup getHeaderView(ViewGroup headerContainer);

        /**
         * 设置系统状态栏的图色风格
         */
        void setSystemTintStateBar();

        /**
         * 获取系统状态栏的背景色
         */
        @ColorInt
        int getTintStateBarBgColor();
    }

    private FullScreenHeaderCallback headerCallback;

    /**
     * A null callback is stored and nothing else changes; otherwise the window background takes
     * the callback's colour and the callback then styles the status bar itself.
     */
    public void setHeaderCallback(FullScreenHeaderCallback headerCallback) {
        this.headerCallback = headerCallback;
        if (this.headerCallback == null) return;
        getWindow().getDecorView().setBackgroundColor(this.headerCallback.getTintStateBarBgColor());
        this.headerCallback.setSystemTintStateBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_select_full_screen);
        headerContainer = (RelativeLayout) findViewById(R.id.mRlHeaderContainer);
        viewPager = (CustomViewPager) findViewById(R.id.mCbvImgSelectBanner);
        numHintView = (TextView) findViewById(R.id.mTvImgSelectNumHint);
        if (headerCallback != null && !headerCallback.isUseDefaultHeader()) {//实现子类兼容
            headerView = headerCallback.getHeaderView(headerContainer);
            headerContainer.addView(headerView);
        } else {//实现系统默认
            inflateHeader(R.layout.selector_default_header);
        }
        // A missing extra gives a null list, which the adapter counts as zero pages, so the
        // counter then reads 1/0.
        ArrayList<Image> imags = getIntent().getParcelableArrayListExtra("PRODUCT_INTRODUCE_FULL_SCREEN_VIEWPAGER");
        PhotoFullScreenVpAdapter adapter = new PhotoFullScreenVpAdapter(this, imags);
        adapter.setListener(this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        count = viewPager.getAdapter().getCount();
        // The counter always starts at page 1; for example, with 5 images and a restored position
        // of 2, setCurrentItem below fires onPageSelected(2) and the text becomes 3/5.
        numHintView.setText("1/" + count);
        //实例化ViewPage的时候，看看有没有之前点过的position
        if (savedInstanceState != null)
            position = savedInstanceState.getInt("STATE_POSITION");
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onCustomOnClick(boolean isDouble) {
        // The isDouble flag is ignored, so any click the adapter reports closes the viewer.
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pages are counted from zero, so page 0 of 4 shows 1/4.
        numHintView.setText((position + 1) + "/" + count);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the visible page under the key that onCreate reads back.
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }

    /**
     * Clearing the container first means repeated calls never stack headers; inflating with
     * attachToRoot false still gives the view layout params from the container before addView
     * attaches it.
     */
    private void inflateHeader(@LayoutRes int layoutResId) {
        headerContainer.removeAllViews();
        headerView = (ViewGroup) LayoutInflater.from(this).inflate(layoutResId, headerContainer, false);
        headerContainer.addView(headerView);
    }
}
