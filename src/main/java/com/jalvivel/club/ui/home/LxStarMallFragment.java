/*
 * Drives the star mall home screen: it builds the view once, loads the aggregated home data and
 * binds it into a balance header, an ad banner, a horizontal limited goods row and a two-column
 * rights goods grid with type and price tabs. Requests go through HttpManager.doScene with
 * callback objects from this package. bindStarData, replaceRightsGoods and appendRightsGoods are
 * the package entry points that put results on screen. Listener classes in this package read and
 * write shared fields directly. requestStarHome clears the two tag ids, bindRightsGoods seeds them
 * from the first tag of each list, and tab clicks replace them.
 */
package com.jalvivel.club.ui.home;

import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalvivel.club.R;
import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.AppUtils;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.SharedPrefsHelper;
import com.jalvivel.club.common.view.LoadingHelper;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.clipboard.PointsQueryRequest;
import com.jalvivel.club.clipboard.StarAggregationRequest;
import com.jalvivel.club.clipboard.StarGoodsListRequest;
import com.jalvivel.club.clipboard.UserInfoRequest;
import com.jalvivel.club.model.home.bean.LxStarAdvBean;
import com.jalvivel.club.model.home.bean.LxStarBean;
import com.jalvivel.club.model.home.bean.LxStarGoodsModule;
import com.jalvivel.club.model.home.bean.PointsBean;
import com.jalvivel.club.ui.adapter.LimitedGoodsAdapter;
import com.jalvivel.club.ui.adapter.RightsGoodsAdapter;
import com.jalvivel.club.ui.base.BaseFragment;
import com.jalvivel.club.ui.view.StarGridView;
import com.jalvivel.club.ui.view.StarTabView;
import com.jalvivel.club.ui.view.dialog.LxStarGuideDialog;
import com.jalvivel.club.ui.view.dialog.NewerWelfareDialog;
import com.jalvivel.club.ui.view.dialog.SecondConfirmDialog;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.basebizinterface.approuter.RouterItem;
import com.zaltavel.component.netok.BaseEntity;
import com.zaltavel.component.netok.HttpManager;
import com.zaltavel.component.tools.SystemBarUtil;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.indicator.IIndicator;

import java.util.List;

/**
 * 描述：去星星
 */
public final class LxStarMallFragment extends BaseFragment implements View.OnClickListener, AccountManager.LoginListener, AccountManager.AccountStatusListener {
    /**
     * Inflated only once. When onCreateView runs again it returns the same view, so initViews and
     * its first home request do not repeat.
     */
    private ViewGroup rootView;
    private LinearLayout titleLayout;
    private LinearLayout amountLayout;
    TextView amountText;
    private TextView outTimeText;
    private TextView shakeText;
    /**
     * Starts true, but onCreateView overwrites it from the "is_guide" preference. A stored false
     * opens the guide dialog, which then stores true.
     */
    private boolean guideShown = true;

    LoadingHelper loadingHelper;
    private BannerViewPager<LxStarAdvBean, BannerAdvHolder> bannerViewPager;
    PullToRefreshScrollView refreshScrollView;
    private RelativeLayout limitedParentLayout;
    //权益商品区的title
    private LinearLayout rightsTitleLayout;
    private StarGridView limitedGridView;
    private StarGridView rightsGridView;
    private TextView limitedTitleText;
    private TextView limitedDesText;

    private TextView rightsTitleText;
    private TextView rightsDesText;
    private TextView footerText;

    //是否显示加载更多
    boolean hasNextPage = false;
    /**
     * Set true by loadMoreGoods before its request. ScrollToBottomListener starts no new page
     * while it is true.
     */
    boolean loadingMore = false;
    /** New-user welfare not received yet: the welfare dialog is due. */
    boolean pendingTabRequest = false;
    /** The expiring-points warning was shown. */
    private boolean pointExpireWarned;
    //记录权益商品分类
    String typeTagValueId;
    //记录权益商品价格分类
    String priceTagValueId;
    //星星主页数据
    private LxStarBean starBean;
    //权益商品分类
    StarTabView classTabView;
    //权益商品吸顶分类
    StarTabView coverTabView;
    //当前fragment是否显示
    private boolean visibleToUser = true;
    //新人福利的对话框
    NewerWelfareDialog newerWelfareDialog;
    private SecondConfirmDialog secondConfirmDialog;
    LxStarGuideDialog guideDialog;

