/*
 * Wraps whatever adapter is set in a private adapter that lays out header views first, the inner
 * rows next and footer views last, with view types for headers and footers at the bottom of the
 * int range. An observer on the inner adapter forwards each change shifted by the header count, so
 * callers keep notifying the inner adapter with its own positions. The header and footer lists are
 * shared by the wrapper and this view, and adding to them notifies the wrapper.
 */
package com.jalvivel.club.common.view.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with header and footer views around its adapter's rows. The adapter keeps its
 * own positions: headers and footers are added by a wrapping adapter, and its changes are passed
 * on with the header offset.
 */
public class WrapRecyclerView extends RecyclerView {

    /**
     * Header i gets view type Integer.MIN_VALUE + i (-2147483648 + i), and footer i gets
     * Integer.MIN_VALUE / 2 + i (-1073741824 + i); the inner adapter's own view types must stay
     * out of both ranges.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private WrapAdapter wrapAdapter;

    public WrapRecyclerView(@NonNull Context context) {
        super(context);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapAdapter != null) {
            // The new header takes the last header slot: with two headers already, it lands at
            // position 2.
            wrapAdapter.notifyItemInserted(headers.size() - 1);
        }
    }

    public void addFooterView(View view) {
        footers.add(view);
        if (wrapAdapter != null) {
            // getItemCount already counts the new footer, so its position is the wrapper's last
            // one.
            wrapAdapter.notifyItemInserted(wrapAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (wrapAdapter != null) {
            // The old inner adapter must stop feeding the discarded wrapper; a null adapter leaves
            // no wrapper at all.
            wrapAdapter.inner.unregisterAdapterDataObserver(wrapAdapter.observer);
        }
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    private final class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            // observer is non-null here, because field initializers run before the constructor
            // body even though the field is declared below.
            inner.registerAdapterDataObserver(observer);
        }

        private final AdapterDataObserver observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + headers.size(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headers.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headers.size(), count);
                }

                // A move is not shifted and passed on; the whole list is refreshed instead.
                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
        };

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return TYPE_HEADER + position;
            }
            // Example: with 2 headers and 5 inner rows, position 8 gives inside 6, past the inner
            // rows, so it is footer 1 with type TYPE_FOOTER + 1.
            int inside = position - headers.size();
            if (inside < inner.getItemCount()) {
                return inner.getItemViewType(inside);
            }
            return TYPE_FOOTER + inside - inner.getItemCount();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
                return new FixedHolder(headers.get(viewType - TYPE_HEADER));
            }
            if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
                return new FixedHolder(footers.get(viewType - TYPE_FOOTER));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (!(holder instanceof FixedHolder)) {
                // Headers and footers have nothing to bind; inner rows get their position minus
                // the header count.
                inner.onBindViewHolder(holder, position - headers.size());
            }
        }
    }

    private static final class FixedHolder extends ViewHolder {
        FixedHolder(View view) {
            super(view);
            // A header or footer with no params of its own fills the width and wraps its height;
            // params already set are kept.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
