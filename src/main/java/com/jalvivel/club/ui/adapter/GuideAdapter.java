/*
 * Pager adapter over three fixed guide images. instantiateItem inflates a page, sizes its image to
 * full width and to the height given by setItemSize, adds the page to the pager and returns the
 * page view itself as the key. isViewFromObject compares that key by identity, and destroyItem
 * removes it.
 */
package com.jalvivel.club.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.ImageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GuideAdapter extends PagerAdapter {

    private final List<Integer>
            guideImages = new ArrayList<Integer>(Arrays.asList(R.drawable.img_guide_one,
            R.drawable.img_guide_two, R.drawable.img_guide_three));
    private Context context;
    private LayoutInflater inflater;
    private int itemHeight;
    private int itemWidth;

    public GuideAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Call this before pages are created; otherwise itemHeight stays 0 and each image gets zero
     * height.
     */
    public void setItemSize(int itemHeight, int itemWidth) {
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return guideImages.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; the page is attached only by the addView call below.
        View view = inflater.inflate(R.layout.item_guide_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.vp_item_iv);
        RelativeLayout.LayoutParams params
                = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                itemHeight);
        imageView.setLayoutParams(params);
        ImageUtils.loadDrawableImage(guideImages.get(position), imageView);
        container.addView(view, 0);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so all
        // pages are rebuilt.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
