package com.jalvivel.club.ui.login.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalvivel.club.R;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.core.pay.other.WXAuthItem;
import com.jalvivel.club.router.NativeRoutes;
import com.jalvivel.club.ui.login.LogInActivity;
import com.jalvivel.club.web.view.WebViewActivity;
import com.zaltavel.component.basereportlib.BaseReportLibrary;
import com.zaltavel.component.netok.FqlNetwork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.AppRequests;
import backend.BackendDispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * UIMORE-5..7: the login host opened by its router key, the WeChat, mobile and SMS routes answered
 * by the backend stand-in (SMS code, register, login, phone binding of a WeChat user).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer backend = new MockWebServer();
    /** Each path the app requested, with the body of its last request. */
    private final Map<String, String> requests = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        backend.setDispatcher(new BackendDispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.put(request.getPath(), request.getBody().clone().readUtf8());
                return super.dispatch(request);
            }
        });
        backend.start();
        FqlNetwork.init(app).setBaseUrl(backend.url("/").toString());
        AppRequests.answeredBy(backend);
        AccountManager.getInstance().setLogin(false);
        AccountManager.getInstance().setWxLogin(false);
    }

    @After
    public void tearDown() throws Exception {
        // a login's checks and reports are still being answered when its page closes
        AppRequests.awaitHandled();
        AccountManager.getInstance().setLogin(false);
        AccountManager.getInstance().setWxLogin(false);
        BaseReportLibrary.setDebug(false);
        backend.shutdown();
    }

    private LogInActivity open(String pageUrl) {
        return Robolectric.buildActivity(LogInActivity.class, NativeRoutes.open("login", pageUrl)).setup().get();
    }

    @Test
    public void loggedInOpensTheCallbackAndFinishes() {
        AccountManager.getInstance().setLogin(true);
        LogInActivity login = open("https://m.shop.example/login?url=https%3A%2F%2Fm.shop.example%2Forder");
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.shop.example/order", web.getStringExtra("url"));
    }

    @Test
    public void aPasswordLoginThatLoggedInOpensTheCallbackAndFinishes() {
        LogInActivity login = open("https://m.shop.example/login?url=https%3A%2F%2Fm.shop.example%2Forder");
        // the password login web page, as the WeChat page's password button starts it (request 378)
        ((WXAuthFragment) login.getSupportFragmentManager().findFragmentByTag("WXAuthFragment"))
                .startWebView("https://m.shop.example/pwd-login", 378, null);
        ShadowActivity.IntentForResult pwdPage = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(378, pwdPage.requestCode);
        // the user logs in there and comes back
        AccountManager.getInstance().setLogin(true);
        shadowOf(login).receiveResult(pwdPage.intent, Activity.RESULT_CANCELED, null);
        idle(0);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.shop.example/order", web.getStringExtra("url"));
    }

    @Test
    public void weChatAsksForPermissionsThenLogsInWithTheCode() throws Exception {
        LogInActivity login = open("https://m.shop.example/");
        TextView weChat = login.findViewById(R.id.tv_wechat_login);
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        click(weChat);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        idle(600);
        click(weChat);
        // no WeChat on this machine: the SDK answers at once
        assertEquals("请先安装微信后再使用", toast());

        // WeChat's answer, as WXEntryActivity hands it to the listener that the login registered
        WXAuthItem answer = new WXAuthItem();
        answer.code = "wx-code-1";
        new WXAuthResultListener((WXAuthFragment) login.getSupportFragmentManager().findFragmentByTag("WXAuthFragment"))
                .onAuthResult(answer);
        waitFor(login::isFinishing);
        assertTrue(requests.get("/route0010/leka/login/wechat.json").contains("\"code\":\"wx-code-1\""));
        assertTrue(requests.containsKey("/route0010/leka/account/userRegisterService/wxOpenIdLogin.json"));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void aPhoneNumberAndItsSmsCodeRegisterANewUser() throws Exception {
        AtomicInteger heard = new AtomicInteger();
        AccountManager.getInstance().addStatusListener(manager -> heard.incrementAndGet());
        BaseReportLibrary.setDebug(true);
        LogInActivity login = open("https://m.shop.example/");
        click(login.findViewById(R.id.tv_mobile_login));
        idle(0);
        assertEquals(login.getString(R.string.str_phone_login_register),
                ((TextView) login.findViewById(R.id.tv_bind_mobile_title)).getText().toString());
        // the page's view event names the phone login's scene
        assertTrue(ShadowLog.getLogsForTag("reportClickEvent").stream().anyMatch(log ->
                log.msg.contains("MOBILE_LOGINREGISTER_PAGE") && log.msg.contains("\"scene\":1")));
        // no number yet: refused before any request
        click(login.findViewById(R.id.mTvSmsCodeCountDown));
        assertEquals(login.getString(R.string.please_input_correct_phone_number), toast());

        enterAndSend(login, "13800138000");
        assertTrue(requests.get("/route0010/leka/bind/verify_mobile.json").contains("\"additionBind\":\"0\""));
        submit(login, "123456");
        waitFor(() -> requests.containsKey("/route0010/leka/bind/mobile_confirm_pure.json"));
        assertTrue(requests.get("/route0010/leka/bind/mobile_confirm_pure.json").contains("\"smsCode\":\"123456\""));
        // bind_type 0: a new user is registered, and the page closes a second later
        waitFor(() -> requests.containsKey("/route0010/leka/user/has_action.json"));
        assertTrue(requests.containsKey("/route0010/leka/account/userRegisterService/mobileRegister.json"));
        assertFalse(login.isFinishing());
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("13800138000", AccountManager.getInstance().getAccountNumber());
        // the login, then the server's two login checks, which know the session that the register gave out
        waitFor(() -> heard.get() >= 3);
        assertTrue(AccountManager.getInstance().isLogin());
    }

    @Test
    public void aWeChatUserBindsAPhoneAndIsLoggedIn() throws Exception {
        AccountManager.getInstance().setWxLogin(true);
        LogInActivity login = open("https://m.shop.example/");
        idle(0);
        assertEquals(login.getString(R.string.str_bind_phone),
                ((TextView) login.findViewById(R.id.tv_bind_mobile_title)).getText().toString());
        enterAndSend(login, "13900139000");
        assertTrue(requests.get("/route0010/leka/bind/verify_mobile.json").contains("\"additionBind\":\"1\""));
        submit(login, "654321");
        waitFor(login::isFinishing);
        String bind = requests.get("/route0010/leka/bind/mobile_confirm.json");
        assertTrue(bind, bind.contains("\"mobile\":\"13900139000\"") && bind.contains("\"smsCode\":\"654321\""));
        // is_bind: the phone has an account, which logs in
        assertTrue(requests.containsKey("/route0010/leka/account/userRegisterService/mobileSmsLogin.json"));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    private void enterAndSend(LogInActivity login, String phone) throws Exception {
        ((TextView) login.findViewById(R.id.mEtBindMobileNum)).setText(phone);
        idle(600);
        click(login.findViewById(R.id.mTvSmsCodeCountDown));
        waitFor(() -> "验证码已发送".equals(toast()));
        assertTrue(requests.get("/route0010/leka/bind/verify_mobile.json").contains("\"mobile\":\"" + phone + "\""));
        assertFalse(login.findViewById(R.id.mTvSmsCodeCountDown).isEnabled());
    }

    private void submit(LogInActivity login, String code) throws Exception {
        ((TextView) login.findViewById(R.id.mEtBindSMSCode)).setText(code);
        idle(600);
        // the agreement is not ticked yet
        click(login.findViewById(R.id.mTvBindBtnSure));
        assertEquals(login.getString(R.string.uncheck_agree_service_privacy), toast());
        ((CheckBox) login.findViewById(R.id.check_cb)).setChecked(true);
        idle(600);
        click(login.findViewById(R.id.mTvBindBtnSure));
    }

    /** Taps the view; the tap's debounce ends on the main looper. */
    private static void click(View view) {
        view.performClick();
        idle(0);
    }

    /** The text of the latest toast, which the app shows in a view of its own. */
    private static String toast() {
        idle(0);
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
