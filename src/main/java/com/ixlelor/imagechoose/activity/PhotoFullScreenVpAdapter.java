/*
 * PagerAdapter behind the full-screen viewer. Each page is a new PhotoView created in
 * instantiateItem, loaded through ImageLoader from the Image's path, and removed again in
 * destroyItem. The view itself serves as the page key. Taps are handled by a DoubleTapListener
 * that receives this adapter so it can reach listener.
 */
package com.ixlelor.imagechoose.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.ixlelor.imagechoose.R;
import com.ixlelor.imagechoose.bean.Image;
import com.ixlelor.imagechoose.utils.ImageLoader;
import com.ixlelor.imagechoose.utils.ScreenUtils;
import com.ixlelor.imagechoose.view.CustomClickCallback;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 细节图的PagerAdapter
 */

public class PhotoFullScreenVpAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<Image> images;
    /**
     * Package-visible so DoubleTapListener can use it; it stays null until setListener is called.
     */
    CustomClickCallback listener;

    public PhotoFullScreenVpAdapter(Context context, ArrayList<Image> images) {
        super();
        this.context = context;
        this.images = images;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return images != null ? images.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        photoView.setClickable(true);
        // Each page is a square as wide as the screen; context must be an Activity because it is
        // cast here and for ImageLoader.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth((Activity) context), ScreenUtils.getScreenWidth((Activity) context));
        photoView.setLayoutParams(params);
        photoView.setBackgroundColor(context.getResources().getColor(R.color.black));
        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        photoView.setOnDoubleTapListener(new DoubleTapListener(this));
        ImageLoader.displayImage((Activity) context, images.get(position).path, photoView);
        container.addView(photoView);
        // Returning the view itself lets isViewFromObject use a simple identity check.
        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setListener(CustomClickCallback listener) {
        this.listener = listener;
    }
}
