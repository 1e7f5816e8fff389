/*
 * PagerAdapter base that recycles page views by view type. destroyItem parks views tagged with a
 * type in a per-type pool. instantiateItem takes the oldest pooled view of the needed type, or
 * builds one through getItemView and the holder's createView, then binds data through convertData.
 * When the hint view is enabled, getCount reports one extra page past the data, and
 * instantiateItem fills it from getLastHintView. getItemPosition uses the current position, set by
 * AbsViewPagerListener, to decide which pages notifyDataSetChanged rebuilds.
 */
package com.jalvivel.club.common.view.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.jalvivel.club.R;
import com.jalvivel.club.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ViewPager 基类主要是用来处理view的多布类型加载优化
 * @param <T>
 */
public abstract class AbsPageAdapter<T> extends PagerAdapter {
    // 缓存池
    private HashMap<Integer, ArrayList<View>> mRecyclerList = new HashMap<>();
    /**
     * Page last passed to setPrimaryItem, returned by getPrimaryItem.
     */
    private View mCurrentView;

    /**
     * Null until setData is called; getCount treats a null or empty list as zero pages.
     */
    protected ArrayList<T> mList;
    protected final BaseActivity mContext;

    /**
     * 是否开启提示view
     */
    private boolean isOpenHintView = false;

    /**
     * 是否需要整体刷新
     */
    private boolean isNeedAllRefresh = false;
    /**
     * Index of the selected page; getItemPosition compares it against each view's position tag.
     */
    private int mCurrentPosition = 0;

    public AbsPageAdapter(BaseActivity context) {
        mContext = context;
    }

    public void setData(ArrayList<T> list){
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is detached before any pooling, so a reused view never has two parents.
        View view = (View) object;
        container.removeView(view);
        if (object == null) {
            return;
        }

        if (mRecyclerList == null) {
            mRecyclerList = new HashMap<>(5);
        }

        // Only views built by instantiateItem's data branch carry a type tag; the hint view has
        // none, so it is dropped rather than pooled.
        if (view.getTag(R.id.abs_vp_type) == null) {
            // 没有类型标记的视图不缓存
            return;
        }
        int type = (int) view.getTag(R.id.abs_vp_type);
        ArrayList<View> list = mRecyclerList.get(type);
        if (list == null) {
            list = new ArrayList<>();
        }
        // Views are appended here and taken from index 0 in instantiateItem, so the pool hands out
        // its oldest view first.
        list.add(view);
        mRecyclerList.put(type, list);
    }

    @Override
    public int getCount() {
        // With three items and the hint view on, the count is 4 and position 3 is the hint page;
        // an empty list gives 0 even with the hint view on.
        if (mList != null && mList.size() > 0) {
            if (isOpenHintView) {
                return mList.size() + 1;
            } else {
                return mList.size();
            }
        }
        return 0;
    }

    /**
     * 获取当前索引
     *
     * @return 索引值
     */
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * 设置当前索引
     *
     * @param currentPosition : 索引值
     */
    public void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
    }

    /**
     * 记录是否需要整体刷新
     *
     * 当数据变化时，是否需要删除缓存池的所有缓存view
     *
     * @param isNeedAllRefresh : true 重建缓存
     */
    public void setNeedAllRefresh(boolean isNeedAllRefresh) {
        this.isNeedAllRefresh = isNeedAllRefresh;
    }

    /**
     * 设置是否开启提示view
     *
     * @param openHintView : true 开启
     */
    public void setIsOpenHintView(boolean openHintView) {
        isOpenHintView = openHintView;
    }

    /**
     * 数据变化时判断视图是否需要重建
     *
     * @return 位置状态
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Clears the whole pool on every call and asks for every page to be destroyed and rebuilt.
        if (isNeedAllRefresh) {
            mRecyclerList.clear();
            return POSITION_NONE;
        }

        View view = (View) object;
        int position = getCurrentPosition();
        // Views without a position tag, such as the hint view, are always rebuilt.
        if (view.getTag(R.id.main_vp_position) == null) {
            return POSITION_NONE;
        }
        int viewPosition = (int) view.getTag(R.id.main_vp_position);
        // Only the page at the current position is rebuilt; with current position 2, the pages
        // tagged 1 and 3 stay as they are.
        if (position == viewPosition) {
            return POSITION_NONE;
        } else {
            return POSITION_UNCHANGED;
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Positions at or past the data size can only be the extra hint page counted by getCount.
        if (position < mList.size()) {
            int viewType = getChildItemViewType(position);
            T currentData = mList.get(position);
            View currentView = null;

            List<View> views = null;
            // Looks up a pooled view for this type; an empty pool or an empty list for the type
            // falls through to creating a new view.
            if (mRecyclerList.size() > 0) {
                views = mRecyclerList.get(viewType);
                if (views != null && views.size() > 0) {
                    currentView = views.get(0);
                }
            }
            if (currentView == null) {
                AbsPageViewHolder holder = getItemView(viewType);
                currentView = holder.createView(mContext);
                currentView.setTag(R.id.abs_vp_type, viewType);
                // The holder is kept in the default tag, which the reuse branch reads back, so
                // subclasses must not replace that tag with setTag(Object).
                currentView.setTag(holder);
                convertData(holder, currentData, position, viewType);
            } else {
                // Removes the reused view from the pool so it is not handed out twice while
                // attached.
                views.remove(0);
                AbsPageViewHolder holder = (AbsPageViewHolder) currentView.getTag();
                convertData(holder, currentData, position, viewType);
            }
            // The position tag is refreshed on every bind, so getItemPosition compares against the
            // view's current page, not the page it was first built for.
            currentView.setTag(R.id.main_vp_position, position);
            container.addView(currentView);
            return currentView;
        } else {
            // 最后的提示 view
            View hintView = getLastHintView(container);
            // The hint view gets its position in the default tag rather than main_vp_position, so
            // getItemPosition always returns POSITION_NONE for it.
            hintView.setTag(position);
            container.addView(hintView);
            return hintView;
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Tracks the page the ViewPager currently treats as primary.
        mCurrentView = (View) object;
    }

    public View getPrimaryItem() {
        return mCurrentView;
    }

    /**
     * 根据视图类型获得实例
     *
     * @param viewType : 视图类型
     * @return 实例
     */
    public abstract AbsPageViewHolder getItemView(int viewType);

    /**
     * 转化数据，如果需要滑动多 view 类型，通过实现此方法进行
     *
     * @param holder 视图管理类
     * @param data : 数据
     * @param position : 索引
     * @param viewType : 视图类型
     */
    public abstract void convertData(AbsPageViewHolder holder, T data, int position, int viewType);

    /**
     * 通过索引获取视图类型
     *
     * @param position : 索引值
     * @return 视图类型
     */
    public abstract int getChildItemViewType(int position);

    /**
     * 获取最后一个提示view
     *
     * @param container : 容器
     * @return view
     */
    public abstract View getLastHintView(@NonNull ViewGroup container);
}
