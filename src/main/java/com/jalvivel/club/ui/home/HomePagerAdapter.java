/*
 * Supplies one pager page per category and records each fragment it hands out, so that
 * clearFragments can remove them all from the FragmentManager in one transaction. setData copies
 * the caller's list into the adapter's own list. getItem chooses the page type by categoryId.
 */
package com.jalvivel.club.ui.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.jalvivel.club.model.home.bean.HomeCategory;
import com.jalvivel.club.ui.base.BaseFragment;
import com.jalvivel.club.ui.base.LazyFragment;
import com.jalvivel.club.ui.home.category.FragmentCategorySingle;
import com.jalvivel.club.ui.home.timeline.HomeTimelineFragment;
import com.zaltavel.component.tools.Util;

import java.util.ArrayList;

public final class HomePagerAdapter extends FragmentPagerAdapter {

    private FragmentManager mFragmentManager;

    private ArrayList<HomeCategory> categories;

    private ArrayList<BaseFragment> fragments;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
        // 8 is only an initial capacity, not a limit.
        this.categories = new ArrayList<>(8);
        this.fragments = new ArrayList<>(8);
        mFragmentManager = fm;
    }

    /**
     * 清除所有的缓存页面
     */
    public void clearFragments() {
        // Commits allowing state loss, so clearing also works after state has been saved.
        // executePendingTransactions then runs the removal at once, before a new adapter attaches
        // pages.
        final FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (final BaseFragment fragment : fragments) {
            ft.remove(fragment);
        }
        ft.commitAllowingStateLoss();
        mFragmentManager.executePendingTransactions();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Fragment getItem(final int position) {
        // Id 0 gives a timeline page and any other id gives a single-category page. For example,
        // ids [0, 12] produce a timeline at position 0 and a single-category page at position 1.
        final int categoryId = categories.get(position).categoryId;
        final LazyFragment fragment;
        // 如果是分类就是0，那么就创建Timeline，否则创建单分类的
        if (categoryId == 0) {
            fragment = HomeTimelineFragment.newInstance(position, categoryId);
        } else {
            fragment = FragmentCategorySingle.newInstance(position, categoryId);
        }
        if (!fragments.contains(fragment)) {
            fragments.add(fragment);
        }
        return fragment;
    }

    /**
     * A null or empty source leaves the adapter with zero pages.
     */
    public void setData(final ArrayList<HomeCategory> source) {
        categories.clear();
        if (!Util.isEmpty(source)) {
            categories.addAll(source);
        }
    }
}
