/*
 * Builds the home screen from three parts: a header, a row of category titles with a sliding
 * indicator, and a pager that holds one child fragment per category. The root view is inflated
 * once and kept, so initViews wires the listeners and sends the first category request only on the
 * first onCreateView. bindHomeData takes a CategoryQueryResult, rebuilds the title row and
 * replaces the pager adapter. Account status changes and a changed header date both call
 * reloadHomeData. onPause reports how long the user stayed, measured from the latest onResume.
 */
package com.jalvivel.club.ui.home;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.jalvivel.club.R;
import com.jalvivel.club.analytics.event.EventBuilder;
import com.jalvivel.club.analytics.event.EventReportManager;
import com.jalvivel.club.common.tools.ColorUtils;
import com.jalvivel.club.common.tools.CommonUtils;
import com.jalvivel.club.common.view.LKTextView;
import com.jalvivel.club.common.view.LoadingHelper;
import com.jalvivel.club.common.view.NestedScrollLinearLayout;
import com.jalvivel.club.common.view.viewpager.AntiFastScrollViewPager;
import com.jalvivel.club.common.view.viewpager.EarthwormIndicatorView;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.core.account.UserInfo;
import com.jalvivel.club.clipboard.CategoryQueryRequest;
import com.jalvivel.club.model.home.bean.HomeCategory;
import com.jalvivel.club.ui.base.BaseFragment;
import com.jalvivel.club.ui.home.timeline.HomeTimelineFragment;
import com.jalvivel.club.ui.view.HomeHeaderView;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.basebizinterface.approuter.RouterItem;
import com.zaltavel.component.netok.BaseEntity;
import com.zaltavel.component.netok.HttpManager;
import com.zaltavel.component.tools.ScreenUtil;
import com.zaltavel.component.tools.Util;

import java.util.ArrayList;

public final class HomePageFragment extends BaseFragment implements AccountManager.LoginListener, AccountManager.AccountStatusListener {

    /**
     * Inflated once and returned again on later onCreateView calls, so the views and the listeners
     * attached in initViews outlive a recreated fragment view.
     */
    private ViewGroup rootView;

    private NestedScrollLinearLayout nestedLayout;

    private HomeHeaderView headerView;

    /**
     * onPause reads its current item, so initViews must have assigned it before the first pause.
     */
    AntiFastScrollViewPager viewPager;

    LoadingHelper loadingHelper;

    LinearLayout categoryContainer;

    EarthwormIndicatorView indicatorView;

    /**
     * Lets onResume skip the header date check on the first resume, because initViews has just
     * requested the data.
     */
    private boolean firstResume = true;

    /**
     * animateIndicator does nothing while this is false.
     */
    boolean canAnimate;

    /**
     * The last non-empty category list that was bound. The tracking methods use it to map a pager
     * index to a categoryId, and it stays null until the first successful bind.
     */
    private ArrayList<HomeCategory> categories;

    private ValueAnimator indicatorAnimator;

    /**
     * Number of title views in categoryContainer. selectTab visits the tags "0" through
     * categoryCount-1.
     */
    private int categoryCount;

    int currentIndex = -1;

    /**
     * Both this and resumeTime are reset on each onResume. trackHomeStay reads this field and
     * trackCategoryStay reads resumeTime.
     */
    private long startTime;

    long resumeTime;

    /**
     * Kept so that the fragments of the previous adapter can be removed before a new adapter
     * replaces it.
     */
    private HomePagerAdapter pagerAdapter;

    /**
     * Finds the views first, because the listeners and updateUserHeader use them. The page
     * listener is added before reloadHomeData so it is already in place when the new adapter is
     * set.
     */
    private void initViews() {
        loadingHelper = rootView.findViewById(R.id.home_page_loading_helper);
        headerView = rootView.findViewById(R.id.v_home_header);
        nestedLayout = rootView.findViewById(R.id.ll_nested);
        categoryContainer = rootView.findViewById(R.id.ll_category_container);
        indicatorView = rootView.findViewById(R.id.v_home_indicator);
        viewPager = rootView.findViewById(R.id.home_pager);

        headerView.setOnAvatarClickListener(new HomePageRetryClickListener(this));
        headerView.setOnPointClickListener(new HomePageSearchClickListener(this));
        loadingHelper.setListener(new HomePageLoadingListener(this));

        final FragmentActivity activity = getActivity();
        headerView.compatStatusBar(activity);
        updateUserHeader(AccountManager.getInstance());

        addPageListener();
        reloadHomeData();
    }

