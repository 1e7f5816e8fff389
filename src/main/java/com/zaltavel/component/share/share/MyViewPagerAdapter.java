/*
 * PagerAdapter that shows a list of GridLayout pages in a ViewPager. Each page object is the
 * GridLayout itself, and setViews swaps the whole list and triggers a refresh.
 */
package com.zaltavel.component.share.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {

    private List<GridLayout> mLists;

    public MyViewPagerAdapter(Context context, List<GridLayout> list) {

        this.mLists = list;
    }

    @Override
    public int getCount() {

        return mLists.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // After setViews, a page still in the new list reports its new index. A page that is no
        // longer there returns POSITION_NONE, so the ViewPager destroys it.
        int index = mLists.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // This works because instantiateItem returns the page view itself as its key object.
        return view == object;
    }

    /**
     * This overload receives a plain View, casts it to ViewPager and appends the page at the end.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(mLists.get(position));
        return mLists.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * This overload inserts the page at child index 0 instead of appending it.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        //把当前页添加到容器中去
        container.addView(mLists.get(position),0);

        return mLists.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 移除容器指定的位置上的View
        container.removeView((View) object);
    }

    /**
     * 更新View
     * @param list lists
     */
    public void setViews(List<GridLayout> list) {

        mLists = list;
        // notifyDataSetChanged makes the ViewPager call getCount and getItemPosition again against
        // the new list.
        notifyDataSetChanged();
    }
}
