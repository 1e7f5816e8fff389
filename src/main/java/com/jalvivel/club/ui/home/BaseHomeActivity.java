/*
 * Hosts the home screen's bottom tab bar and swaps one tag-indexed fragment per tab into the
 * content frame. onCreate builds the views and starts a StartupTaskQueue whose finish callback
 * posts UpdateCheckRunnable. loadSidebarTabs then draws up to five tabs from the router's sidebar
 * list. switchTab and switchByUrl attach the fragment for an index, creating it by page type as a
 * Weex, native, Flutter or web page. routerItems, sidebarItems, selectedIndex and currentFragment
 * are shared by these methods, and switching needs loadSidebarTabs to have run first. App updates
 * download through a bound AppUpdateService.
 */
package com.jalvivel.club.ui.home;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvivel.club.R;
import com.jalvivel.club.clipboard.AccountApi;
import com.jalvivel.club.core.update.UpdateManager;
import com.jalvivel.club.appinfo.AppInfo;
import com.jalvivel.club.feature.debug.DebugHelper;
import com.jalvivel.club.launch.task.TaskCallback;
import com.jalvivel.club.startup.StartupTaskQueue;
import com.jalvivel.club.startup2.LauncherBlocker;
import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.AnimationUtils2;
import com.jalvivel.club.common.tools.BackPressExitHelper;
import com.jalvivel.club.common.tools.ColorUtils;
import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.common.tools.MainThreadUtils;
import com.jalvivel.club.common.tools.location.LocationHelper;
import com.jalvivel.club.common.view.LoadingHelper;
import com.jalvivel.club.common.view.LoadingListener;
import com.jalvivel.club.common.view.lottie.LKLottieAnimationView;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.jalvivel.club.core.statistics.umeng.UmengEventReporter;
import com.jalvivel.club.core.update.AppUpdateService;
import com.jalvivel.club.core.update.UpdateBean;
import com.jalvivel.club.config.ConfigFactory;
import com.jalvivel.club.launch.config.item.ReviewShieldConfig;
import com.jalvivel.club.flutter.view.BaseFlutterFragment;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.ui.base.BaseFragment;
import com.jalvivel.club.ui.base.OnCloseListener;
import com.jalvivel.club.ui.view.dialog.DialogUtils;
import com.jalvivel.club.ui.view.dialog.UpdateLoadingDialog;
import com.jalvivel.club.weex.WeexFragment;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.basebizinterface.approuter.RouterItem;
import com.zaltavel.component.basebizinterface.approuter.SidebarItem;
import com.zaltavel.component.baseui.pagebrowse.PageBrowseManager;
import com.zaltavel.component.netok.FqlNetwork;
import com.zaltavel.component.tools.Util;
import com.module.pay.PayConfig;
import com.module.pay.PayManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Timer;
import java.util.regex.Pattern;

import org.apache.weex.utils.WXSoInstallMgrSdk;

/**
 * Subclasses supply loadData, which onRetryClick calls with a null callback, and may override
 * onAccountChanged, which onCreate calls once with the current AccountManager.
 */
public abstract class BaseHomeActivity extends BaseActivity implements LoadingListener, StartupTaskQueue.FinishListener, AccountManager.LoginListener {

    protected FrameLayout rootLayout;
    private LinearLayout tabRootLayout;

    /**
     * Non-null from the first bind in startUpdateService until unbindUpdateService; its presence
     * means a bind was already requested.
     */
    private ServiceConnection updateServiceConnection;

    /**
     * Read by startUpdateService and cleared by unbindUpdateService; while it is null after a
     * bind, a repeated startUpdateService call starts nothing.
     */
    AppUpdateService updateService;

    /**
     * Created by initTabController; the permission and activity result callbacks null-check it
     * before forwarding to it.
     */
    protected StartupTaskQueue tabController;

    /**
     * Looked up by key in switchTab and by pattern in switchByUrl; it stays null until
     * loadSidebarRouters finds a key list, and both methods return early while it is null.
     */
    private ArrayList<RouterItem> routerItems;
    ArrayList<String> sidebarKeys;
    protected String externalUrl;

