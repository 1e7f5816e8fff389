package com.zaltavel.component.jsapi.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zaltavel.component.baseinterface.image.SafeImageLoad;
import com.zaltavel.component.jsapi.listerner.ICustomOnClickListener;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Pages of the full-screen picture viewer: one zoomable picture per URL. A tap on a page is handed
 * to the listener as a single tap.
 */
public class ProductDetailFullScreenVpAdapter extends PagerAdapter {
    private final Activity mActivity;
    private final ArrayList<CharSequence> mImgUrls;
    private ICustomOnClickListener mListener;

    public ProductDetailFullScreenVpAdapter(Activity activity, ArrayList<CharSequence> imgUrls) {
        mActivity = activity;
        mImgUrls = imgUrls;
    }

    public void setOnFullScreenOnClick(ICustomOnClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mImgUrls == null ? 0 : mImgUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(mActivity);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (mListener != null) {
                    mListener.onCustomOnClick(true);
                }
            }
        });
        CharSequence url = mImgUrls.get(position);
        SafeImageLoad.load(url == null ? "" : url.toString(), photoView);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
