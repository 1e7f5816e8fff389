/*
 * Gives a vertical scroll distance for a list laid out by a LinearLayoutManager, with a fixed
 * value once the first row has scrolled past.
 */
package com.jalvivel.club.ui.shake.success;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalvivel.club.common.view.recycleview.WrapRecyclerView;

public class RecyclerScrollOffset {

    /**
     * The result depends only on the first visible row's position and its view's top edge.
     */
    public static int computeScrollOffset(WrapRecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // Any first visible position above 0 returns 1000 at once, so callers see a constant after
        // the top row has left; position 0 or lower falls through.
        if (firstVisibleItemPosition > 0) {
            return 1000;
        }
        if (layoutManager == null) {
            return 0;
        }
        View findViewByPosition = layoutManager.findViewByPosition(firstVisibleItemPosition);
        // No laid-out view for that position yields 0.
        if (findViewByPosition == null) {
            return 0;
        }
        // At position 0 the product is 0, so the result is minus the row's top: a top of -120
        // gives 120, and a top of 0 gives 0.
        return (firstVisibleItemPosition * findViewByPosition.getHeight()) - findViewByPosition.getTop();
    }
}
