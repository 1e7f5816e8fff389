/*
 * Drives HomeActivity under Robolectric against a MockWebServer whose dispatcher records every
 * request path and body in the static REQUESTED and BODIES lists, and otherwise passes each
 * request on to BackendDispatcher, rewriting only the update-tips answer. Each test's setup starts
 * that server, points FqlNetwork at it, builds the activity, answers its location permission
 * request with a grant and waits until a fragment is current. Teardown destroys the activity,
 * waits for outstanding requests, stops the server and clears the router. Tests poll with await,
 * which advances the paused main looper between checks, and read opened pages through openedUrl;
 * startBackend and await are public for other test classes.
 */
package com.jalvivel.club.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.model.home.bean.LxStarGoodsModule;
import com.jalvivel.club.ui.home.category.FragmentCategorySingle;
import com.jalvivel.club.ui.home.timeline.HomeTimelineFragment;
import com.jalvivel.club.ui.scan.ScanActivity;
import com.jalvivel.club.ui.view.dialog.UpdateVersionDialog;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.netok.FqlNetwork;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.AppRequests;
import backend.BackendDispatcher;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** uihome-1, 2, 3, 5, 6, 7, 8, 9: the home screen as StartActivity opens it, its tabs from the config and their switching. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    /**
     * Polls the condition up to 100 times and stops as soon as it holds. Each failing check
     * advances the main looper by 100 ms of simulated time, then sleeps 30 ms of real time so
     * answers from MockWebServer's threads can arrive. The worst case is about 10 s of looper time
     * and 3 s of wall time. The final assertTrue calls the condition once more and fails the test
     * if it still does not hold. Exceptions thrown by the condition propagate to the test.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        assertTrue(condition.call());
    }

    /** Paths asked of the backend, in order. */
    static final List<String> REQUESTED = new CopyOnWriteArrayList<>();
    /** Bodies of the requests, in order. */
    static final List<String> BODIES = new CopyOnWriteArrayList<>();

    /**
     * The backend stand-in on this machine, over plain http, as the app's base URL (for the uihome
     * tests); its update check offers version 9.9 with a download link.
     */
    public static MockWebServer startBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The grant is made on the shared application before any request, so it holds for the rest
        // of the test.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        final MockWebServer server = new MockWebServer();
        final BackendDispatcher backend = new BackendDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                REQUESTED.add(request.getPath());
                // The body is cloned before it is read because readUtf8 consumes an Okio buffer,
                // and BackendDispatcher below must still find the original body.
                BODIES.add(request.getBody().clone().readUtf8());
                MockResponse answer = backend.dispatch(request);
                // Only the update-tips answer is altered. The three literal replaces flip the
                // need-update flag to 1, set the title and point the download link at this server.
                // Each replace matches only that exact text, so an answer with other values or
                // spacing passes through unchanged and no update dialog appears.
                if (request.getPath().endsWith("/updateTips.json")) {
                    answer.setBody(answer.getBody().readUtf8().replace("\"is_need_update\":0", "\"is_need_update\":1")
                            .replace("\"update_title\":\"\"", "\"update_title\":\"Version 9.9\"")
                            .replace("\"update_link\":\"\"", "\"update_link\":\"" + server.url("/club.apk") + "\""));
                }
                return answer;
            }
        });
        server.start();
        // HTTPS is switched off because MockWebServer serves plain http. The base URL ends in a
        // slash, so the app's relative paths resolve under it.
        FqlNetwork.setHttpsOn(false);
        FqlNetwork.init(app).setBaseUrl(server.url("/").toString());
        return server;
    }

    @Before
    public void openHome() throws Exception {
        // A fresh server is started for each test. REQUESTED and BODIES are static and are not
        // cleared here, so tests clear them right before the step they check.
        server = startBackend();
        AppRequests.answeredBy(server);
        // setup takes the activity through create, start and resume, which triggers the
        // first-start permission request checked below.
        controller = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        home = controller.get();
        // The first start asks for the location (617); the user allows it and the queue goes on.
        assertEquals(617, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The result is delivered by hand because Robolectric does not answer permission requests
        // itself. Granting on the application first makes later permission checks pass as well. A
        // result of 0 is PackageManager.PERMISSION_GRANTED.
        home.onRequestPermissionsResult(617, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        // Fragment creation goes on after the grant, so the test waits until getCurrentFragment is
        // non-null before any test body runs.
        await(() -> home.getCurrentFragment() != null);
    }

    @After
    public void stop() throws Exception {
        // The app's activity stack is static: the next test's tab switch must find its own home.
        controller.pause().stop().destroy();
        // The server is shut down only after awaitHandled returns, so requests the app already
        // sent do not meet a closed server.
        AppRequests.awaitHandled();
        server.shutdown();
        // Clears the router's entries so that the next test starts with none from this activity.
        AppRouterManager.deleteAll();
    }

    @Test
    public void tabsFromTheConfigSwitchByIndexAndBackNeverCloses() throws Exception {
        // The tab bar is built from the config answer: three tabs, with the second titled Stars.
        LinearLayout tabs = home.findViewById(R.id.ll_tab_root);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Stars", ((TextView) tabs.getChildAt(1).findViewById(R.id.tv_tab_text)).getText().toString());
        assertEquals(0, home.selectedIndex);
        assertTrue(home.getCurrentFragment() instanceof HomePageFragment);
        // No tab switch is queued right after the start.
        assertTrue(home.getTabController().tasks.isEmpty());

        // A web page's showColumn and the router reach the tab by its index.
        BaseHomeActivity.switchTabOnMainThread(home, 1, null);
        await(() -> home.getCurrentFragment() instanceof LxStarMallFragment);
        assertEquals(home.getFragmentAt(1), home.getCurrentFragment());
        assertTrue(tabs.getChildAt(1).findViewById(R.id.tv_tab_text).isSelected());
        BaseHomeActivity.switchTabOnMainThread(home, 2, null);
        await(() -> home.getCurrentFragment() instanceof HomeWebFragment);
        // The third tab is a web fragment whose url argument is resolved against the server's base
        // URL.
        assertEquals(server.url("/mine/index.html").toString(), home.getCurrentFragment().getArguments().getString("url"));
        // An index past the tabs is ignored.
        BaseHomeActivity.switchTabOnMainThread(home, 7, null);
        // One second of looper time lets any posted switch run; the selected index must still be 2
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, home.selectedIndex);

        // After the start, the update offered shows; closing it goes on to the login-state check, which
        // looks up the rebate rules for a product link that the user copied.
        await(() -> updateDialog() != null);
        // Fetched again after the wait, because await only checks that updateDialog returns a
        // dialog.
        UpdateVersionDialog update = updateDialog();
        assertEquals("Version 9.9", ((TextView) update.findViewById(R.id.title_tv)).getText().toString());
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "https://item.shop.example/item/42"));
        // Clearing REQUESTED just before the cancel tap proves that the config request seen next
        // was sent after the dialog closed, not during the start.
        REQUESTED.clear();
        update.findViewById(R.id.cancel_tv).performClick();
        await(() -> REQUESTED.contains("/route0010/staticConfig/getConfig.json"));

        // Back on the home screen is handled without finishing the activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
    }

    /**
     * Scans every dialog that Robolectric recorded as shown in this test and returns the first
     * update dialog, or null while none has been shown; await polls this until the update answer
     * has arrived.
     */
    private static UpdateVersionDialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UpdateVersionDialog) {
                return (UpdateVersionDialog) dialog;
            }
        }
        return null;
    }

    /** The url of the last page that the app opened since the previous call. */
    static String openedUrl() {
        Intent page = null;
        // Each getNextStartedActivity call removes one intent from Robolectric's queue. The loop
        // therefore both keeps the latest intent carrying a url extra and discards the others.
        // Calling this once before an action empties the queue, so the next call returns only what
        // that action opened, or null.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            page = started.hasExtra("url") ? started : page;
        }
        return page == null ? null : page.getStringExtra("url");
    }

    @Test
    public void categoryHomeListsEachCategoryAndOpensAPick() throws Exception {
        HomePageFragment homePage = (HomePageFragment) home.getCurrentFragment();
        // The category pager gets its adapter only once the category answer has arrived.
        await(() -> homePage.viewPager.getAdapter() != null);
        // The header above the pager shows with a height, today's date and a guest's points.
        View header = homePage.getView().findViewById(R.id.v_home_header);
        // Both visible and laid out with a non-zero height.
        assertTrue(header.isShown() && header.getHeight() > 0);
        // The expected day is formatted with the default locale, the same pattern the header is
        // compared against.
        assertEquals(new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()),
                ((TextView) header.findViewById(R.id.tv_day_of_month)).getText().toString());
        assertEquals("乐星", ((TextView) header.findViewById(R.id.tv_point)).getText().toString());
        // Latest | Food | Travel, with a divider between titles.
        assertEquals(5, homePage.categoryContainer.getChildCount());
        assertEquals("Food", ((TextView) homePage.categoryContainer.findViewWithTag("1")).getText().toString());
        // The pager has one page per category.
        assertEquals(3, homePage.viewPager.getAdapter().getCount());
        // Category 0 is the timeline; its first page lists the picks, and a tap opens one.
        // (The lists hold the three picks and a blank footer.)
        await(() -> homePage.viewPager.findViewWithTag(HomeTimelineFragment.getTagName(0)) != null
                && ((RecyclerView) homePage.viewPager.findViewWithTag(HomeTimelineFragment.getTagName(0))).getAdapter().getItemCount() == 4
                && ((RecyclerView) homePage.viewPager.findViewWithTag(HomeTimelineFragment.getTagName(0))).getChildCount() > 1);
        RecyclerView timeline = homePage.viewPager.findViewWithTag(HomeTimelineFragment.getTagName(0));
        // Empties the started-activity queue so the call after the tap sees only the page that the
        // tap opened.
        openedUrl();
        timeline.getChildAt(1).performClick();
        // Runs the click's posted work on the main looper before the opened page is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server.url("/privilege/v2.html").toString(), openedUrl());

        // The Food title turns the pager to that category, whose list is asked for by its id.
        BODIES.clear();
        homePage.categoryContainer.findViewWithTag("1").performClick();
        // Both conditions are needed. The pager turns on the main thread, but the list request
        // reaches the server on another thread, so its body is looked for in BODIES.
        await(() -> homePage.viewPager.getCurrentItem() == 1 && BODIES.toString().contains("\"categoryId\":1"));
        await(() -> homePage.viewPager.findViewWithTag(HomeTimelineFragment.getTagName(1)) != null
                && ((RecyclerView) homePage.viewPager.findViewWithTag(HomeTimelineFragment.getTagName(1))).getAdapter().getItemCount() == 4);
        // The pager's second child fragment is a FragmentCategorySingle.
        assertTrue(homePage.getChildFragmentManager().getFragments().get(1) instanceof FragmentCategorySingle);
    }

    @Test
    public void starMallShowsItsGoodsAndFiltersThemByTag() throws Exception {
        BaseHomeActivity.switchTabOnMainThread(home, 1, null);
        // The test also waits for rightsAdapter, because the fragment can be current before its
        // goods answer is bound.
        await(() -> home.getCurrentFragment() instanceof LxStarMallFragment
                && ((LxStarMallFragment) home.getCurrentFragment()).rightsAdapter != null);
        LxStarMallFragment mall = (LxStarMallFragment) home.getCurrentFragment();
        View page = mall.getView();
        // The banner view's first child is a ViewPager; its two pages match the banners in the
        // answer.
        assertEquals(2, ((ViewPager) ((ViewGroup) page.findViewById(R.id.banner_view)).getChildAt(0)).getAdapter().getCount());
        assertEquals(1, ((GridView) page.findViewById(R.id.star_limited_gv)).getAdapter().getCount());
        GridView rights = page.findViewById(R.id.star_rights_gv);
        assertEquals(2, rights.getAdapter().getCount());
        // The first type tag and the first price tag are preselected from the answer.
        assertEquals("t1", mall.typeTagValueId);
        assertEquals("p1", mall.priceTagValueId);
        // The footer shows the loading-more text after the first page.
        assertEquals(app.getString(R.string.str_loading_more), ((TextView) page.findViewById(R.id.footer_view_tv)).getText().toString());
        ViewGroup types = mall.classTabView.findViewById(R.id.type_tab_lly);
        assertEquals(2, types.getChildCount());

        // The second type tab asks for the module's goods of that type at the chosen price, from the start.
        BODIES.clear();
        types.getChildAt(1).performClick();
        await(() -> BODIES.toString().contains("query_list"));
        // The query sends the newly chosen type tag followed by the preselected price tag, in that
        // order.
        assertTrue(BODIES.toString(), BODIES.toString().contains("\"queryTagValueList\":[\"t2\",\"p1\"]"));
        // The grid is refilled from the new answer, so its second item becomes the umbrella.
        await(() -> "Umbrella".equals(((LxStarGoodsModule.StarGoodsBean) rights.getAdapter().getItem(1)).getGoodsName()));
        // The cover tab row mirrors the selection made in the class tab row.
        assertTrue(((ViewGroup) mall.coverTabView.findViewById(R.id.type_tab_lly)).getChildAt(1).isSelected());

        // A goods tap opens its page.
        openedUrl();
        // performItemClick at position 0 fires the grid's item listener as a tap would.
        rights.performItemClick(rights, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server.url("/goods/g1.html").toString(), openedUrl());
    }

    @Test
    public void vendorPushClickIsReportedAndOpensItsPage() throws Exception {
        REQUESTED.clear();
        // The push reaches the running activity through onNewIntent and carries a message id and a
        // page url.
        controller.newIntent(new Intent("com.huawei.push.leka").putExtra("msg_id", "77")
                .putExtra("url", "https://m.shop.example/sale/index.html"));
        // The click report is sent because the intent carries msg_id.
        await(() -> REQUESTED.contains("/route0010/leka/push/report_click.json"));
        // Half a second of looper time runs any posted work before the opened page is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("https://m.shop.example/sale/index.html", openedUrl());

        // A push without a message id opens its page but reports nothing.
        REQUESTED.clear();
        // A second push action, this one without msg_id.
        controller.newIntent(new Intent("com.coloros.push.leka").putExtra("url", "https://m.shop.example/sale/index.html"));
        // A missing request cannot be awaited, so a full second of looper time passes before its
        // absence is asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(REQUESTED.contains("/route0010/leka/push/report_click.json"));
    }

    /** The platform geocoder of a phone in Hangzhou (Robolectric's answers no address). */
    @Implements(Geocoder.class)
    public static class HangzhouGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Geocoder.isPresent returning true lets the app take the geocoding path at all.
            return true;
        }

        /**
         * Every coordinate resolves to one address whose locality is Hangzhou, whatever maxResults
         * asks for.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("Hangzhou");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = HangzhouGeocoder.class)
    public void theStartsLocationFixIsStoredWithItsCity() throws Exception {
        // The start asked for one fix after the location grant; the phone's GPS answers it.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Eight decimals go in and five are stored: 30.27415029 becomes 30.27415 and 120.15515033
        // becomes 120.15515, so the test pins that formatting.
        fix.setLatitude(30.27415029);
        fix.setLongitude(120.15515033);
        // simulateLocation hands the fix to the listener that the start registered on the location
        // manager.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Runs the posted callbacks that geocode the fix and store the result.
        shadowOf(Looper.getMainLooper()).idle();
        AppPreferences preferences = AppPreferences.getInstance();
        assertEquals("Hangzhou", preferences.getLBSCityName());
        assertEquals("120.15515", preferences.getLongitude());
        assertEquals("30.27415", preferences.getLatitude());
        // The update time only needs to have been set.
        assertTrue(preferences.getLbsUpdateTime() > 0);
    }

    @Test
    public void permissionResultsStoreTheLocationRefusalAndOpenTheScan() throws Exception {
        // A result of -1 is PERMISSION_DENIED and marks the location as refused; the grant sent
        // next with the same request code clears the flag again.
        home.onRequestPermissionsResult(637, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        assertTrue(AppPreferences.getInstance().isRefuseLocationPermission());
        home.onRequestPermissionsResult(637, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        assertFalse(AppPreferences.getInstance().isRefuseLocationPermission());

        // A camera grant under request code 607 starts the scan screen for a result, under request
        // code 177.
        home.onRequestPermissionsResult(607, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(177, scan.requestCode);
    }
}
