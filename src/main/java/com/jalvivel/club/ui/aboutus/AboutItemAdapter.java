/*
 * Binds AboutItem entries into row views inside a container. Each row is inflated from
 * item_about_us and shows the item's title. Its click listener sends taps back to the about-us
 * activity.
 */
package com.jalvivel.club.ui.aboutus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.ui.adapter.ContainerListAdapter;
import com.jalvivel.club.ui.base.BaseActivity;

import java.util.List;

class AboutItemAdapter extends ContainerListAdapter<AboutItem> {

    /**
     * Kept apart from the BaseActivity handed to the superclass so that ItemClickListener can
     * reach AboutUsActivity's own methods.
     */
    final AboutUsActivity activity2;

    AboutItemAdapter(AboutUsActivity activity, BaseActivity baseActivity, ViewGroup anchor) {
        super(baseActivity, anchor);
        this.activity2 = activity;
    }

    @Override
    public View createItemView(Context context, ViewGroup anchor) {
        // attachToRoot is false, so the row takes its layout params from the anchor but is not
        // added to it here.
        return LayoutInflater.from(context).inflate(R.layout.item_about_us, anchor, false);
    }

    @Override
    public void bindItemView(int position, ViewGroup viewGroupParent, List<AboutItem> aboutItems) {
        // Finds the row by its index in the parent, so the parent's children must be in the same
        // order as aboutItems.
        View rootView = viewGroupParent.getChildAt(position);
        LinearLayout mLlAboutUsItem = rootView.findViewById(R.id.mLlAboutUsItem);
        TextView mTvAboutMeIntroduce = rootView.findViewById(R.id.mTvAboutMeIntroduce);
        AboutItem item = aboutItems.get(position);
        mTvAboutMeIntroduce.setText(item.title);
        mLlAboutUsItem.setOnClickListener(new ItemClickListener(this, item));
    }
}
