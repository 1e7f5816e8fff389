package com.zhpan.bannerview.indicator;

/**
 * Stand-in for BannerViewPager 2.x's indicator contract: the banner tells it the page count and the
 * page that is shown.
 */
public interface IIndicator {
    void setPageSize(int pageSize);

    void onPageSelected(int position);
}
