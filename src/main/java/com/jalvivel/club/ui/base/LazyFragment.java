/*
 * Abstract fragment that runs lazyLoad once its content view exists and it is visible. Visibility
 * comes either from setUserVisibleHint in a pager or from onHiddenChanged for show and hide.
 * Subclasses supply the view in createContentView and the work in lazyLoad. tryLazyLoad is called
 * after the view is created and each time the fragment becomes visible. It fires at the first
 * moment both hold, and after that only while loaded is true.
 */
package com.jalvivel.club.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LazyFragment extends BaseFragment {

    private boolean viewCreated;
    private boolean loaded;
    private boolean visible;
    /**
     * Cleared by the first lazyLoad and never set back, so isFirstLoad is true only until then.
     */
    private boolean firstLoad = true;

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void lazyLoad();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createContentView(inflater, container, savedInstanceState);
        // Set before tryLazyLoad so a fragment that is already visible loads here, before its view
        // is returned.
        viewCreated = true;
        tryLazyLoad();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Until the view is created again, becoming visible does not trigger lazyLoad.
        viewCreated = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public boolean isContentVisible() {
        return visible;
    }

    public boolean isViewCreated() {
        return viewCreated;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from the superclass rather than using the argument.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    // 视图已创建且可见时，仅在首次或被标记时执行懒加载
    protected void tryLazyLoad() {
        // Needs the view to exist and the fragment to be visible, and either the first load still
        // pending or loaded set. Both flags are cleared before lazyLoad runs.
        if (isViewCreated() && isContentVisible() && (loaded || isFirstLoad())) {
            loaded = false;
            firstLoad = false;
            lazyLoad();
        }
    }

    protected void onInvisible() {
        visible = false;
    }

    protected void onVisible() {
        visible = true;
        tryLazyLoad();
    }


}
