/*
 * Adapter that shows PrivilegeInfo items in one row layout and builds a CategorySingleHolder for
 * each row; the holder does the binding and click handling, and the adapter also carries the
 * category id that holders read when they report exposure and click events.
 */
package com.jalvivel.club.ui.home.category;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jalvivel.club.R;
import com.jalvivel.club.common.view.recycleview.AbsRecyclerViewAdapter;
import com.jalvivel.club.model.home.bean.PrivilegeInfo;

/**
 *
 * 类清单组件
 *
 */

public class CategorySingleAdapter extends AbsRecyclerViewAdapter<PrivilegeInfo> {


    /**
     * Stays 0 until setCategoryId is called; the fragment sets it right after constructing the
     * adapter, before attaching it to the list.
     */
    private int categoryId;



    public CategorySingleAdapter(Activity context) {
        super(context);
    }


    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    @Override
    @NonNull
    public AbsRecyclerViewAdapter.AbsRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to parent, because the RecyclerView adds it
        // itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_category_content_single, parent, false);
        return new CategorySingleHolder(mContext, view);
    }
}
