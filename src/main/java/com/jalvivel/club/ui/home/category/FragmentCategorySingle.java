/*
 * Shows one category's privilege list inside a refresh layout, with a LoadingHelper for the empty
 * and error states. The view is inflated and set up once, then reused by later createContentView
 * calls. setupContent reads the position and category id from the arguments and wires the adapter,
 * the footer spacer and the listeners. loadData sends the page request, and
 * CategorySingleNetCallback writes back into the package fields adapter, offset, mRefreshLayout
 * and mLhCategorySingle, so these must be set up before any response arrives.
 */
package com.jalvivel.club.ui.home.category;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.jalvivel.club.R;
import com.jalvivel.club.common.view.LoadingHelper;
import com.jalvivel.club.common.view.LoadingListener;
import com.jalvivel.club.common.view.recycleview.WrapRecyclerView;
import com.jalvivel.club.common.view.refresh.LKRefreshLayout;
import com.jalvivel.club.clipboard.CenterGoodsRequest;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.ui.base.LazyFragment;
import com.jalvivel.club.ui.home.timeline.HomeTimelineFragment;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;
import com.zaltavel.component.baseinterface.net.UseCacheType;
import com.zaltavel.component.netok.BaseEntity;
import com.zaltavel.component.netok.HttpManager;
import com.zaltavel.component.tools.ScreenUtil;

public class FragmentCategorySingle extends LazyFragment implements LoadingListener {

    WrapRecyclerView mRvCategorySingleContent;
    LoadingHelper mLhCategorySingle;
    LKRefreshLayout mRefreshLayout;

    private View rootView;//缓存Fragment

    private View footerView;//footer占位

    private BaseActivity mActivity;

    CategorySingleAdapter adapter;   //当前列表
    /**
     * Next-page offset taken from the last successful response; only load-more requests send it.
     */
    int offset;
    /**
     * Replaced by the argument in setupContent; Bundle.getInt gives 0, not 20, when arguments
     * exist without this key.
     */
    private int categoryId = 20;
    /**
     * The 150 dp blank footer is created once and then reused, leaving space below the last row.
     */
    private void addFooter() {
        if (footerView == null) {
            footerView = new View(mActivity);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) ScreenUtil.dip2px(mActivity, 150));
            footerView.setLayoutParams(layoutParams);
        }
        mRvCategorySingleContent.addFooterView(footerView);
    }

    private void setupContent() {
        setIsCrtFragmentReport(false);
        int position = 1;
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position");
            categoryId = bundle.getInt("categoryId");
        }
        // The tag name comes from the tab position, which stays 1 when there are no arguments.
        mRvCategorySingleContent.setTag(HomeTimelineFragment.getTagName(position));
        adapter = new CategorySingleAdapter(mActivity);
        adapter.setCategoryId(categoryId);
        mRvCategorySingleContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvCategorySingleContent.setAdapter(adapter);
        addFooter();

        mRefreshLayout.setOnRefreshLoadMoreListener(new CategorySingleRefreshListener(this));

        mLhCategorySingle.setListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        mActivity = (BaseActivity) activity;
    }

    @Override
    public void onRetryClick() {
        loadData(false);
    }

    @Override
    protected void lazyLoad() {
        mLhCategorySingle.loadWithAnim();
    }

    public static FragmentCategorySingle newInstance(int position, int categoryId) {
        FragmentCategorySingle instance = new FragmentCategorySingle();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("categoryId", categoryId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setStatusBarDark(true);
        // Inflation, binding and setup happen only on the first call; later calls reuse the cached
        // view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_category_single, container, false);
            // Binding has to come before setupContent, which uses the bound views.
            ButterKnife.bind(this, rootView);
            setupContent();
        }
        // A cached view may still be attached to an earlier container, and adding a view that
        // already has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * A load-more sends the stored offset and the current item count as hasPullNum; a refresh
     * sends 0 for both.
     */
    final void loadData(boolean isLoadMore) {
        CenterGoodsRequest request = new CenterGoodsRequest();
        request.categoryId = categoryId;
        request.offset = isLoadMore ? offset : 0;
        request.hasPullNum = isLoadMore ? adapter.getItemCount() : 0;
        OnNetCallBack<CenterGoodsRequest.CenterGoodsResult> callBack = new CategorySingleNetCallback(this, isLoadMore);
        BaseEntity<CenterGoodsRequest.CenterGoodsResult> entity = new BaseEntity<>(callBack, request, CenterGoodsRequest.CenterGoodsResult.class, this.lifecycle());
        entity.setUseCacheType(UseCacheType.USE_IF_NO_NET);
        HttpManager.doScene(entity);
    }
}
