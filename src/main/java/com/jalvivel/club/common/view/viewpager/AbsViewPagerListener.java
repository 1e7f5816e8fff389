/*
 * Page change listener that, when the hint view is enabled, lets the user drag past the last data
 * card toward the extra hint page and then snaps back. onPageScrolled tracks whether a drag from
 * the last card passed a threshold, and onPageScrollStateChanged acts on that once the pager
 * settles. onPageSelected pushes the selected index to an AbsPageAdapter and bounces off the hint
 * page. Subclasses receive scroll offsets through pageScroll and selections through pageSelected.
 * setData must be given the same list as the adapter so the indices line up.
 */
package com.jalvivel.club.common.view.viewpager;

import android.os.Handler;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalvivel.club.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * AbsPageAdapter 的监听器
 *
 */
public abstract class AbsViewPagerListener<T> implements ViewPager.OnPageChangeListener {
    private ArrayList<T> mList = new ArrayList<>();

    /**
     * Last selected index, set in onPageSelected and read when scrolling settles.
     */
    private int currPosition = 0;

    /**
     * 是否可以跳转最后一张提示卡
     */
    private boolean canJump = false;
    /**
     * 是否可以往左滑动
     */
    private boolean canLeft = true;
    /**
     * 是否开启了提示 view
     */
    private boolean isOpenHintView = false;

    private BaseActivity mActivity;

    private ViewPager mViewPager;

    /**
     * 滑动到倒数第二张的百分百触发显示提示卡
     */
    private float mShowHintViewOffsetPercent = 0.35f;

    public AbsViewPagerListener(BaseActivity activity, ViewPager pager) {
        this.mActivity = activity;
        this.mViewPager = pager;
    }

    /**
     * 设置数据，与 AbsPageAdapter.setData 的列表相同
     */
    public void setData(ArrayList<T> list) {
        this.mList = list;
    }

    /**
     * 设置是否开启在倒数第二张时触发提示
     *
     * @param isOpen : true 开启
     */
    public void setIsOpenHintView(boolean isOpen) {
        this.isOpenHintView = isOpen;
    }

    /**
     * 设置倒数第二张卡片触发提示的百分比
     *
     * @param percent : 百分比
     */
    public void setShowHintViewOffsetPercent(float percent) {
        this.mShowHintViewOffsetPercent = percent;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (!isOpenHintView) {
            return;
        }
        if (mList == null) {
            return;
        }
        // Fires only when the last data card is selected, the latest scroll started from it, and
        // the pager is settling after release.
        if (currPosition == mList.size() - 1
                && !canLeft
                && state == ViewPager.SCROLL_STATE_SETTLING) {
            if (canJump) {
                showLastOneHint();
            }
            // Posted so that setCurrentItem runs after this callback returns; it snaps back to the
            // last data card whether or not the hint was shown.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(mList.size() - 1);
                }
            });
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!isOpenHintView) {
            return;
        }
        if (mList == null) {
            return;
        }
        // Position is the left page of the pair being shown, so it equals the last index only
        // while dragging from the last card toward the hint page.
        if (position == mList.size() - 1) {
            // 选中的是最后一张卡片
            if (positionOffset > mShowHintViewOffsetPercent) {
                canJump = true;
            } else if (positionOffset <= mShowHintViewOffsetPercent && positionOffset > 0) {
                canJump = false;
            }
            canLeft = false;
        } else {
            canLeft = true;
        }

        pageScroll(positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        this.currPosition = position;
        if (position < 0) {
            return;
        }

        // 记录当前滑动的索引
        PagerAdapter adapter = mViewPager.getAdapter();
        // The adapter's current position is updated even when the list is empty, because the empty
        // check comes afterwards.
        if (adapter instanceof AbsPageAdapter) {
            ((AbsPageAdapter) adapter).setCurrentPosition(position);
        }

        if (mList == null || mList.size() <= 0) {
            return;
        }

        pageSelected(position);
        // A position equal to the list size is the hint page; pageSelected has already been called
        // for it before the pager is sent back to the last data card.
        if (mList.size() == position && isOpenHintView) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(mList.size() - 1);
                }
            });
        }
    }

    /**
     * 滑动超过阈值时显示最后的提示，默认空实现
     */
    public void showLastOneHint() {
    }

    /**
     * 滑动过程中的监听
     *
     * @param positionOffsetPixels : 偏移量
     */
    public abstract void pageScroll(int positionOffsetPixels);

    /**
     * 页面跳转
     *
     * @param position : 索引
     */
    public abstract void pageSelected(int position);
}