    protected LoadingHelper loadingHelper;
    protected FrameLayout contentLayout;
    ViewGroup bottomNavLayout;

    public boolean tabAnimEnabled = true;
    /**
     * Keyed by router key and read by createFragmentForItem for native pages; a key absent from it
     * makes that page fall back to HomeWebFragment.
     */
    protected HashMap<String, Class<? extends BaseFragment>> fragmentClassMap = new HashMap<>(5);
    /**
     * Fragments this activity added through switchTab, kept so removeAddedFragments can take them
     * all out when the tabs are rebuilt.
     */
    private HashSet<BaseFragment> addedFragments = new HashSet<>(5);

    /**
     * The attached tab fragment; switchTab detaches it before attaching the next, and Weex or
     * Flutter tabs receive forwarded results through it.
     */
    private BaseFragment currentFragment;
    int tabIndex = 0;
    /**
     * Tabs in bar order; an index into this list is also the fragment tag and the index given to
     * each tab's click listener.
     */
    private ArrayList<SidebarItem> sidebarItems = new ArrayList<>();
    /**
     * Local Lottie asset per sidebar key, passed next to each tab's remote animation URL.
     */
    private HashMap<String, String> tabAnimAssets = new HashMap<>(5);

    /**
     * -1 until switchTab first selects a tab.
     */
    protected int selectedIndex = -1;

    /**
     * Lets onResume skip AppInfo.reset on the resume that follows onCreate.
     */
    private boolean firstResume = true;
    private boolean sidebarReady;
    // set by the first volume-up press, reset by a timer after 500 ms
    boolean volumeUpPressed;
    /**
     * The update that dismissUpdateDialogAndUpdate shows again.
     */
    UpdateBean pendingUpdate;
    protected Context activityContext;
    UpdateLoadingDialog updateDialog;
    /** After the update check: the sidebar product path for a signed-out user. */
    AccountApi.LoginStateCallback accountListener = new UpdateResultCallback(this);
    /** The one download flow of an agreed update. */
    final UpdateManager updateManager = new UpdateManager();

    /**
     * Pushes the current review-shield flag to the network layer; loadSidebarTabs calls it on
     * every load, including the empty-list case.
     */
    private void refreshReviewShield() {
        FqlNetwork.syncReviewShield(ConfigFactory.reviewShieldConfig().reviewShielded);
    }


    @Override
    public int getNavigationBarHeight() {
        return super.getNavigationBarHeight();
    }

    /**
     * Keys not listed here give a null asset.
     */
    private void initTabAnimAssets() {
        tabAnimAssets.put("home_card", "lottie/tab_find.json");
        tabAnimAssets.put("starmall_home", "lottie/tab_lexing.json");
        tabAnimAssets.put("tab_card_bag", "lottie/tab_card.json");
        tabAnimAssets.put("tab_mine", "lottie/tab_me.json");
        tabAnimAssets.put("home_shopping", "lottie/tab_home_shopping.json");
    }

