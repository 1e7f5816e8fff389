/*
 * Keeps one private copy of the beans and hands each row's bean, with its position and this
 * adapter, to a holder that binds itself. setData copies the caller's list and redraws everything,
 * while addData appends and announces only the new range; getItemBean reads the same copy.
 */
package com.jalvivel.club.common.view.recycleview;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A RecyclerView adapter over one list of beans, whose holders bind themselves. Subclasses create
 * the holders; {@link #shouldFilterSameData()} lets {@link #addData(ArrayList)} skip beans the
 * list already holds (by equals).
 */
public abstract class AbsRecyclerViewAdapter<T> extends RecyclerView.Adapter<AbsRecyclerViewAdapter.AbsRecyclerViewHolder> {

    protected final Context mContext;
    private final ArrayList<T> items = new ArrayList<>();

    public AbsRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Replaces the list. */
    public void setData(ArrayList<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Appends to the list. */
    public void addData(ArrayList<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Beans added earlier in the loop are also checked by contains, so duplicates inside one
        // batch are dropped too: with [a] held and [a, b, b] given under filtering, only b is
        // added, start is 1 and the inserted range has length 1.
        int start = items.size();
        for (T item : data) {
            if (!shouldFilterSameData() || !items.contains(item)) {
                items.add(item);
            }
        }
        // When filtering drops every bean, the range length is 0.
        notifyItemRangeInserted(start, items.size() - start);
    }

    /** The bean at a position, or null outside the list. */
    public T getItemBean(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    protected boolean shouldFilterSameData() {
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull AbsRecyclerViewHolder holder, int position) {
        holder.bindData(this, position, items.get(position));
    }

    /** A holder that finds its views in {@link #init()} and binds one bean. */
    public abstract static class AbsRecyclerViewHolder<T> extends RecyclerView.ViewHolder {
        public final Context mContext;

        /**
         * init() runs inside this constructor, before a subclass's field initializers and
         * constructor body, so a subclass field with an initializer would overwrite whatever
         * init() stored in it.
         */
        public AbsRecyclerViewHolder(Context context, View itemView) {
            super(itemView);
            this.mContext = context;
            init();
        }

        protected void init() {
        }

        public abstract void bindData(AbsRecyclerViewAdapter adapter, int position, @NonNull T item);
    }
}
