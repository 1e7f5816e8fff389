/*
 * Delivers WeChat replies the way WeChat does: each response goes into a Bundle and is sent
 * through the open SDK's MMessageActV2 channel. The resulting intent then starts the app's entry
 * screen. Each test first sets up a waiting party, a login receiver or a pending payment, and then
 * builds the entry screen from that intent. It idles the main looper so the result reaches the
 * callback. The mini program test instead checks the in-app URL the entry screen starts.
 */
package com.jalvivel.club.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.jalvivel.club.core.pay.PayResultListener;
import com.jalvivel.club.core.pay.WXPayRequest;
import com.jalvivel.club.core.pay.other.WXAuthCallback;
import com.jalvivel.club.core.pay.other.WXAuthItem;
import com.jalvivel.club.core.pay.other.WXAuthManager;
import com.jalvivel.club.core.pay.other.WXAuthResultReceiver;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat's replies, made as WeChat makes them through the open SDK's
 * channel, reach the app's entry screens, which the real SDK hands them to: a login's code reaches
 * the login that waits for it, a mini program's page opens in the app, a payment's result reaches
 * the payment that waits for it.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatRepliesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The intent that WeChat opens the app's entry screen with for this reply. */
    private Intent fromWeChat(Class<? extends Activity> entry, BaseResp resp) {
        // The reply's fields go into the bundle just as the SDK serializes them, so the entry
        // screen parses a real reply.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        args.launchMode = 0;
        // send() starts an activity on the application, so the shadow's next started intent is the
        // one WeChat would deliver.
        assertTrue(MMessageActV2.send(app, args));
        // The extra is put on the intent that send() started, so the entry screen built from it
        // gets it together with the reply's bundle.
        return shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    @Test
    public void loginCodeReachesTheWaitingLogin() {
        final List<WXAuthItem> items = new ArrayList<>();
        // As WXAuthManager.login waits once WeChat has the request.
        WXAuthManager.currentRequestId = "WXAuthUtil:1";
        // The receiver is not kept in a variable; constructing it is all the test does to make it
        // wait for this request's reply.
        new WXAuthResultReceiver(WXAuthManager.currentRequestId, new WXAuthCallback() {
            @Override
            public void onAuthResult(WXAuthItem item) {
                items.add(item);
            }
        });
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code7";
        resp.state = "state7";
        // setup() hands the reply to the entry screen, which passes the code on for that request.
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, resp)).setup();
        // The result reaches the callback through the main looper, so it is idled before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, items.size());
        assertEquals(0, items.get(0).errCode);
        assertEquals("code7", items.get(0).code);
        assertEquals("state7", items.get(0).state);
    }

    @Test
    public void miniProgramPageOpensInTheApp() {
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "{\"url\":\"https://m.shop.example/deal?id=8\"}";
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, resp)).setup().get();
        Intent start = shadowOf(entry).getNextStartedActivity();
        // The extMsg URL is percent-encoded into the url parameter: ':' becomes %3A, '/' %2F, '?'
        // %3F and '=' %3D.
        assertEquals("leka://app/webview?url=https%3A%2F%2Fm.shop.example%2Fdeal%3Fid%3D8", start.getDataString());
        // The page opens in this app's package, not in another app.
        assertEquals(app.getPackageName(), start.getComponent().getPackageName());
    }

    @Test
    public void payResultReachesTheWaitingPayment() {
        final List<String> results = new ArrayList<>();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // WeChat is not installed here, so the request is not handed over; the payment still waits.
        new WXPayRequest.Builder().setPrepayId("prepay9").build().pay(page, new PayResultListener() {
            @Override
            public void onPayResult(int code, String message) {
                results.add(code + " " + message);
            }
        }, null);
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.errStr = "cancelled";
        // The same prepay ID as the request, so this reply is matched to the waiting payment.
        resp.prepayId = "prepay9";
        ActivityController<WXPayEntryActivity> entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                fromWeChat(WXPayEntryActivity.class, resp)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // ERR_USER_CANCEL is -2; the listener gets the code and errStr as they came in the reply.
        assertEquals("[-2 cancelled]", results.toString());
        assertTrue(entry.get().isFinishing());
        // Destroyed, as after its finish, so that no screen of this test stays open for the others.
        entry.destroy();
    }
}
