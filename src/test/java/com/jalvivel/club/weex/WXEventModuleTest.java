/*
 * Exercises the event module that a rendered Weex page calls. Each test opens the demo page
 * through WeexPagesTest, takes the module registered as event from the page's instance, and passes
 * it the JSON strings a page would send. Answers come back through one shared JSCallback that
 * records them in call order. Tests therefore check results by index and count the list to prove
 * that a call gave no answer. Posted work is flushed by idling the main looper, and work on other
 * threads is awaited with WeexPagesTest.waitFor.
 */
package com.jalvivel.club.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.appinfo.AppInfo;
import com.jalvivel.club.common.view.LoadingHelper;
import com.jalvivel.club.common.view.RoundImageView;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.ui.scan.ScanActivity;
import com.zaltavel.component.apm.config.APMConfigManager;
import com.zaltavel.component.apm.datacache.manager.DataPool;
import com.zaltavel.component.apm.datacache.model.DataReport;
import com.zaltavel.component.approuter.AppRouterManager;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rendered page's "event" module, called as the
 * engine calls a JSMethod, acts on the page screen and answers through its JSCallback; the page's
 * FqlWeexText takes its properties and the text that the module sets by its ref.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEventModuleTest {
    /**
     * Holds every answer, one-shot or kept alive, in arrival order. A null answer is stored too,
     * so a size check counts calls that answered with nothing.
     */
    private final List<Object> answers = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        public void invoke(Object data) {
            answers.add(data);
        }

        public void invokeAndKeepAlive(Object data) {
            answers.add(data);
        }
    };

    @After
    public void clear() {
        // The router table and the AppInfo singleton live on across tests in the same process, so
        // both are emptied after each test.
        AppRouterManager.deleteAll();
        AppInfo.getInstance().reset();
    }

    /**
     * The page is usable only once the engine has rendered something into the fragment's
     * container; waiting for a first child avoids racing the render.
     */
    private static WXPageActivity renderedPage() throws Exception {
        final WXPageActivity page = WeexPagesTest.openRoutedPage(WeexPagesTest.DEMO_MD5);
        WeexPagesTest.waitFor(() -> page.getWeexFragment().getViewContainer().getChildCount() > 0);
        return page;
    }

    @Test
    public void theModuleSetsTitleBackKeyErrorPageAndToastAndCallsByName() throws Exception {
        WXPageActivity page = renderedPage();
        WXEventModule module = (WXEventModule) page.getWeexFragment().getInstance().getModule("event");

        // setTitle writes to the title view found under the base UI library's resource id, and
        // only after its posted update runs.
        module.setTitle("{\"title\":\"Orders\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Orders", ((TextView) page.getRootView().findViewById(com.zaltavel.component.baseui.R.id.mTvTitle)).getText().toString());

        // With listenerFlag 1 the module takes the back key: onKeyDown returns true, the callback
        // gets a single null answer, and the page stays open.
        module.setReturnClickListener("{\"listenerFlag\":1}", callback);
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        assertFalse(page.isFinishing());

        LoadingHelper loading = page.getWeexFragment().getWeexLoadingHelper();
        // Status 3 with an info text shows the loading helper in its error state with that text. A
        // string that is not JSON changes nothing checked here, and hideErrPage then hides the
        // helper.
        module.showErrPage("{\"info\":\"Nothing here\",\"status\":3}");
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(((TextView) loading.findViewById(R.id.m_Tv_ErrorInfo)).getText().toString().contains("Nothing here"));
        module.showErrPage("not json");
        module.hideErrPage();
        assertEquals(View.GONE, loading.getVisibility());

        // invokeJSAPI calls a method by its name, with or without its parameter.
        module.invokeJSAPI("{\"methodName\":\"toast\",\"parameter\":{\"message\":\"Saved\"}}", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // getScreenHeight answers synchronously with a map keyed ScreenHeight, holding the display
        // height in pixels. It lands at index 1 because the toast call before it gave no answer.
        module.invokeJSAPI("{\"methodName\":\"getScreenHeight\"}", callback);
        assertEquals(page.getResources().getDisplayMetrics().heightPixels, ((Map<?, ?>) answers.get(1)).get("ScreenHeight"));
        // An empty method name calls nothing and answers nothing, so the count stays at two.
        module.invokeJSAPI("{\"methodName\":\"\"}", callback);
        assertEquals(2, answers.size());
    }

    @Test
    public void theTextComponentTakesItsPropsAndTheTextSetByItsRef() throws Exception {
        WXPageActivity page = renderedPage();
        WXSDKInstance instance = page.getWeexFragment().getInstance();
        // The component is made directly under the root with ref t1, so the module can find it
        // later by that ref.
        WXComponent<?> text = instance.createComponent(new BasicComponentData("t1", "FqlWeexText", "_root"));
        TextView view = (TextView) text.getHostView();
        Map<String, Object> props = new HashMap<>();
        props.put("color", "#FF0000");
        props.put("textAlign", "center");
        props.put("lines", 0);
        props.put("max_length", 5);
        props.put("placeholder", "Count");
        text.updateProperties(props);
        assertEquals(Color.RED, view.getCurrentTextColor());
        assertEquals(Gravity.CENTER, view.getGravity());
        assertEquals(1, view.getMaxLines());
        assertEquals("Count", view.getHint().toString());

        WXEventModule module = (WXEventModule) instance.getModule("event");
        module.setFqlWeexTextValue("{\"ref\":\"t1\",\"textValue\":\"42 items\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The text set by ref is cut to max_length 5, so 42 items becomes 42 it.
        assertEquals("42 it", view.getText().toString());
        // Without a ref no component is found and the text stays.
        module.setFqlWeexTextValue("{\"textValue\":\"0 items\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42 it", view.getText().toString());
    }

    /** The scan that the module starts answers the scanner's refused licence as an SDK failure. */
    @Test
    public void anIdCardScanRefusedByItsLicenceAnswersTheSdkFailure() throws Exception {
        WXPageActivity page = renderedPage();
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        WXEventModule module = (WXEventModule) page.getWeexFragment().getInstance().getModule("event");

        // startIDCardIdentify launches a scan screen for a result. The test takes that intent and
        // returns a result code straight to the page, as if the scanner had ended.
        module.startIDCardIdentify("{\"order_id\":\"o-1\"}", callback);
        Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
        // The scan screen ends with its licence-refused result (see FqlIDCardScanActivityTest).
        shadowOf(page).receiveResult(scan, 90110004, null);
        shadowOf(Looper.getMainLooper()).idle();

        // The answer is a JSON string: retcode 20, with the scanner's result code echoed as text
        // in errcode.
        JSONObject answer = new JSONObject((String) answers.get(0));
        assertEquals("20", answer.getString("retcode"));
        assertEquals("90110004", answer.getString("errcode"));
    }

    /** The previous screen blurred into the page background fades out and goes. */
    @Test
    public void thePreviousScreenBlurredIntoTheBackgroundFadesOutAndGoes() throws Exception {
        WXPageActivity page = renderedPage();
        WXEventModule module = (WXEventModule) page.getWeexFragment().getInstance().getModule("event");
        View background = page.getWeexFragment().getBgView();

        // Turning blur on captures the screen, scales it by 0.25 and blurs it off the main thread.
        // The test waits for the answer before checking that the background view holds a bitmap.
        module.setBlurStyle("{\"showBlur\":true,\"bitmapScale\":0.25,\"blurLevel\":0.2}", callback);
        WeexPagesTest.waitFor(() -> answers.size() == 1);
        assertEquals(1, new JSONObject((String) answers.get(0)).getInt("resultCode"));
        assertEquals(View.VISIBLE, background.getVisibility());
        assertTrue(background.getBackground() instanceof BitmapDrawable);

        // A 300 ms fade given a full second of looper time ends at alpha 0.
        module.playBlurAlphaAnimation("{\"duration\":300}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, background.getAlpha(), 0f);

        // Turning blur off answers at once with resultCode 1 and clears the background drawable.
        module.setBlurStyle("{\"showBlur\":false}", callback);
        assertEquals(1, new JSONObject((String) answers.get(1)).getInt("resultCode"));
        assertNull(background.getBackground());
    }

    /** The page hears of the components it asked for once they are loaded. */
    @Test
    public void thePageHearsOfTheComponentsItAskedFor() throws Exception {
        WXPageActivity page = renderedPage();
        WXSDKInstance instance = page.getWeexFragment().getInstance();
        WXEventModule module = (WXEventModule) instance.getModule("event");
        // getHostView forces each component's view to be created, so both refs exist, but only
        // price is asked for.
        instance.createComponent(new BasicComponentData("price", "FqlWeexText", "_root")).getHostView();
        instance.createComponent(new BasicComponentData("title", "FqlWeexText", "_root")).getHostView();

        module.componentLoaded("{\"ref\":\"price\"}", callback);
        // The answer arrives off the main thread. Idling afterwards lets any further posted answer
        // land, so the size check proves that title was not reported.
        WeexPagesTest.waitFor(() -> !answers.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertEquals("price", new JSONObject((String) answers.get(0)).getString("ref"));
    }

    /**
     * Answers are stored as whatever the module passed; String.valueOf lets both JSON strings and
     * JSON objects be parsed here.
     */
    private JSONObject answer(int index) throws Exception {
        return new JSONObject(String.valueOf(answers.get(index)));
    }

    private static WXEventModule moduleOf(WXPageActivity page) {
        return (WXEventModule) page.getWeexFragment().getInstance().getModule("event");
    }

    /** The page opens URLs through the router, answers installed apps, opens one by package and closes. */
    @Test
    public void navigationOpensUrlsAndAppsAndClosesThePage() throws Exception {
        WXPageActivity page = renderedPage();
        WXEventModule module = moduleOf(page);
        // loadUrl starts the next screen synchronously with the url extra, while openUrl goes
        // through posted work, so the looper is idled before its check.
        module.loadUrl("{\"url\":\"https://m.shop.example/about.html\"}");
        assertEquals("https://m.shop.example/about.html", shadowOf(page).getNextStartedActivity().getStringExtra("url"));
        module.openUrl("{\"url\":\"https://m.shop.example/help.html\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://m.shop.example/help.html", shadowOf(page).getNextStartedActivity().getStringExtra("url"));

        // The partner package is installed and given a launcher activity, so both the installed
        // check and the launch by package can resolve it.
        PackageInfo partner = new PackageInfo();
        partner.packageName = "com.example.partner";
        shadowOf(page.getPackageManager()).installPackage(partner);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(partner.packageName);
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(launch, launchable(partner.packageName));
        // Both calls answer JSON with isInstalled 1 or 0, in call order.
        module.isAppInstalled("{\"packageName\":\"com.example.partner\"}", callback);
        module.isAppInstalled("{\"packageName\":\"com.example.absent\"}", callback);
        assertEquals(1, answer(0).getInt("isInstalled"));
        assertEquals(0, answer(1).getInt("isInstalled"));
        module.goToAppByPackage("{\"packageName\":\"com.example.partner\"}");
        assertEquals("com.example.partner", shadowOf(page).getNextStartedActivity().getComponent().getPackageName());
        // A package that is not installed opens nothing.
        module.goToAppByPackage("{\"packageName\":\"com.example.absent\"}");
        assertNull(shadowOf(page).getNextStartedActivity());

        // Closing is posted, so the page is finishing only after the looper runs.
        module.onCloseClicked();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    /**
     * A minimal resolve entry whose activity name is built from the package name, e.g.
     * com.example.partner.Main, which is enough for the package manager to resolve the launcher
     * intent.
     */
    private static ResolveInfo launchable(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    /** The page's login stores the account and answers, the user info tells it, logout ends it. */
    @Test
    public void loginStoresTheAccountAndLogoutEndsIt() throws Exception {
        WXPageActivity page = renderedPage();
        WXEventModule module = moduleOf(page);
        AccountManager account = AccountManager.getInstance();
        // The account singleton outlives the test, so the finally block logs out and later tests
        // start logged out.
        try {
            // A login with uid and token answers retcode 0, stores the uid and sets the page's
            // result to RESULT_OK.
            module.onLogIn("{\"uid\":\"u-19\",\"token_id\":\"t-19\"}", callback);
            assertEquals("0", answer(0).getString("retcode"));
            assertEquals("u-19", account.currentUid());
            assertTrue(account.isLogin());
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
            module.getUserInfo(callback);
            assertEquals(1, answer(1).getInt("loginStatus"));
            // A login without readable arguments is not answered.
            module.onLogIn("uid=u-20", callback);
            assertEquals(2, answers.size());
            module.onLogOut();
            assertFalse(account.isLogin());
        } finally {
            account.logout();
        }
    }

    /** WeChat pay without WeChat and a third-party pay without a provider both answer their failure. */
    @Test
    public void paymentsAnswerTheirFailureWithoutAPayApp() throws Exception {
        WXEventModule module = moduleOf(renderedPage());
        // With no WeChat installed, the posted pay call answers retcode -1 with a message asking
        // the user to install WeChat first.
        module.doWxPay("{\"appid\":\"wx1\",\"prepayid\":\"p1\",\"sign\":\"s\"}", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("-1", answer(0).getString("retcode"));
        assertEquals("请先安装微信后再使用", answer(0).getString("retmsg"));
        // A provider with no pay handler answers synchronously with code -104 and the provider
        // name echoed back.
        module.doThirdPartyPay("{\"payProvider\":\"oppo\",\"orderId\":\"9\"}", callback);
        assertEquals("-104", answer(1).getString("code"));
        assertEquals("oppo", answer(1).getString("provider"));
        // Unreadable pay arguments are not answered.
        module.doWxPay("appid=wx1", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, answers.size());
    }

    /** A share goes through the sheet to WeChat and its result is answered; a list without configs shares nothing. */
    @Test
    public void shareGoesThroughTheSheetAndAnswersItsResult() throws Exception {
        WXPageActivity page = renderedPage();
        WXEventModule module = moduleOf(page);
        // Resetting the dialog record means the null check below shows that this call opened no
        // sheet.
        ShadowDialog.reset();
        module.shareInfos("{\"callBackName\":\"\"}", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing the WeChat package gives the share sheet its items. The first item is
        // clicked, and the answer comes back off the main thread.
        shadowOf(page.getPackageManager()).installPackage(weChat);
        module.shareDetails("{\"scene\":5,\"platform\":\"1,2\",\"title\":\"Deal\",\"content\":\"Half price\","
                + "\"titleUrl\":\"https://m.shop.example/deal\"}", callback);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_item_root);
        items.getChildAt(0).performClick();
        WeexPagesTest.waitFor(() -> !answers.isEmpty());
        assertEquals("0", answer(0).getString("retcode"));
        assertEquals("success", answer(0).getString("retmsg"));
    }

    /** The scan started by the page answers the scanned text; a QR code is made from the content; a picture's size is told. */
    @Test
    public void scanAnswersTheScannedTextAndQrCodesAreMade() throws Exception {
        WXPageActivity page = renderedPage();
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WXEventModule module = moduleOf(page);
        // isNeedCallBack 1 makes the scan answer. The page receives the scan screen's RESULT_OK
        // with the scanned text in the result extra, and the module answers it as url.
        module.captureQR("{\"isNeedCallBack\":1}", callback);
        Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "https://m.shop.example/qr"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://m.shop.example/qr", answer(0).getString("url"));

        // Type 9 is neither a QR code nor a bar code: no answer.
        module.generateQRCode("{\"content\":\"x\",\"type\":\"9\",\"width\":\"200\",\"height\":\"200\"}", callback);
        // A 200 by 300 QR code is made off the main thread. Its answer is an encoded image string,
        // checked only for a length over 100.
        module.generateQRCode("{\"content\":\"https://m.shop.example\",\"type\":\"0\",\"width\":\"200\",\"height\":\"300\"}", callback);
        WeexPagesTest.waitFor(() -> answers.size() > 1);
        assertTrue(answer(1).getString("resultImg").length() > 100);
        // getImgInfo reads the 8 by 6 PNG written by picture and answers its width and height.
        // Three answers in all show that the type 9 call never answered.
        module.getImgInfo("{\"imgUrl\":\"" + picture(page) + "\"}", callback);
        WeexPagesTest.waitFor(() -> answers.size() > 2);
        assertEquals(8, answer(2).getInt("imgWidth"));
        assertEquals(6, answer(2).getInt("imgHeight"));
        assertEquals(3, answers.size());
    }

    /** Device info is returned and answered; channel info set by the page is read back, one without data fails. */
    @Test
    public void deviceAndChannelInfoAreAnswered() throws Exception {
        WXEventModule module = moduleOf(renderedPage());
        // getDeviceInfo both returns the JSON and answers it, so the two are compared as text.
        JSONObject device = new JSONObject(module.getDeviceInfo(callback));
        assertEquals("android", device.getString("platform"));
        assertEquals(device.toString(), answer(0).toString());
        // Channel info is stored from data and read back whole; a call without data answers
        // retcode 1.
        module.setChannelInfo("{\"data\":{\"inviteUid\":\"u-25\",\"agent\":\"ag-25\"}}", callback);
        assertEquals("0", answer(1).getString("retcode"));
        module.getChannelInfo(callback);
        assertEquals("u-25", answer(2).getJSONObject("data").getString("inviteUid"));
        assertEquals("ag-25", answer(2).getJSONObject("data").getString("agent"));
        module.setChannelInfo("{\"callBackName\":\"\"}", callback);
        assertEquals("1", answer(3).getString("retcode"));
    }

    /** Permission status for contacts and camera follows the grants; an unknown group is not answered. */
    @Test
    public void permissionStatusFollowsTheGrants() throws Exception {
        WXPageActivity page = renderedPage();
        WXEventModule module = moduleOf(page);
        // The first contact query runs before any grant, so it answers isOn 0; after contacts and
        // camera are granted, the same query answers 1.
        module.selectAuthorityStatus("{\"operation\":\"0\",\"name\":\"contact\"}", callback);
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA);
        module.selectAuthorityStatus("{\"operation\":\"0\",\"name\":\"contact\"}", callback);
        // calendar is not a name the module knows, so this call answers nothing.
        module.selectAuthorityStatus("{\"operation\":\"0\",\"name\":\"calendar\"}", callback);
        module.commonAuthorizationStatus("{\"authorityType\":2,\"authorityValue\":\"1\"}", callback);
        // Type 2 with value 1 answers 1, type 4 with value 12 answers 00, and four answers for
        // five calls confirm the calendar query gave none.
        module.commonAuthorizationStatus("{\"authorityType\":4,\"authorityValue\":\"12\"}", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", answer(0).getJSONObject("data").getString("isOn"));
        assertEquals("1", answer(1).getJSONObject("data").getString("isOn"));
        assertEquals("1", answer(2).getString("authorStatus_Android"));
        assertEquals("00", answer(3).getString("authorStatus_Android"));
        assertEquals(4, answers.size());
    }

    /** An error report of the page without a business id is recorded under the Weex one. */
    @Test
    public void errorReportIsRecordedUnderTheWeexBusinessId() throws Exception {
        WXPageActivity page = renderedPage();
        WXEventModule module = moduleOf(page);
        // Error reporting is switched on for this test only. The finally block switches it off and
        // clears the pool, so neither the global config nor the pool carries over.
        APMConfigManager.getConfig().error.enable = true;
        try {
            module.errorReport("{\"error_code\":4711,\"error_type\":2,\"error_desc\":\"cart failed\"}");
            JSONObject record = null;
            // The report is written off the test thread, so the pool is polled up to 250 times, 20
            // ms apart, about five seconds. The list is copied on each pass so the writer can keep
            // adding meanwhile.
            for (int i = 0; i < 250 && record == null; i++) {
                Thread.sleep(i == 0 ? 0 : 20);
                for (DataReport report : new ArrayList<>(DataPool.getList())) {
                    if (report.data.contains("4711")) {
                        record = new JSONObject(report.data);
                    }
                }
            }
            // With no business id in the arguments, the record carries 1002.
            assertEquals("1002", record.optString("business_id"));
            assertTrue(record.toString().contains("cart failed"));
        } finally {
            APMConfigManager.getConfig().error.enable = false;
            DataPool.clear();
        }
    }

    /** A cookie that the page sets for a domain is read back by name; one without a domain is not stored. */
    @Test
    public void cookiesSetByThePageAreReadBack() throws Exception {
        WXEventModule module = moduleOf(renderedPage());
        // The cookie without a cookieDomain is not stored, so reading it under the domain answers
        // JSON without a data key.
        module.setCookie("{\"cookieDomain\":\"https://m.shop.example/\",\"cookieName\":\"mc\",\"cookieValue\":\"v28\"}");
        module.setCookie("{\"cookieName\":\"lost\",\"cookieValue\":\"v0\"}");
        module.getCookie("{\"cookieDomain\":\"https://m.shop.example/\",\"cookieName\":\"mc\"}", callback);
        module.getCookie("{\"cookieDomain\":\"https://m.shop.example/\",\"cookieName\":\"lost\"}", callback);
        assertEquals("v28", answer(0).getString("data"));
        assertFalse(answer(1).has("data"));
    }

    /** Brightness is set on the window, the call state is answered, the floating clipboard is refused without overlay permission. */
    @Test
    public void brightnessCallStateAndClipboardAreAnswered() throws Exception {
        WXPageActivity page = renderedPage();
        WXEventModule module = moduleOf(page);
        // bright 0.5 is set on the window attributes after the posted work runs, and the answer
        // reports oriBrightness as the string 0.5.
        module.screenBrightness("{\"bright\":\"0.5\"}", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.5f, page.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals("0.5", answer(0).getString("oriBrightness"));
        // listenerFlag 0 answers a state of 1 synchronously.
        module.setPhoneCallListener("{\"listenerFlag\":\"0\"}", callback);
        assertEquals("1", answer(1).getString("state"));
        // With no overlay permission granted, the floating clipboard answers retcode 1 once its
        // posted work runs.
        module.setFloatingClipboard("{\"configs\":[{\"title\":\"Code\",\"content\":\"123\"}]}", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", answer(2).getString("retcode"));
    }

    /**
     * Writes an 8 by 6 PNG into the cache dir, so image calls get a real local file with a known
     * size.
     */
    private static File picture(Activity page) throws Exception {
        File picture = new File(page.getCacheDir(), "cart.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /** The add-to-cart picture flies over the page and is removed at the end; one without a picture shows nothing. */
    @Test
    public void bezierAnimationFliesThePictureOverThePage() throws Exception {
        WXPageActivity page = renderedPage();
        File picture = picture(page);
        final List<String> flights = new ArrayList<>();
        // The root view's hierarchy listener logs every child added or removed. This lets the
        // flight's RoundImageView be seen appearing at its width and then going away.
        page.getRootView().setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                flights.add(child instanceof RoundImageView ? "added " + child.getLayoutParams().width : "other");
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                flights.add(child instanceof RoundImageView ? "removed" : "other");
            }
        });
        WXEventModule module = moduleOf(page);
        // The first call has no imgUrl and adds nothing. With the picture and a 200 ms duration,
        // exactly one image is added at width 40 and removed when the animation ends: two events
        // in all.
        module.bezierAnimation("{\"startX\":100,\"startY\":400,\"endX\":300,\"endY\":50,\"width\":40,\"height\":40}");
        shadowOf(Looper.getMainLooper()).idle();
        module.bezierAnimation("{\"startX\":100,\"startY\":400,\"endX\":300,\"endY\":50,\"width\":40,\"height\":40,"
                + "\"duration\":200,\"imgUrl\":\"" + picture + "\"}");
        WeexPagesTest.waitFor(() -> flights.size() == 2);
        assertEquals(Arrays.asList("added 40", "removed"), flights);
    }
}
