/*
 * Fills a plain ViewGroup with one child view per item: setItems grows or shrinks the children to
 * match the item count, then calls bindItemView for every index. New children come from
 * createItemView, which gets the activity as its Context.
 */
package com.jalvivel.club.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalvivel.club.ui.base.BaseActivity;

import java.util.List;

public abstract class ContainerListAdapter<T> {

    private List<T> items;
    private ViewGroup container;
    private BaseActivity activity;

    public ContainerListAdapter(BaseActivity activity1, ViewGroup viewGroup) {
        activity = activity1;
        container = viewGroup;
    }

    public abstract View createItemView(Context context, ViewGroup parent);

    public abstract void bindItemView(int index, ViewGroup parent, List<T> items);

    public void setItems(List<T> items) {
        // Returns with nothing changed when items, container or activity is null, so refresh
        // before any setItems does nothing.
        if (items == null) return;
        if (this.container == null) return;
        if (this.activity == null) return;
        this.items = items;
        int itemsSize = items.size();
        int containerViewSize = this.container.getChildCount();
        // Add or remove child views so the container holds one view per item
        int offset = itemsSize - containerViewSize;
        if (offset > 0) {
            for (int j = 0; j < offset; j++) {
                this.container.addView(createItemView(this.activity, this.container));
            }
        } else {
            if (offset < 0) {
                // Removes from the end: with 2 items and 5 children, indices 4, 3 and 2 go, and
                // the first two views stay for rebinding.
                for (int j = containerViewSize - 1; j >= itemsSize; j--) {
                    this.container.removeViewAt(j);
                }
            }
        }
        for (int i = 0; i < this.items.size(); i++) {
            bindItemView(i, this.container, this.items);
        }
    }

    public void clear() {
        // Only the views go; the stored items stay, so refresh rebuilds the children.
        this.container.removeAllViews();
    }

    public void refresh() {
        setItems(this.items);
    }
}