    private void addPageListener() {
        pageChangeListener = new HomePageScrollListener(this);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Shared entry point for onAccountStatusChanged and onResume. Each call sends a fresh request.
     */
    final void reloadHomeData() {
        loadHomeData();
    }

    private void loadHomeData() {
        final CategoryQueryRequest request = new CategoryQueryRequest();
        // Passes lifecycle() along with the callback, so the request is tied to this fragment's
        // lifecycle.
        final BaseEntity entity = new BaseEntity(new HomePageDataCallback(this),
            request, CategoryQueryRequest.CategoryQueryResult.class, lifecycle());
        HttpManager.doScene(entity);
    }

    @Override
    public void onAccountStatusChanged(AccountManager accountManager) {
        reloadHomeData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        setStatusBarDark(true);
        // Inflates the layout only when no root view exists, so the views and pages survive a view
        // recreation without reloading.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_home_page, container, false);
            initViews();
        }
        // Paired with the removals in onDestroy rather than onDestroyView.
        AccountManager.getInstance().addLoginListener(this);
        AccountManager.getInstance().addStatusListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance().removeLoginListener(this);
        AccountManager.getInstance().removeStatusListener(this);
        if (headerView != null) {
            headerView.destroy();
        }
    }

    /**
     * Reports the overall stay and the stay on the visible category. Both end at the current time.
     */
    @Override
    public void onPause() {
        super.onPause();
        trackHomeStay();
        trackCategoryStay(viewPager.getCurrentItem());
    }

    @Override
    public void onResume() {
        super.onResume();
        headerView.onViewResume();
        // A date change on the header means the shown data is stale, so the categories are fetched
        // again.
        if (!firstResume) {
            // 切换回到首页需要检查一下Header的时间信息
            boolean updated = headerView.updateDateInfoIfNeed();
            if (updated) {
                reloadHomeData();
            }
        }
        firstResume = false;
        // Resetting both stamps means each pause reports only the span since the most recent
        // resume.
        startTime = System.currentTimeMillis();
        resumeTime = startTime;
    }

    final void trackHomeClick() {
        EventBuilder builder = EventReportManager.getInstance().newEventBuilder();
        builder.setModule("Home");
        builder.setEventId("A4F2CE44-0BCD-4718-AF7D-897A9231AC4C");
        builder.report();
    }

    /**
     * A user who is not logged in is sent to login, and nothing is reported. If no router item has
     * the key "game_shake", the click is reported but no page opens.
     */
    final void onGameShakeClick() {
        if (!AccountManager.getInstance().isLogin()) {
            startLogin();
            return;
        }
        EventBuilder builder = EventReportManager.getInstance().newEventBuilder();
        builder.setModule("Home");
        builder.setEventId("A6120362-4346-4A71-B13C-3206E23C71B2");
        builder.report();
        RouterItem menu = AppRouterManager.getRouterItemByKey("game_shake");
        if (menu != null) {
            startWebView(menu.mUrl);
        }
    }

    /**
     * An index out of range, or no bound categories, reports nothing. With 3 categories, index 3
     * or -1 is ignored.
     */
    final void trackCategoryClick(final int index) {
        if (!Util.isEmpty(categories)) {
            if (index >= 0 && index < categories.size()) {
                EventBuilder builder = EventReportManager.getInstance().newEventBuilder();
                builder.setModule("HomeLeka");
                builder.setEventId("185548C7-11CB-422A-BEA8-9198F81277DC");
                builder.addExtend("categoryId", categories.get(index).categoryId);
                builder.report();
            }
        }
    }

    /**
     * Uses resumeTime as the start and the current time as the end. The same bounds check as
     * trackCategoryClick applies.
     */
    final void trackCategoryStay(final int index) {
        if (!Util.isEmpty(categories)) {
            if (index >= 0 && index < categories.size()) {
                EventBuilder builder = EventReportManager.getInstance().newEventBuilder();
                builder.setModule("HomeLeka");
                builder.setEventId("1CAFA393-AE58-4E44-BC76-A7589F60F06F");
                builder.addExtend("categoryId", categories.get(index).categoryId);
                builder.addExtend("startTime", resumeTime);
                builder.addExtend("endTime", System.currentTimeMillis());
                builder.report();
            }
        }
    }

    private void trackHomeStay() {
        // 记录用户浏览开始和结束时间
        EventBuilder builder = EventReportManager.getInstance().newEventBuilder();
        builder.setModule("HomeLeka");
        builder.setEventId("18B4F435-6831-4B74-8EF3-30702A64D7BB");
        builder.addExtend("startTime", startTime);
        builder.addExtend("endTime", System.currentTimeMillis());
        builder.report();
    }

    /**
     * Points nested scrolling at the page view tagged by HomeTimelineFragment.getTagName(index),
     * when that view exists. It then recolours the titles by their index tags. Dividers have no
     * tag, and the instanceof check skips anything that is not an LKTextView.
     */
    final void selectTab(final int index) {
        View view = viewPager.findViewWithTag(HomeTimelineFragment.getTagName(index));
        if (view != null) {
            nestedLayout.setNestedScrollChildView(view);
        }
        int colorSelected = ColorUtils.getColorRes(R.color.default_title_text_color);
        int colorUnSelected = ColorUtils.getColorRes(R.color.default_title_text_color_gray);
        for (int i = 0; i < categoryCount; i++) {
            view = categoryContainer.findViewWithTag(String.valueOf(i));
            if (view instanceof LKTextView) {
                LKTextView textView = (LKTextView) view;
                boolean state = i == index;
                textView.setTextColor(state ? colorSelected : colorUnSelected);
                textView.setBold(state);
            }
        }
    }