    /**
     * Pay setup needs only the app's channel name and runs once, at the end of initTabController.
     */
    private void initPay() {
        PayConfig config = new PayConfig();
        String channelName = BaseApp.getInstance().getChannelName();
        config.channel = channelName;
        PayManager.getInstance().init(getApplicationContext(), config);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 358 reaches the startup queue.
        if (requestCode == 358 && this.tabController != null) {
            this.tabController.onPageResumed();
        }
        // A Weex or Flutter tab's page gets the results of what it started, as in WXPageActivity.
        if (this.currentFragment instanceof WeexFragment || this.currentFragment instanceof BaseFlutterFragment) {
            this.currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarDark(true);
        setTitleVisibility(false);
        setContentView(R.layout.activity_home);
        activityContext = this;
        setContentBg(ColorUtils.getColorRes(R.color.white));

        // Must run before anything touches loadingHelper or the tab views.
        initView();

        AccountManager.getInstance().addLoginListener(this);
        // Called once by hand so a subclass sees the current account state before any login change
        // arrives.
        onAccountChanged(AccountManager.getInstance());
        initTabController();

        // A launcher MAIN intent that lands on an instance which is not the root of its task
        // finishes it at once and skips the deferred init. Everything above has already run, and
        // onDestroy removes the login listener again.
        if (!isTaskRoot()) {
            String action = getIntent().getAction();
            if (getIntent().hasCategory("android.intent.category.LAUNCHER") && action != null && action.equals("android.intent.action.MAIN")) {
                finish();
                return;
            }
        }

        // Posted to the decor view, so WindowBackgroundRunnable runs on the main thread two
        // seconds later.
        scheduleDeferredInit();
    }

    /**
     * With a null key list any earlier routerItems are kept as they were.
     */
    private void loadSidebarRouters() {
        sidebarKeys = AppRouterManager.getSidebarKeyList();
        if (sidebarKeys == null) {
            return;
        }
        routerItems = AppRouterManager.getSidebarRouterItemList();
    }

    /**
     * A transaction is begun only when the set is non-empty, so nothing is committed otherwise.
     * commitAllowingStateLoss does not throw if the activity state was already saved.
     */
    private void removeAddedFragments() {
        FragmentTransaction fragmentTransaction = null;
        for (BaseFragment fragment : this.addedFragments) {
            if (fragmentTransaction == null) {
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
            }
            fragmentTransaction.remove(fragment);
        }
        if (fragmentTransaction != null) {
            this.addedFragments.clear();
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * A second call finds no splash view and does nothing.
     */
    private void removeSplashLayer() {
        View splashLayer = findViewById(R.id.mVSplashLayer);
        if (splashLayer != null && splashLayer.getParent() != null) {
            ((ViewGroup) splashLayer.getParent()).removeView(splashLayer);
        }
    }

    private void scheduleDeferredInit() {
        getWindow().getDecorView().postDelayed(new WindowBackgroundRunnable(this), 2000L);
    }

    private void initView() {
        this.contentLayout = findViewById(R.id.mFlHomeContent);
        this.loadingHelper = findViewById(R.id.mLhHome);
        this.rootLayout = findViewById(R.id.homeRootView);
        this.bottomNavLayout = findViewById(R.id.v_bottom_navigation);
        this.tabRootLayout = findViewById(R.id.ll_tab_root);
        // The helper's retry action reaches onRetryClick, which reloads through loadData(null).
        this.loadingHelper.setListener(this);
    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with addLoginListener in onCreate, including for an instance that finished early.
        AccountManager.getInstance().removeLoginListener(this);
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back first closes a cancelable progress view; otherwise BackPressExitHelper handles it.
        // Both paths consume the event.
        if (keyCode == 4) {
            if (isProgressShowing() && isProgressAndLoadingCancelable) {
                hideProgress();
                return true;
            }
            BackPressExitHelper.handleBackPress();
            return true;
        }
        if (keyCode != 24) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        // The first volume-up press sets the flag and still changes volume; a second press within
        // 500 ms runs debugTest on dev builds and is consumed either way, so it leaves the volume
        // unchanged.
        if (!this.volumeUpPressed) {
            this.volumeUpPressed = true;
            new Timer().schedule(new ResetFlagTask(this), 500L);
            return super.onKeyDown(keyCode, keyEvent);
        } else if (DebugHelper.isDevBuild()) {
            debugTest();
            return true;
        } else {
            return true;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean anyDenied;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding happens before the empty-array checks, so a Weex or Flutter tab sees every
        // result.
        if (this.currentFragment instanceof WeexFragment || this.currentFragment instanceof BaseFlutterFragment) {
            this.currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (grantResults == null) return;
        if (grantResults.length <= 0) return;
        if (permissions == null) return;
        if (permissions.length <= 0) return;
        // -1 is PERMISSION_DENIED. A single denial calls onPause, which stores the refusal. If
        // everything is granted, onStop runs and fingerprint init starts.
        if (requestCode == 617) {
            anyDenied = false;
            for (int grantResult : grantResults) {
                if (grantResult != -1) continue;
                anyDenied = true;
                break;
            }
            if (!anyDenied) {
                if (this.tabController != null) {
                    this.tabController.onStop();
                }
            } else if (this.tabController != null) {
                this.tabController.onPause();
            }
            if (!anyDenied) {
                LauncherBlocker.initFingerprint(getApplicationContext());
            }
            return;
        }
        // For request 637 only the first result is read and stored as the location refusal.
        // checkForUpdate then runs whether or not the permission was granted.
        if (requestCode != 637) return;
        boolean locationDenied = grantResults[0] == -1;
        AppPreferences.getInstance().setRefuseLocationPermission(locationDenied);
        this.checkForUpdate();
    }

    @Override
    public void onResume() {
        super.onResume();
        AccountManager accountManager = AccountManager.getInstance();
        // Each resume while logged in refreshes profile and user info.
        if (accountManager.isLoggedIn()) {
            accountManager.fetchProfileDetail();
            accountManager.fetchUserInfo();
        }
        if (this.firstResume) {
            this.firstResume = false;
            return;
        }
        AppInfo.getInstance().reset();
    }

    @Override
    public void onRetryClick() {
        this.loadData(null);
    }

    public abstract void loadData(TaskCallback callback);

    @Override
    public boolean getShowFinishAnim() {
        return false;
    }

    @Override
    public void onFinished() {
        // UpdateCheckRunnable runs one second after the startup queue finishes, on the looper of
        // the thread that called onFinished.
        new Handler().postDelayed(new UpdateCheckRunnable(this), 1000L);
    }

    public void onAccountChanged(AccountManager accountManager) { }

    public StartupTaskQueue getTabController() {
        return this.tabController;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Reads the "external_url" extra into externalUrl; true only when the intent carries one.
     */
    protected boolean readExternalUrl() {
        Intent intent = getIntent();
        if (intent != null) {
            this.externalUrl = intent.getStringExtra("external_url");
            return !TextUtils.isEmpty(this.externalUrl);
        }
        return false;
    }

    public void checkForUpdate() {
        // Starts a location lookup and leaves the next step to LocationReceiver; the location
        // permission result above calls it after every answer.
        LocationHelper helper = LocationHelper.create(getApplicationContext());
        helper.setCallback(new LocationReceiver(this));
        helper.start();
    }

    final void dismissUpdateDialog() {
        if (this.updateDialog != null && this.updateDialog.isShowing()) {
            this.updateDialog.dismiss();
        }
    }

    /**
     * Unlike dismissUpdateDialog, this also reopens the update dialog for pendingUpdate, whether
     * or not one was showing.
     */
    final void dismissUpdateDialogAndUpdate() {
        Dialog dialog = this.updateDialog;
        if (dialog != null && dialog.isShowing()) {
            this.updateDialog.dismiss();
        }
        this.showUpdateDialog(this.pendingUpdate, null);
    }

    /**
     * readExternalUrl must run before setExtra because it is what fills externalUrl. Without the
     * extra, the queue gets false and a null URL.
     */
    protected void initTabController() {
        initTabAnimAssets();
        this.tabController = new StartupTaskQueue(this);
        StartupTaskQueue currentController = this.tabController;
        currentController.setWithConfig(readExternalUrl());
        currentController.setExtra(this.externalUrl);
        currentController.start2();
        currentController.setFinishListener(this);
        currentController.runNext();
        initPay();
    }

    private void buildSidebarTabs() {
        // Earlier tab fragments are removed first, since tags are indexes and an index may now
        // name a different tab. With nothing selected yet (-1), tabIndex keeps its old value,
        // which starts at 0.
        removeAddedFragments();
        this.tabIndex = selectedIndex == -1 ? tabIndex : selectedIndex;
        this.sidebarReady = true;
        this.loadSidebarRouters();
        this.tabRootLayout.removeAllViews();

        ReviewShieldConfig shieldConfig = ConfigFactory.reviewShieldConfig();
        // Under review shielding, items whose key is in hiddenTabs are dropped from sidebarItems
        // itself, so switchTab and switchByUrl count only the tabs left.
        if (shieldConfig.reviewShielded && !shieldConfig.hiddenTabs.isEmpty()) {
            Iterator<SidebarItem> it = this.sidebarItems.iterator();
            while (it.hasNext()) {
                if (shieldConfig.hiddenTabs.contains(it.next().key)) {
                    it.remove();
                }
            }
        }
        // The cap counts after hiding: 7 items with 1 hidden give 5 tabs. An empty list returns
        // before any tab view is drawn or the init runnable is posted.
        int tabCount = Math.min(this.sidebarItems.size(), 5);
        if (tabCount <= 0) {
            return;
        }
        for (int i = 0; i < tabCount; ++i) {
            SidebarItem sidebarItem = this.sidebarItems.get(i);
            int defaultColor = 0;
            int selectedColor = 0;
            try {
                // Colors may use a 0x prefix, so "0xFF333333" becomes "#FF333333". A bad or
                // missing value is reported, and any color not yet parsed stays 0, which is fully
                // transparent.
                defaultColor = Color.parseColor(sidebarItem.titleColor.replace("0x", "#"));
                selectedColor = Color.parseColor(sidebarItem.titleOnColor.replace("0x", "#"));
            } catch (Exception e2) {
                e2.printStackTrace();
                ErrorReportHelper.reportThrowable(90001000, e2, 0);
            }
            View tabItemView = LayoutInflater.from(this).inflate(R.layout.item_home_tab_2, null);
            LKLottieAnimationView lottieView = tabItemView.findViewById(R.id.lottie_tab_img);
            TextView textView = tabItemView.findViewById(R.id.tv_tab_text);
            textView.setText(String.valueOf(sidebarItem.title));
            ColorStateList createTabTextColor = this.createTabTextColor(defaultColor, selectedColor);
            textView.setTextColor(createTabTextColor);
            String animUrl = sidebarItem.imgUrl;
            String tabAnimAsset = this.tabAnimAssets.get(sidebarItem.key);
            lottieView.setAnimationFromUrl(animUrl, tabAnimAsset);
            // The listener gets the loop index, which is the item's position in sidebarItems.
            tabItemView.setOnClickListener(new ActivityRetryClickListener(this, i));
            // Zero width with weight 1 shares the bar equally; with 4 tabs each gets a quarter.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1);
            params.weight = 1.0f;
            this.tabRootLayout.addView(tabItemView, params);
        }
        // Runs after this build returns, once all tab views are in place.
        MainThreadUtils.getMainHandler().post(new BaseHomeInitRunnable(this));
    }

    public void loadSidebarTabs() {
        // A null list shows the empty state instead of tabs. The shield flag and splash removal
        // happen either way.
        this.sidebarItems = AppRouterManager.getSidebarItemList();
        if (this.sidebarItems == null) {
            this.loadingHelper.showEmptyData();
        } else {
            this.buildSidebarTabs();
        }
        this.refreshReviewShield();
        this.removeSplashLayer();
    }

    public void switchTab(int targetIndex, String targetUrl) {
        // Rejects calls while finishing or destroyed, before routers load, and for indexes outside
        // sidebarItems, including the -1 that switchByUrl passes when no tab matches. An index
        // past the five drawn tabs still passes when the list is longer, and updateTabSelection
        // then marks no tab.
        if (isDestroyed() || isFinishing() || this.routerItems == null || targetIndex < 0 || targetIndex >= this.sidebarItems.size()) {
            return;
        }
        // Reselecting the current tab never rebuilds its fragment. A non-empty URL goes to the
        // fragment and to PageBrowseManager, and the bar is refreshed.
        if (this.selectedIndex == targetIndex) {
            if (!TextUtils.isEmpty(targetUrl) && this.currentFragment != null) {
                this.currentFragment.setCurrentUrl(targetUrl);
                PageBrowseManager.getInstance(getApplicationContext()).setCurrentUrl(targetUrl);
            }
            this.updateTabSelection(targetIndex);
            return;
        }
        SidebarItem sidebarItem = this.sidebarItems.get(targetIndex);
        RouterItem routerItem = null;
        // Takes the first router whose key equals the sidebar key; finding none, or an empty key,
        // leaves the tab unchanged.
        for (RouterItem loopItem : this.routerItems) {
            if (!sidebarItem.key.equals(loopItem.mKey)) {
                continue;
            }
            routerItem = loopItem;
            break;
        }
        if (routerItem == null || Util.isEmpty(routerItem.mKey)) {
            return;
        }
        this.trackTabClick(routerItem.mKey);
        String routerUrl = routerItem.mUrl;
        this.setCurrentUrl(routerUrl);
        this.selectedIndex = targetIndex;
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // The tag is the tab index, and getFragmentAt reads the same tag.
        String fragmentTag = String.valueOf(targetIndex);
        BaseFragment existingFragment = (BaseFragment) supportFragmentManager.findFragmentByTag(fragmentTag);
        boolean attachFragment = true;
        if (existingFragment == null) {
            attachFragment = false;
            existingFragment = this.createFragmentForItem(targetIndex, routerItem, routerUrl);
        }
        // A HomeWebFragment that is already current still goes through, so setLoadUrl gives it the
        // router URL again; any other current fragment is left alone.
        if (existingFragment == null || this.currentFragment == existingFragment && !(existingFragment instanceof HomeWebFragment)) {
            return;
        }
        if (this.currentFragment != null) {
            // Detaching keeps the fragment in the manager under its tag, so returning to that
            // index finds and reattaches it instead of creating a new one.
            fragmentTransaction.detach(this.currentFragment);
        }
        if (attachFragment) {
            fragmentTransaction.attach(existingFragment);
        } else {
            this.addedFragments.add(existingFragment);
            fragmentTransaction.add(R.id.mFlHomeContent, existingFragment, fragmentTag);
        }
        if (existingFragment instanceof HomeWebFragment) {
            ((HomeWebFragment) existingFragment).setLoadUrl(routerUrl);
        }
        this.currentFragment = existingFragment;
        // switchByUrl passes the link it matched, which the fragment then gets; switchTab(i, null)
        // gives the router's own URL.
        String initialUrl = Util.isEmpty(targetUrl) ? routerUrl : targetUrl;
        this.currentFragment.setCurrentUrl(initialUrl);
        fragmentTransaction.commitAllowingStateLoss();
        this.updateTabSelection(targetIndex);
        // mArguments also carries Flutter arguments in createFragmentForItem. Here it is parsed as
        // a StatisticEventBean, and an event is sent only when its id is non-empty.
        if (!TextUtils.isEmpty(routerItem.mArguments)) {
            StatisticEventBean eventBean = GsonUtil.fromJsonClass(routerItem.mArguments, StatisticEventBean.class);
            if (!TextUtils.isEmpty(eventBean.getEventId())) {
                UmengEventReporter.sendEvent(this, eventBean);
            }
        }
        AccountManager accountManager = AccountManager.getInstance();
        if (accountManager.isLoggedIn()) {
            accountManager.fetchProfileDetail();
        }
        PageBrowseManager.getInstance(this.getApplicationContext()).setCurrentUrl(initialUrl);
    }

    /**
     * Clears both references so the next startUpdateService binds again; with no connection,
     * nothing is unbound.
     */
    public void unbindUpdateService(Context context) {
        if (this.updateServiceConnection != null) {
            context.unbindService(this.updateServiceConnection);
            this.updateServiceConnection = null;
            this.updateService = null;
        }
    }

    /**
     * ColorStateList uses the first state set that matches. The empty set matches every state, so
     * it must come last as the fallback, and selectedColor pairs with the one-entry set toggled by
     * setSelected in updateTabSelection.
     */
    private ColorStateList createTabTextColor(int normalColor, int selectedColor) {
        int[] colors = new int[]{selectedColor, normalColor};
        int[][] states = new int[][]{new int[]{16842913}, new int[0]};
        return new ColorStateList(states, colors);
    }

    private BaseFragment createFragmentForItem(int position, RouterItem routerItem, String currentUrl) {
        BaseFragment fragment = null;
        Bundle bundle = new Bundle();
        // switchTab passes the router URL as currentUrl, so both branches agree there.
        if (TextUtils.isEmpty(currentUrl)) {
            bundle.putString("url", routerItem.mUrl);
        } else {
            bundle.putString("url", currentUrl);
        }
        bundle.putInt("index", position);
        try {

            // Weex needs an enabled page config and a supported CPU. Failing either leaves the
            // fragment null, and only url and index reach the web fallback.
            if ("weex".equals(routerItem.mPageType)) {
                if (routerItem.mWxPageConfig != null && routerItem.mWxPageConfig.enable && WXSoInstallMgrSdk.isCPUSupport()) {
                    fragment = new WeexFragment();
                    bundle.putParcelable("WEEX_JS_BEAN_VERSION", routerItem.mWxPageConfig);
                    bundle.putString("WEEX_JS_NAME_KEY", routerItem.mKey);
                    bundle.putBoolean("WEEX_FROM_HOME_TAB", true);
                    LogUtils.i("kktab", "url:" + routerItem.mKey);
                }
            } else if ("native".equals(routerItem.mPageType)) {
                // A key missing from fragmentClassMap makes newInstance run on null; the exception
                // is caught and the page becomes a HomeWebFragment.
                Class<? extends BaseFragment> fragmentClass = fragmentClassMap.get(routerItem.mKey);
                fragment = fragmentClass.newInstance();
            } else if ("flutter".equals(routerItem.mPageType)) {
                fragment = new BaseFlutterFragment();
                bundle.putString("flutter_argument", routerItem.mArguments);
                bundle.putString("flutter_argument_key", routerItem.mKey);
            }

        } catch (Exception e) {
            LogUtils.e("getFragmentByRouterItem", e);
        }
        // any page type that could not be created falls back to a web page
        if (fragment == null) {
            fragment = new HomeWebFragment();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Posts to the app's main handler, so callers on other threads can use it; HomeNavigateTask
     * gets the index and key.
     */
    public static void switchTabOnMainThread(Context context, int selectedIndex, String tabKey) {
        BaseApp.getMainHandler().post(new HomeNavigateTask(selectedIndex, tabKey, context));
    }

    /**
     * Returns null for an index whose fragment was never added or has been removed.
     */
    public BaseFragment getFragmentAt(int index) {
        return (BaseFragment) getSupportFragmentManager().findFragmentByTag(String.valueOf(index));
    }

    public void setCurrentFragment(BaseFragment baseFragment) {
        this.currentFragment = baseFragment;
    }

    /**
     * An empty URL switches by the given index. Otherwise the tab comes from the first router whose
     * pattern matches the whole URL, then from the sidebar item with that key. No match gives -1,
     * which switchTab rejects.
     */
    public final void switchByUrl(int index, String url) {
        if (index < 0) {
            return;
        }
        // Both lists stay null until loadSidebarTabs has run with data, so URLs arriving earlier
        // are dropped.
        if (this.routerItems == null || this.sidebarItems == null) {
            return;
        }
        if (Util.isEmpty(url)) {
            this.switchTab(index, null);
            return;
        }
        String routerKey = null;
        for (RouterItem routerItem : this.routerItems) {
            Pattern pattern = routerItem.mPattern;
            if (pattern == null || !pattern.matcher(url).matches()) continue;
            routerKey = routerItem.mKey;
            break;
        }
        if (Util.isEmpty(routerKey)) {
            return;
        }
        int itemCount = this.sidebarItems.size();
        int matchIndex = -1;
        for (int i = 0; i < itemCount; ++i) {
            SidebarItem sidebarItem = this.sidebarItems.get(i);
            if (Util.isEmpty(sidebarItem.key) || !sidebarItem.key.equals(routerKey)) continue;
            matchIndex = i;
            break;
        }
        this.switchTab(matchIndex, url);
    }

    /**
     * setSelected on the label switches its color. The chosen tab's icon is played after
     * AnimationUtils2.stopLottie unless its progress is already 1; every other icon is stopped and
     * rewound to 0. Moving from tab 0 to tab 2, for example, plays icon 2 and rewinds icon 0.
     */
    private void updateTabSelection(int selectedIndex) {
        int tabCount = this.tabRootLayout.getChildCount();
        for (int i = 0; i < tabCount; ++i) {
            View child = this.tabRootLayout.getChildAt(i);
            LottieAnimationView lottieView = child.findViewById(R.id.lottie_tab_img);
            TextView textView = child.findViewById(R.id.tv_tab_text);
            boolean selected = i == selectedIndex;
            textView.setSelected(selected);
            if (selected) {
                if (lottieView.getProgress() != 1.0f) {
                    AnimationUtils2.stopLottie(lottieView);
                    lottieView.playAnimation();
                }
                continue;
            }
            if (lottieView.getProgress() != 0.0f) {
                AnimationUtils2.stopLottie(lottieView);
                lottieView.setProgress(0.0f);
            }
        }

    }

    /**
     * An empty key sends nothing; otherwise one click event with a fixed id and a tabKey attribute
     * is reported under "Home".
     */
    private void trackTabClick(String tabKey) {
        if (Util.isEmpty(tabKey)) {
            return;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("tabKey", tabKey);
        StatisticEventBean statisticEventBean = new StatisticEventBean();
        statisticEventBean.setEventId("5C690D12-4132-4680-88AF-8F5FE49AD9B5");
        statisticEventBean.setAttributes(map);
        EventTracker.reportClick(getApplicationContext(), "Home", statisticEventBean, true, true);
    }

    /**
     * Does nothing when the bar is already in the requested state, judged by visibility alone, 0
     * being View.VISIBLE. Otherwise the bar is made visible and slides on translationY over 250
     * ms. Hiding runs from 0 to its measured height (for example 0 to 150 px, moving it down), and
     * showing runs the reverse.
     */
    public final void animateBottomNav(boolean hide) {
        int visibility = this.bottomNavLayout.getVisibility();
        if (visibility == 0 && !hide) return;
        if (visibility != 0 && hide) return;
        this.bottomNavLayout.setVisibility(0);
        float translationY = hide ? 0.0f : (float) this.bottomNavLayout.getMeasuredHeight();
        float endTranslationY = hide ? (float) this.bottomNavLayout.getMeasuredHeight() : 0.0f;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.bottomNavLayout, View.TRANSLATION_Y, translationY, endTranslationY);
        objectAnimator.setDuration(250L);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.addListener(new TranslationAnimatorListener(this, endTranslationY, hide));
        objectAnimator.start();
    }

    public void startUpdateService(Context context, String downloadUrl, String md5) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        // The first call binds AppUpdateService with a connection that holds the URL and MD5, then
        // returns. Later calls download at once if updateService is set; while it is still null
        // they start nothing.
        if (this.updateServiceConnection == null) {
            this.updateServiceConnection = new UpdateServiceConnection(this, downloadUrl, md5);
            context.bindService(new Intent(context, AppUpdateService.class), this.updateServiceConnection, 1);
            return;
        }
        if (this.updateService != null) {
            this.checkUpdateWithService(this.updateService, downloadUrl, md5);
        }
    }

    /**
     * A null service or an empty URL starts nothing; download results go to an
     * UpdateDownloadCallback tied to this activity.
     */
    final void checkUpdateWithService(AppUpdateService appUpdateService, String downloadUrl, String md5) {
        if (appUpdateService == null) {
            return;
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        appUpdateService.startDownload(downloadUrl, md5, new UpdateDownloadCallback(this));
    }

    /**
     * Returns DialogUtils' result unchanged. The listener gets the bean and the caller's close
     * listener, which dismissUpdateDialogAndUpdate passes as null.
     */
    final boolean showUpdateDialog(UpdateBean updateBean, OnCloseListener onCloseListener) {
        return DialogUtils.showUpdateDialog(this.activityContext, updateBean, new UpdateDialogListener(this, updateBean, onCloseListener));
    }

}
