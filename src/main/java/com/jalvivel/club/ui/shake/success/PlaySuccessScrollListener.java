/*
 * On every scroll of the success list, measures how far the list has moved with
 * RecyclerScrollOffset and passes that number to PlaySuccessActivity.updateCloseIcon.
 */
package com.jalvivel.club.ui.shake.success;

import androidx.recyclerview.widget.RecyclerView;

class PlaySuccessScrollListener extends RecyclerView.OnScrollListener {
    final PlaySuccessActivity activity;

    PlaySuccessScrollListener(PlaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // State changes only run the base behaviour; all the work happens in onScrolled.
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Measures activity.mRv instead of the recyclerView argument, so the offset always comes
        // from the activity's own list.
        activity.updateCloseIcon(RecyclerScrollOffset.computeScrollOffset(activity.mRv));
    }
}