    /**
     * Must be non-null before showNewerWelfareDialog runs, since that method reads its receive
     * points.
     */
    PointsBean pointsBean;
    /**
     * Rights module last bound by bindRightsGoods, and null until one is bound. Its module id
     * scopes the tab and paging requests.
     */
    LxStarGoodsModule currentGoodsModule;

    /**
     * Created on the first non-empty rights bind. replaceRightsGoods and appendRightsGoods use it,
     * and its item count serves as the paging offset.
     */
    RightsGoodsAdapter rightsAdapter;
    List<LxStarGoodsModule.StarGoodsBean> rightsGoodsList;

    /**
     * Read by initViews for the title margin and by replaceRightsGoods for the scroll target.
     */
    int statusBarHeight;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        setStatusBarDark(true);
        // Must be set before initViews below, which uses it as the title's top margin.
        statusBarHeight = SystemBarUtil.getStatusBarHeight(getContext());

        // On later calls the existing view is returned as it is, so its bound data and adapters
        // are kept.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_lexing_layout, container, false);
            initViews();
        }
        // Removed again in onDestroy. While registered, an account status change reloads the home
        // data through onAccountStatusChanged.
        AccountManager.getInstance().addLoginListener(this);
        AccountManager.getInstance().addStatusListener(this);

        guideShown = SharedPrefsHelper.getInstance(getContext()).getBoolean("is_guide");
        if (!guideShown) {
            showGuideDialog();
        }

        // A freshly created view counts as shown. onResume reads this flag before asking for the
        // welfare points.
        visibleToUser = true;
        // Logged-out users get no welfare or star-count request here, whereas onHiddenChanged and
        // onResume request welfare without checking login.
        if (AccountManager.getInstance().isLoggedIn()) {
            //请求弹窗提示新人礼包
            requestNewerWelfare();
            //请求用户星星
            requestAccountStar();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance().removeLoginListener(this);
        AccountManager.getInstance().removeStatusListener(this);
    }

    @Override
    public void onAccountStatusChanged(AccountManager accountManager) {
        // requestStarHome also clears both tag ids, so any tab filter is dropped when the account
        // status changes.
        requestStarHome();
    }

    @Override
    public void onClick(View view) {
        if (!isClickEnable()) {
            return;
        }
        int id = view.getId();
        // Reports the click first. A logged-in user opens the shake route, while a logged-out user
        // opens the login route carrying the shake URL as its return target. If a needed route is
        // missing, nothing opens.
        if (id == R.id.shake_tv) {
            StatisticEventBean eventBean = new StatisticEventBean();
            eventBean.setEventId("E8EBE5E2-9AB8-4C56-83A0-430A4EEF4792");
            EventTracker.reportClick(getContext(), "StarMall", eventBean, true, true);
            RouterItem shakeItem = AppRouterManager.getRouterItemByKey("game_shake");
            if (AccountManager.getInstance().isLoggedIn()) {
                if (shakeItem != null) {
                    startWebView(shakeItem.mUrl);
                }
            } else {
                //未登录时先登录，登录后跳转到摇一摇
                RouterItem loginItem = AppRouterManager.getRouterItemByKey("login");
                if (loginItem != null && shakeItem != null) {
                    // Uri.encode escapes reserved characters, so a shake URL such as "s?a=1"
                    // becomes "s%3Fa%3D1" and stays a single query value.
                    startWebView(loginItem.mUrl + "?url=" + Uri.encode(shakeItem.mUrl));
                }
            }
        } else if (id == R.id.star_amount_lly) {
            RouterItem pointsItem = AppRouterManager.getRouterItemByKey("points_center");
            if (AccountManager.getInstance().isLoggedIn()) {
                StatisticEventBean eventBean = new StatisticEventBean();
                eventBean.setEventId("10EC1DBC-3310-438E-847A-0B8CD6D7386D");
                EventTracker.reportClick(getContext(), "StarMall", eventBean, true, true);
                if (pointsItem != null) {
                    startWebView(pointsItem.mUrl);
                }
            } else {
                StatisticEventBean eventBean = new StatisticEventBean();
                eventBean.setEventId("10FC464E-DC01-42E4-82AD-90A6DA4F3EC0");
                EventTracker.reportClick(getContext(), "StarMall", eventBean, true, true);
                RouterItem loginItem = AppRouterManager.getRouterItemByKey("login");
                if (loginItem != null) {
                    startWebView(loginItem.mUrl);
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Kept in step with the hidden state, so onResume does not request welfare for a hidden
        // fragment.
        visibleToUser = !hidden;
        // Once the welfare dialog has popped, setPopedNewWelfare(true) stops these repeat requests
        // app-wide.
        if (!hidden && !BaseApp.getInstance().isPopedNewWelfare()) {
            requestNewerWelfare();
        }
        if (AccountManager.getInstance().isLoggedIn() && !hidden) {
            requestAccountStar();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerViewPager != null) {
            bannerViewPager.c();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerViewPager != null) {
            bannerViewPager.b();
        }
        // Makes the same welfare and star-count requests as onHiddenChanged, gated on
        // visibleToUser so a hidden fragment skips the welfare query.
        if (visibleToUser && !BaseApp.getInstance().isPopedNewWelfare()) {
            requestNewerWelfare();
        }
        if (AccountManager.getInstance().isLoggedIn()) {
            requestAccountStar();
        }
    }

    private void showGuideDialog() {
        // getActivity() must be non-null here. A destroyed activity skips the dialog.
        if (getActivity().isDestroyed()) {
            return;
        }
        guideDialog = new LxStarGuideDialog(getContext(), new StarGuideDialogListener(this));
        guideDialog.show();
        // Stored right after show, so later onCreateView calls read true and skip the guide.
        SharedPrefsHelper.getInstance(getContext()).putBoolean("is_guide", true);
    }

    private void initViews() {
        titleLayout = (LinearLayout) rootView.findViewById(R.id.lx_star_title_lly);
        amountLayout = (LinearLayout) rootView.findViewById(R.id.star_amount_lly);
        amountLayout.setOnClickListener(this);
        amountText = (TextView) rootView.findViewById(R.id.star_amount_tv);
        outTimeText = (TextView) rootView.findViewById(R.id.star_out_time_tv);
        shakeText = (TextView) rootView.findViewById(R.id.shake_tv);
        shakeText.setOnClickListener(this);
        loadingHelper = (LoadingHelper) rootView.findViewById(R.id.lx_star_home_loading_helper);
        // Retry re-runs requestStarHome through LoadingRetryListener.
        loadingHelper.setListener(new LoadingRetryListener(this));

        refreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pull_to_refresh_scv);
        refreshScrollView.setPullToRefreshOverScrollEnabled(false);
        // Only pull-from-start refreshes. Further rights pages come from the scroll-to-bottom
        // listener instead.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshScrollView.setOnRefreshListener(new PullRefreshListener(this));
        refreshScrollView.setOnScrollToBottomLintener(new ScrollToBottomListener(this));
        bannerViewPager = (BannerViewPager) rootView.findViewById(R.id.banner_view);

        limitedParentLayout = (RelativeLayout) rootView.findViewById(R.id.star_limited_parent_rly);
        rightsTitleLayout = (LinearLayout)rootView.findViewById(R.id.star_rights_title_lly);


        limitedTitleText = (TextView) rootView.findViewById(R.id.star_limited_title_tv);
        limitedDesText = (TextView) rootView.findViewById(R.id.star_limited_des_tv);
        limitedGridView = (StarGridView) rootView.findViewById(R.id.star_limited_gv);
        rightsGridView = (StarGridView) rootView.findViewById(R.id.star_rights_gv);
        footerText = (TextView) rootView.findViewById(R.id.footer_view_tv);

        rightsTitleText = (TextView) rootView.findViewById(R.id.star_rights_title_tv);
        rightsDesText = (TextView) rootView.findViewById(R.id.star_rights_des_tv);

        classTabView = (StarTabView) rootView.findViewById(R.id.tab_class_stv);
        coverTabView = (StarTabView) rootView.findViewById(R.id.tab_class_cover_stv);

        //权益商品区的分类
        classTabView.setOnTabClassClickListener(new TabClassClickListener(this));

        //权益商品区的吸顶分类
        coverTabView.setOnTabClassClickListener(new StarMallTabClickListener(this));

        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
        // Moves the title down by the status bar height.
        titleParams.setMargins(0, statusBarHeight, 0, 0);
        titleLayout.setLayoutParams(titleParams);

        // Progress is shown before the first home request, which runs only on this first build.
        showProgress();

        //去星星商城主页的网络请求
        requestStarHome();
    }

    /**
     * 请求去星星商城的主页信息
     */
    final void requestStarHome() {
        //清除标签v_id
        typeTagValueId = null;
        priceTagValueId = null;
        // Tied to lifecycle(), and the result goes to StarMallInfoCallback.
        StarAggregationRequest queryScene = new StarAggregationRequest();
        HttpManager.doScene(new BaseEntity(new StarMallInfoCallback(this), queryScene,
                StarAggregationRequest.StarAggregationResult.class, lifecycle()));
    }

    /**
     * 将两个分类TabView恢复为初始状态
     */
    final void resetTabs() {
        classTabView.resetTab();
        coverTabView.resetTab();
    }

    /**
     * 新人福利弹窗
     */
    final void showNewerWelfareDialog() {
        if (getActivity().isDestroyed()) {
            return;
        }

        // Builds a new dialog only when none is showing, so repeated welfare responses do not
        // stack dialogs. Marking the welfare as popped app-wide stops onResume and onHiddenChanged
        // from asking again.
        if (newerWelfareDialog == null || !newerWelfareDialog.isShowing()) {
            newerWelfareDialog = new NewerWelfareDialog(getContext(), new NewerWelfareDialogListener(this));
            newerWelfareDialog.show();
            newerWelfareDialog.setData(pointsBean.getReceivePoint());
            BaseApp.getInstance().setPopedNewWelfare(true);

            StatisticEventBean eventBean = new StatisticEventBean();
            eventBean.setEventId("0C724E51-85A1-41A9-A8B2-90CD520AE2D0");
            EventTracker.reportClick(getContext(), "StarMall", eventBean, true, true);
        }
    }

    /**
     * 新人福利的二次确认弹窗
     */
    final void showSecondConfirmDialog() {
        if (getActivity().isDestroyed()) {
            return;
        }
        if (secondConfirmDialog == null || !secondConfirmDialog.isShowing()) {
            secondConfirmDialog = new SecondConfirmDialog(getContext(), new WelfareConfirmListener(this));
            secondConfirmDialog.show();
        }
    }

    /**
     * 请求新人福利的积分信息
     */
    private void requestNewerWelfare() {
        PointsQueryRequest request = new PointsQueryRequest();
        HttpManager.doScene(new BaseEntity(new StarMallPointsCallback(this), request,
                PointsQueryRequest.PointsQueryResult.class, lifecycle()));
    }

    /**
     * 请求用户信息，获取剩余星星数量
     */
    public void requestAccountStar() {
        UserInfoRequest request = new UserInfoRequest();
        // Passes null rather than lifecycle(), unlike the other requests in this class.
        HttpManager.doScene(new BaseEntity(new StarMallUserCallback(this), request, UserInfoRequest.UserInfoResult.class, null));
    }

    /**
     * Static entry points that forward a loaded result to the given fragment's bind methods.
     */
    static void onStarDataLoaded(LxStarMallFragment fragment, LxStarBean starBean) {
        fragment.bindStarData(starBean);
    }

    static void onMoreGoodsLoaded(LxStarMallFragment fragment, LxStarGoodsModule goodsModule) {
        fragment.appendRightsGoods(goodsModule);
    }

    /**
     * 请求更多的商品
     *  @param moduleId        //表示需要加载更多商品的分类
     * @param offset          //偏移量（已加载的商品数量）
     * @param queryTagValueId 分类集合
     */
    final void loadMoreGoods(String moduleId, int offset, List<String> queryTagValueId) {
        // Set before sending, so scroll-to-bottom events that arrive meanwhile do not request the
        // same page twice.
        loadingMore = true;
        StarGoodsListRequest queryScene = new StarGoodsListRequest();
        queryScene.offset = offset;
        queryScene.moduleId = moduleId;
        queryScene.queryTagValueList = queryTagValueId;
        HttpManager.doScene(new BaseEntity(new StarGoodsCallback(this), queryScene,
                StarGoodsListRequest.StarGoodsListResult.class, lifecycle()));
    }

    /**
     * Sends the same query as loadMoreGoods, but the result goes to StarGoodsRefreshCallback and
     * loadingMore is left untouched. Tab clicks call it with offset 0 to fetch a fresh first page.
     */
    final void requestGoodsPage(String moduleId, int offset, List<String> queryTagValueId) {
        StarGoodsListRequest queryScene = new StarGoodsListRequest();
        queryScene.offset = offset;
        queryScene.moduleId = moduleId;
        queryScene.queryTagValueList = queryTagValueId;
        HttpManager.doScene(new BaseEntity(new StarGoodsRefreshCallback(this), queryScene,
                StarGoodsListRequest.StarGoodsListResult.class, lifecycle()));
    }

    /**
     * Keeps the bean for checkAndWarnPointExpire. When logged in, the star count shows at 32sp
     * only when non-empty, and otherwise the old text stays. When logged out, a fixed hint shows
     * at 16sp.
     */
    final void bindStarData(LxStarBean starBean) {
        this.starBean = starBean;
        if (AccountManager.getInstance().isLoggedIn()) {
            if (EmptyUtils.isNotEmpty(this.starBean.getAccountStarNum())) {
                amountText.setText(this.starBean.getAccountStarNum());
                amountText.setTextSize(32);
            }
        } else {
            amountText.setText(getString(R.string.str_star_not_login_des));
            amountText.setTextSize(16);
        }
        titleLayout.setVisibility(View.VISIBLE);
        // A missing or "0" expiring count shows the notice text if there is one. Otherwise the
        // format string takes the count and the expiry value in that order, for example "50" and
        // its timestamp, and the line hides when there is no timestamp.
        if (EmptyUtils.isEmpty2(this.starBean.getExpiringStarNum()) || "0".equals(this.starBean.getExpiringStarNum())) {
            //有文案时，展示文案, 无文案就不展示文案
            if (EmptyUtils.isNotEmpty(this.starBean.getNotice())) {
                outTimeText.setText(this.starBean.getNotice());
                outTimeText.setVisibility(View.VISIBLE);
            } else {
                outTimeText.setVisibility(View.GONE);
            }
        } else {
            //即将过期的星星数量和过期时间
            String time = getResources().getString(R.string.str_star_out_time_des);
            if (EmptyUtils.isNotEmpty(starBean.getExpireTimestamp())) {
                time = String.format(time, starBean.getExpiringStarNum(), starBean.getExpireTimestamp());
                outTimeText.setText(time);
                outTimeText.setVisibility(View.VISIBLE);
            } else {
                outTimeText.setVisibility(View.GONE);
            }
        }
        // Banner, limited and rights sections are bound in turn, and each hides itself when its
        // data is empty.
        bindBanner(this.starBean.getStarAdvBeanList());

        bindLimitedGoods(this.starBean.getStarLimitedGoodsModule());

        bindRightsGoods(this.starBean.getStarRightsGoodsModule());

    }

    /**
     * Warns once, with a toast, a signed-in user whose points expire soon (an expiring count
     * above 0 with its date).
     */
    final void checkAndWarnPointExpire() {
        // Returns early when already warned, before any home data exists, when logged out, or when
        // the expiring count is empty or "0" or has no timestamp. For a count of "50" with a
        // timestamp, the toast shows the same text as the expiry line.
        if (pointExpireWarned || starBean == null || !AccountManager.getInstance().isLoggedIn()
                || EmptyUtils.isEmpty2(starBean.getExpiringStarNum()) || "0".equals(starBean.getExpiringStarNum())
                || EmptyUtils.isEmpty2(starBean.getExpireTimestamp())) {
            return;
        }
        // Set before the toast, so a fragment instance warns at most once.
        pointExpireWarned = true;
        toastShort(String.format(getString(R.string.str_star_out_time_des),
                starBean.getExpiringStarNum(), starBean.getExpireTimestamp()));
    }

    private void bindBanner(List<LxStarAdvBean> advList) {
        if (EmptyUtils.isEmpty2(advList)) {
            bannerViewPager.setVisibility(View.GONE);
            return;
        }
        // A single ad gives the limited section a 17dp top margin, and several ads give 30dp.
        if (advList.size() == 1) {
            LinearLayout.LayoutParams limitedParams = (LinearLayout.LayoutParams) limitedParentLayout.getLayoutParams();
            limitedParams.topMargin = AppUtils.dp2px(getContext(), 17);
            limitedParentLayout.setLayoutParams(limitedParams);
        } else {
            LinearLayout.LayoutParams limitedParams = (LinearLayout.LayoutParams) limitedParentLayout.getLayoutParams();
            limitedParams.topMargin = AppUtils.dp2px(getContext(), 30);
            limitedParentLayout.setLayoutParams(limitedParams);
        }
        IIndicator indicator = createIndicator();
        bannerViewPager.a(com.zhpan.bannerview.d.a_2.a(4.0F)).a(new StarMallBannerClickListener(this, advList)).a(indicator)
                .c(0).d(0).b(0).a(0, 0, 0, 0)
                .a(new StarMallIndicatorFactory(this)).a(advList);
    }

    /**
     * Normal and checked dots use the dip8 and dip16 widths, are both dip2 high, and are spaced by
     * dip4.
     */
    private IIndicator createIndicator() {
        int indicatorHeight = getResources().getDimensionPixelOffset(R.dimen.dip2);
        int normalWidth = getResources().getDimensionPixelOffset(R.dimen.dip8);
        int checkedWidth = getResources().getDimensionPixelOffset(R.dimen.dip16);
        return new DrawableIndicator(getContext()).setSpacing(getResources().getDimensionPixelOffset(R.dimen.dip4))
                .setBitmaps(R.drawable.banner_indicator_nornal, R.drawable.banner_indicator_focus)
                .setSizes(normalWidth, indicatorHeight, checkedWidth, indicatorHeight);
    }

    //限时卡券
    List<LxStarGoodsModule.StarGoodsBean> limitedGoodsList;
    private LimitedGoodsAdapter limitedAdapter;

    private void bindLimitedGoods(LxStarGoodsModule limitedGoodsModule) {
        // A null module or an empty goods list hides the whole limited section.
        if (EmptyUtils.isEmpty2(limitedGoodsModule) || EmptyUtils.isEmpty2(limitedGoodsModule.getStarGoodsList())) {
            limitedParentLayout.setVisibility(View.GONE);
            return;
        }
        limitedParentLayout.setVisibility(View.VISIBLE);
        limitedGoodsList = limitedGoodsModule.getStarGoodsList();
        // Title, description and click listeners are set only on the first bind. Later binds just
        // replace the items.
        if (limitedAdapter == null) {
            limitedAdapter = new LimitedGoodsAdapter(getContext());
            limitedTitleText.setText(limitedGoodsModule.getModuleName());
            limitedDesText.setText(limitedGoodsModule.getRemark());
            limitedGridView.setAdapter(limitedAdapter);
            limitedAdapter.replaceItems(limitedGoodsList);
            limitedAdapter.setOnItemClickListener(new StarGoodsAdapterClickListener(this));
            limitedGridView.setOnItemClickListener(new StarGoodsListClickListener(this));
        } else {
            limitedAdapter.replaceItems(limitedGoodsList);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final float scale = metrics.density;
        int itemSize = limitedGoodsList.size();
        // Columns are 230dp wide with -15dp spacing, so each column adds 215dp and the last adds
        // 15dp more: 230n - 15(n-1) = 215n + 15. At density 3 with 4 items, the grid is 2625px
        // wide and 900px high.
        LinearLayout.LayoutParams lParmars = new LinearLayout.LayoutParams((int) ((215 * itemSize) * scale) + (int) (15 * scale), (int) (300 * scale));
        limitedGridView.setLayoutParams(lParmars);
        limitedGridView.setHorizontalSpacing((int) (-15 * scale));
        limitedGridView.setColumnWidth((int) (230 * scale));
        limitedGridView.setStretchMode(GridView.NO_STRETCH);
        // One column per item keeps the limited goods in a single row.
        limitedGridView.setNumColumns(limitedAdapter.getCount());

        limitedAdapter.notifyDataSetChanged();
    }

    /**
     * Set in replaceRightsGoods to the screen y that the class tab is brought to.
     */
    int scrollTargetOffset;  //权益滚动的距离
    private void bindRightsGoods(LxStarGoodsModule rightsGoodsModule) {
        // Title and remark are written before the empty check below.
        if (rightsGoodsModule != null) {
            rightsTitleText.setText(rightsGoodsModule.getModuleName());
            rightsDesText.setText(rightsGoodsModule.getRemark());
        }

        /** 权益商品没有时，不显示标题和分类*/
        if (EmptyUtils.isEmpty2(rightsGoodsModule)) {
            // When the module counts as empty, the title, both tab rows and the grid hide, and
            // currentGoodsModule keeps its previous value.
            classTabView.setVisibility(View.GONE);
            rightsTitleLayout.setVisibility(View.GONE);
            rightsGridView.setVisibility(View.GONE);
            coverTabView.setVisibility(View.GONE);
            return;
        }

        currentGoodsModule = rightsGoodsModule;
        //设置footer 文案
        updateLoadMoreFooter(rightsGoodsModule.getHasNextPage());
        classTabView.setVisibility(View.VISIBLE);
        classTabView.setViewData(rightsGoodsModule);
        // Both tab views share one scroll-change listener, created together with the fragment.
        classTabView.setOnTabScrollChangeListener(tabScrollListener);
        coverTabView.setViewData(rightsGoodsModule);
        coverTabView.setOnTabScrollChangeListener(tabScrollListener);

        // Each filter starts at the first tag of its list, so both tag lists must be non-empty.
        // These ids feed scroll-to-bottom paging until a tab click replaces them.
        typeTagValueId = rightsGoodsModule.getTypeTagList().get(0).getTagValueId();
        priceTagValueId = rightsGoodsModule.getPriceTagList().get(0).getTagValueId();

        rightsTitleLayout.setVisibility(View.VISIBLE);
        rightsGridView.setVisibility(View.VISIBLE);

        // The scroll listener is attached only once rights goods exist.
        refreshScrollView.setScrollViewListener(scrollViewListener);

        rightsGoodsList = rightsGoodsModule.getStarGoodsList();
        rightsTitleText.setText(rightsGoodsModule.getModuleName());
        rightsDesText.setText(rightsGoodsModule.getRemark());
        // The adapter and its click listener are created once. Later binds only replace the items.
        if (rightsAdapter == null) {
            rightsAdapter = new RightsGoodsAdapter(getContext());
            rightsGridView.setAdapter(rightsAdapter);
            rightsAdapter.replaceItems(rightsGoodsList);
            rightsGridView.setOnItemClickListener(new StarMallItemClickListener(this));
            rightsGridView.setNumColumns(2);
            rightsAdapter.notifyDataSetChanged();
        } else {
            rightsAdapter.replaceItems(rightsGoodsList);
        }
        // Returns to the top after each bind, for example after a pull refresh.
        refreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
    }

    /**
     * 切换分类后替换权益商品列表，吸顶分类显示时把列表滚回到分类位置
     */
    final void replaceRightsGoods(LxStarGoodsModule goodsModule) {
        // Requires a bound rightsAdapter. scrollTargetOffset is the screen y just below the title:
        // a 60px status bar plus 78dp at density 3 (234px) plus 1 gives 295.
        updateLoadMoreFooter(goodsModule.getHasNextPage());
        rightsGoodsList = goodsModule.getStarGoodsList();
        rightsAdapter.replaceItems(rightsGoodsList);
        scrollTargetOffset = statusBarHeight + AppUtils.dp2px(getActivity(), 78) + 1;
        // While the cover tab is visible, this repeats until classTabView's top on screen reaches
        // scrollTargetOffset. A tab at y 100 gives a distance of 195, and the call receives -195.
        while (coverTabView.getVisibility() == View.VISIBLE) {
            int[] tabLocation = new int[2];
            classTabView.getLocationOnScreen(tabLocation);
            int distance = scrollTargetOffset - tabLocation[1];
            if (distance <= 0) {
                break;
            }
            refreshScrollView.b(0, -distance);
        }
    }

    final void appendRightsGoods(LxStarGoodsModule goodsModule) {
        // Adds the next page after the current items, so the next scroll-to-bottom offset grows by
        // that page's size.
        updateLoadMoreFooter(goodsModule.getHasNextPage());
        rightsAdapter.addItems(goodsModule.getStarGoodsList());
    }

    private void updateLoadMoreFooter(String nextPageFlag) {
        // Only the exact string "1" means more pages. Null, "0" or anything else shows the
        // completed text, and the footer is made visible in either case.
        hasNextPage = "1".equals(nextPageFlag);
        if (!hasNextPage) {
            footerText.setText(R.string.str_load_completed);
        } else {
            footerText.setText(R.string.str_loading_more);
        }
        footerText.setVisibility(View.VISIBLE);
    }


    /**
     * 监听权益商品的列表吸顶的处理
     */
    private StarTabView.OnTabScrollChangeListener tabScrollListener = new TabScrollSyncListener(this);


     /**
     *  一屏TabView不可见，二屏的TabView悬浮
     */
    private PullToRefreshScrollView.c_2 scrollViewListener = new TabBarVisibilityListener(this);
}