    /**
     * The title is always set. If the activity is gone or the list is empty, the previous
     * categories, title row and adapter stay as they were. With 3 categories, the row becomes
     * title0, divider, title1, divider, title2, and every view after the first gets a 10dp left
     * margin.
     */
    final void bindHomeData(final CategoryQueryRequest.CategoryQueryResult data) {
        headerView.setTitle(data.title);
        final ArrayList<HomeCategory> categoryList = data.list;
        final FragmentActivity activity = getActivity();
        if (activity != null && !Util.isEmpty(categoryList)) {
            categories = categoryList;
            final int size = categoryList.size();
            categoryCount = size;
            categoryContainer.removeAllViews();
            // Converts dp to pixels for this device. The divider is 0.5dp wide and 10dp tall.
            final int dividerWidth = (int) ScreenUtil.dip2px(activity, 0.5F);
            final int dividerHeight = (int) ScreenUtil.dip2px(activity, 10.0F);
            final int margin = (int) ScreenUtil.dip2px(activity, 10.0F);
            for (int i = 0; i < size; i++) {
                final HomeCategory category = categoryList.get(i);
                final LKTextView titleView = new LKTextView(activity);
                // 标签为分类的下标，切换Tab时据此查找标题
                titleView.setTag(String.valueOf(i));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                titleView.setText(CommonUtils.defaultIfEmpty(category.categoryName, ""));
                titleView.setGravity(Gravity.CENTER);
                titleView.setOnClickListener(new HomeTabClickListener(this, i));
                final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    titleParams.leftMargin = margin;
                }
                categoryContainer.addView(titleView, titleParams);
                // Adds a divider only between titles, so n titles get n-1 dividers.
                if (i != size - 1) {
                    // 标题之间的分隔线
                    final View divider = new View(activity);
                    divider.setBackgroundColor(ColorUtils.getColorRes(R.color.gray_2));
                    final LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(dividerWidth, dividerHeight);
                    dividerParams.leftMargin = margin;
                    categoryContainer.addView(divider, dividerParams);
                }
            }
            // FragmentPagerAdapter looks up existing fragments by a tag built from the pager id
            // and position. Removing the old fragments first keeps the new adapter from
            // reattaching stale pages.
            if (pagerAdapter != null) {
                pagerAdapter.clearFragments();
            }
            pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
            pagerAdapter.setData(categoryList);
            viewPager.setAdapter(pagerAdapter);
            // Posted so that it runs on a later main-thread pass, after the new adapter has been
            // set.
            viewPager.post(new HomePageSelectRunnable(this));
        }
    }

    /**
     * Needs canAnimate and both tagged views. A request that arrives while a move is running is
     * dropped, click tracking included, so taps inside the 150ms run are ignored. For example, a
     * move from left 0 width 40 to left 60 width 50 passes start width 40, width delta 10, start
     * left 0 and left delta 60.
     */
    final void animateIndicator(final int fromIndex, final int toIndex) {
        final View fromView = categoryContainer.findViewWithTag(String.valueOf(fromIndex));
        final View toView = categoryContainer.findViewWithTag(String.valueOf(toIndex));
        if (canAnimate && fromView != null && toView != null) {
            if (indicatorAnimator == null || !indicatorAnimator.isRunning()) {
                trackCategoryClick(toIndex);
                // Created lazily and reused afterwards. Clearing the old listeners ensures that
                // only this move's listeners run.
                if (indicatorAnimator == null) {
                    indicatorAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                    indicatorAnimator.setDuration(150L);
                    indicatorAnimator.setInterpolator(new LinearInterpolator());
                }
                final float fromWidth = fromView.getMeasuredWidth();
                final float fromLeft = fromView.getLeft();
                final float toWidth = toView.getMeasuredWidth();
                final float toLeft = toView.getLeft();
                // Snaps the indicator onto the source title before the animation starts.
                indicatorView.move(fromLeft, fromWidth);
                indicatorAnimator.removeAllUpdateListeners();
                indicatorAnimator.removeAllListeners();
                indicatorAnimator.addUpdateListener(new IndicatorAnimatorUpdateListener(this,
                    fromWidth, toWidth - fromWidth, fromLeft, toLeft - fromLeft));
                indicatorAnimator.addListener(new HomePageMoveListener(this, toLeft, toWidth));
                indicatorAnimator.start();
            }
        }
    }

    /**
     * Shows the star point count when the user is logged in, and a fixed label otherwise. The
     * avatar URL is always set.
     */
    public void updateUserHeader(final AccountManager manager) {
        final UserInfo info = manager.getUserInfo();
        headerView.setAvatarUrl(info.userIconUrl);
        headerView.setPoint(manager.isLogin() ? String.valueOf(info.starPoint) : "乐星");
    }
}
