/*
 * Keeps one lazily made header view and, on every draw pass after the rows, fills it for the group
 * of child 0, measures it to the list's inner width and draws it at the top padding. groupItems is
 * read by adapter position, so it must stay aligned with the adapter; a null entry or a position
 * outside it draws no header.
 */
package com.jalvivel.club.common.view.recycleview;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Draws a header over the top of a list for the group of its first visible row. The groups are
 * given per adapter position; subclasses make the header view and fill it for a group.
 */
public abstract class StickyHeaderItemDecoration<T extends GroupItemBean> extends RecyclerView.ItemDecoration {

    private final List<T> groupItems;
    private View headerView;

    protected StickyHeaderItemDecoration(List<T> groupItems) {
        this.groupItems = groupItems;
    }

    protected abstract void onDrawHeader(T groupItem);

    protected abstract View createHeaderView(LayoutInflater inflater);

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (groupItems == null || parent.getChildCount() == 0) {
            return;
        }
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (position < 0 || position >= groupItems.size() || groupItems.get(position) == null) {
            return;
        }
        if (headerView == null) {
            headerView = createHeaderView(LayoutInflater.from(parent.getContext()));
        }
        onDrawHeader(groupItems.get(position));
        // Example: a list 1080 px wide with 24 px padding on each side gives a header exactly 1032
        // px wide, as tall as its content asks.
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        headerView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        headerView.layout(0, 0, width, headerView.getMeasuredHeight());
        // save and restore keep the translate from moving anything drawn after the header.
        canvas.save();
        canvas.translate(parent.getPaddingLeft(), parent.getPaddingTop());
        headerView.draw(canvas);
        canvas.restore();
    }
}
