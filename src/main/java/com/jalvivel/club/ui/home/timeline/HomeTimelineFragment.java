/*
 * Shows one category's timeline list with pull-to-refresh and load-more. newInstance puts position
 * and categoryId in the arguments, and createContentView reads them once, builds the list, adapter
 * and listeners, and caches the root view. lazyLoad and the listeners all call loadData, and
 * TimelineNetCallback handles the response. That callback writes nextOffset, adapter data and
 * refresh state back through the package-private fields, and may call loadData again.
 */
package com.jalvivel.club.ui.home.timeline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalvivel.club.R;
import com.jalvivel.club.clipboard.CenterGoodsRequest;
import com.jalvivel.club.common.view.LoadingHelper;
import com.jalvivel.club.common.view.recycleview.WrapRecyclerView;
import com.jalvivel.club.common.view.refresh.LKRefreshLayout;
import com.jalvivel.club.ui.base.LazyFragment;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;
import com.zaltavel.component.netok.BaseEntity;
import com.zaltavel.component.netok.HttpManager;
import com.zaltavel.component.tools.ScreenUtil;

public final class HomeTimelineFragment extends LazyFragment {
    private static final String ARG_POSITION = "position";
    private static final String ARG_CATEGORY_ID = "categoryId";
    private ViewGroup rootView;
    private WrapRecyclerView recyclerView;
    /**
     * Package-private so TimelineNetCallback can update them.
     */
    LKRefreshLayout refreshLayout;
    LoadingHelper loadingHelper;
    TimelineListAdapter adapter;
    private int categoryId;
    /**
     * Offset for the next load-more, taken from the latest successful response.
     */
    int nextOffset;
    private View footerView;

    public static HomeTimelineFragment newInstance(int position, int categoryId ) {
        HomeTimelineFragment fragment = new HomeTimelineFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION,position);
        args.putInt(ARG_CATEGORY_ID,categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsCrtFragmentReport(false);
    }

    @Override
    protected void lazyLoad() {
        loadData(false);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once; later calls return the cached root, so the adapter and listeners
        // are not attached twice.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_home_timeline, container, false);
            refreshLayout = rootView.findViewById(R.id.refresh_layout);
            recyclerView = rootView.findViewById(R.id.rv_timeline);
            loadingHelper = rootView.findViewById(R.id.home_timeline_loading_helper);
            int position = 0;
            Bundle bundle = getArguments();
            // Without arguments, position stays 0 and categoryId keeps its default of 0.
            if (bundle != null) {
                position = bundle.getInt(ARG_POSITION);
                categoryId = bundle.getInt(ARG_CATEGORY_ID);
            }
            // Example: position 2 gives the tag homeNestedScrollChildView-2, the same string
            // getTagName(2) returns.
            recyclerView.setTag(getTagName(position));
            FragmentActivity activity = getActivity();
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            // No item animator, so replacing data does not animate.
            recyclerView.setItemAnimator(null);
            adapter = new TimelineListAdapter(activity);
            adapter.setCategoryId(categoryId);
            recyclerView.setAdapter(adapter);
            addFooterView();

            // pullRefresh / loadMore
            refreshLayout.setOnRefreshLoadMoreListener(new TimelineRefreshListener(this));
            loadingHelper.setListener(new TimelineRetryListener(this));
        }
        return rootView;
    }

    private void addFooterView() {
        // Created once and re-added each time, full width with a height of
        // ScreenUtil.dip2px(mActivity, 150).
        if (footerView == null) {
            footerView = new View(mActivity);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ScreenUtil
                    .dip2px(mActivity, 150));
            footerView.setLayoutParams(layoutParams);
        }
        recyclerView.addFooterView(footerView);
    }

    void loadData(boolean more) {
        // Progress is shown only when the list is empty, so a refresh keeps existing rows visible.
        if (adapter.getItemCount() <= 0) {
            showProgress(false, false);
        }
        CenterGoodsRequest request = new CenterGoodsRequest();
        request.categoryId = categoryId;
        // A reload sends offset 0 and hasPullNum 0. A load-more sends the stored nextOffset and
        // the current item count, so nextOffset 20 with 20 rows shown sends 20 and 20.
        request.offset = more ? nextOffset : 0;
        request.hasPullNum = more ? adapter.getItemCount() : 0;

        // The callback records whether this was a load-more, so the response appends rather than
        // replaces.
        OnNetCallBack<CenterGoodsRequest.CenterGoodsResult> callBack = new TimelineNetCallback(this, more);
        BaseEntity<CenterGoodsRequest.CenterGoodsResult> entity = new BaseEntity<>(
                callBack, request, CenterGoodsRequest.CenterGoodsResult.class, lifecycle()
        );
        HttpManager.doScene(entity);

    }

    public static String getTagName(int position) {
        return String.format("homeNestedScrollChildView-%s", position);
    }

}
