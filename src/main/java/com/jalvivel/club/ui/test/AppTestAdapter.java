/*
 * Adapter for the test screen rows. Each row shows an entry's label and status text, and the whole
 * row is wired to the entry's click listener. It keeps the list passed in, so the activity's
 * changes appear on the next notify.
 */
package com.jalvivel.club.ui.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivel.club.R;

import java.util.ArrayList;
import java.util.List;

public class AppTestAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The empty list set here is replaced by the constructor argument.
     */
    private List<TestEntry> items = new ArrayList<>();

    public AppTestAdapter(Context context, List<TestEntry> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.position = position;
        TestEntry item = this.items.get(viewHolder.position);
        // The entry's subtitle fills titleView, and its url status text fills subtitleView.
        viewHolder.titleView.setText(item.subtitle);
        viewHolder.subtitleView.setText(item.url);
        // The divider is hidden only when the list has exactly one row.
        viewHolder.dividerView.setVisibility(items.size() - 1 == 0 ? View.INVISIBLE : View.VISIBLE);
        // On the last row, the divider runs the full width with a height of 1 pixel.
        if (viewHolder.position == this.items.size() - 1) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.dividerView.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.height = 1;
            viewHolder.dividerView.setLayoutParams(layoutParams);
        }
        // Only an entry titled "test" keeps the drawables on its status text.
        if (!"test".equals(item.title)) {
            viewHolder.subtitleView.setCompoundDrawables(null, null, null, null);
        }
        // The listener is set on every bind, so a recycled row always runs the current entry's
        // action.
        viewHolder.itemLayout.setOnClickListener(item.clickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so its params are set here: -1 fills the parent's
        // width and -2 wraps the content's height.
        View child = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_layout, null);
        child.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        return new ItemViewHolder(child);
    }

    /**
     * Holds the row's views, found once when the holder is created.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public int position;
        TextView subtitleView;
        TextView titleView;
        View dividerView;
        LinearLayout itemLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.mTvSettingTitle);
            this.subtitleView = itemView.findViewById(R.id.mTvSettingSubTitle);
            this.dividerView = itemView.findViewById(R.id.mVSettingDivider);
            this.itemLayout = itemView.findViewById(R.id.mLlMyselfItem);
        }
    }
}
