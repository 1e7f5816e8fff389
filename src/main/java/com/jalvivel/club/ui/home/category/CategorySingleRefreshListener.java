/*
 * Connects the fragment's refresh layout to loadData: a requests the next page at the stored
 * offset, and b reloads from offset 0.
 */
package com.jalvivel.club.ui.home.category;

import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.d.d_2;

class CategorySingleRefreshListener implements d_2 {
    final FragmentCategorySingle fragment;

    CategorySingleRefreshListener(FragmentCategorySingle fragment) {
        this.fragment = fragment;
    }

    // 上拉加载更多
    @Override
    public void a(l refreshLayout) {
        fragment.loadData(true);
    }

    // 下拉刷新
    @Override
    public void b(l refreshLayout) {
        fragment.loadData(false);
    }
}
