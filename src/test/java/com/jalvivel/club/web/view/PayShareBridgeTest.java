/*
 * Checks that an H5 page's pay, mini-program, auth-login, share, face and ID-card calls answer
 * through the callback named in their JSON. Calls that open a dialog, a permission request or
 * another activity are driven in steps. First the main looper is idled so the bridge's posted work
 * runs. Then the dialog is clicked, the permission result given, or an activity result handed back
 * with receiveResult, and only then is the callback read with WebBridgeTest.reply. The face test
 * points the network and upload clients at a local MockWebServer and records every request and
 * answer by path, so they can be compared with the page's reply.
 */
package com.jalvivel.club.web.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalvivel.club.R;
import com.jalvivel.club.ui.scan.FqlIDCardScanActivity;
import com.zaltavel.component.baseinterface.idcardidentify.IDCardMsg;
import com.zaltavel.component.idcard.IDCardOCRManager;
import com.zaltavel.component.share.share.SharePictureActivity;
import com.zaltavel.component.netok.FqlNetwork;
import com.zaltavel.component.netok.upload.UploadEntity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import backend.BackendDispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * An H5 page's pay, WeChat, share (a poster's
 * too), face and ID-card calls (the scan's images too) answer through the page's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class PayShareBridgeTest {

    @Test
    public void payAndWeChatCallsThatCannotRunAnswerTheirError() throws Exception {
        WebView page = WebBridgeTest.systemWebView("https://m.shop.example/pay");

        // The pay stand-in has no provider: the page hears that the payment is unavailable.
        WebBridgeTest.bridge(page).doThirdPartyPay("{\"payProvider\":\"oppo\",\"orderId\":\"999\",\"callBackName\":\"onPay\"}");
        // The error answer carries code -104 and echoes the requested provider.
        JSONObject pay = WebBridgeTest.reply(page, "onPay");
        assertEquals("-104", pay.getString("code"));
        assertEquals("oppo", pay.getString("provider"));

        // No WeChat on this machine.
        WebBridgeTest.bridge(page).openWXMiniProgram("{\"userName\":\"gh_shop\",\"path\":\"pages/a\",\"callBackName\":\"onMini\"}");
        JSONObject mini = WebBridgeTest.reply(page, "onMini");
        assertEquals(-1, mini.getInt("retcode"));
        assertEquals("请先安装微信后再使用", mini.getString("retmsg"));
        // The auth-login call answers the same retcode -1.
        WebBridgeTest.bridge(page).doWxAuthLogin("{\"state\":\"s-1\",\"callBackName\":\"onAuth\"}");
        assertEquals("-1", WebBridgeTest.reply(page, "onAuth").getString("retcode"));
    }

    @Test
    public void eachSharedConfigGetsItsTargetAndTheResultReachesThePage() throws Exception {
        WebView page = WebBridgeTest.systemWebView("https://m.shop.example/deal");
        Activity activity = (Activity) page.getContext();
        // The package com.tencent.mm is installed into the shadow package manager before the share
        // runs.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        // Each config fills in platform and title through String.format; the two built below
        // differ only in these, platform 1 with Deal A and platform 2 with Deal B.
        String config = "{\"scene\":5,\"platform\":\"%s\",\"title\":\"%s\",\"titleUrl\":\"https://m.shop.example/deal\"}";

        WebBridgeTest.bridge(page).shareInfos("{\"callBackName\":\"onShare\",\"configs\":[" + String.format(config, "1", "Deal A")
                + "," + String.format(config, "2", "Deal B") + "]}");
        // Idling lets the bridge show its share dialog, which lists one item per config in the
        // order given.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_item_root);
        assertEquals(2, items.getChildCount());
        // Clicking the second item shares that config, and the title of the last share on
        // WechatMoments shows that the platform 2 config was sent there.
        items.getChildAt(1).performClick();

        assertEquals("0", WebBridgeTest.reply(page, "onShare").getString("retcode"));
        assertEquals("Deal B", ShareSDK.getPlatform(WechatMoments.NAME).getLastShareParams().getTitle());
    }

    @Test
    public void faceRecognitionAsksForTheCameraThenRunsTheServersMode() throws Exception {
        MockWebServer server = new MockWebServer();
        // The backend stand-in answers the liveness mode check, the capture data's
        // upload and the verify request.
        Map<String, String> sent = new ConcurrentHashMap<>();
        // Both maps are concurrent because the dispatcher fills them on the server's threads while
        // the test thread reads them.
        Map<String, String> answered = new ConcurrentHashMap<>();
        server.setDispatcher(new BackendDispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // Both bodies are read from clones, since reading an Okio buffer drains it; the
                // response body must stay whole to be sent back to the client.
                sent.put(path, request.getBody().clone().readUtf8());
                MockResponse response = super.dispatch(request);
                answered.put(path, response.getBody().clone().readUtf8());
                return response;
            }
        });
        server.start();
        // Both the network client and the upload client point at the server, so the mode check,
        // the capture upload and the verify call all reach it.
        FqlNetwork.init(RuntimeEnvironment.getApplication()).setBaseUrl(server.url("/").toString());
        UploadEntity.setBaseUrl(server.url("/").toString());
        WebView page = WebBridgeTest.systemWebView("https://m.shop.example/loan");
        Activity activity = (Activity) page.getContext();
        String call = "{\"invoker\":303,\"scene\":\"loan\",\"order_id\":\"o-1\",\"callBackName\":\"onFace\"}";

        // Without the camera permission the first call asks for it, and idling lets that request
        // happen.
        WebBridgeTest.bridge(page).startFaceRecognize(call);
        shadowOf(Looper.getMainLooper()).idle();
        // The denial is given back under the request code the bridge used, and the page then gets
        // errcode 90140002.
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(code, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(90140002, WebBridgeTest.reply(page, "onFace").getInt("errcode"));

        // With camera and storage granted, the call runs straight through; it uses its own
        // callback name so that this answer is read apart from the refused one.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebBridgeTest.bridge(page).startFaceRecognize(call.replace("onFace", "onFaceAgain"));
        JSONObject face = WebBridgeTest.reply(page, "onFaceAgain");
        // The server shuts down only after the reply, whose requestTime already comes from the
        // verify answer, so all three requests have been recorded by then.
        server.shutdown();
        assertEquals("loan", new JSONObject(sent.get("/route0004/xin_face/verifyType.json")).getJSONObject("data").getString("scene"));
        assertEquals("0", face.getString("retcode"));
        assertEquals("face", face.getString("recognizeMode"));
        JSONObject verified = new JSONObject(answered.get("/routev2/other/faceRecognitionVerify.json")).getJSONObject("data");
        // The page's requestTime is the request_time that the verify answer carried in
        // result_rows.
        assertEquals(verified.getJSONObject("result_rows").getString("request_time"), face.getString("requestTime"));
        // The server's default upload mode (FILE): the capture data went to the upload host, and
        // the verify request carried the address that the host answered for it.
        JSONObject upload = new JSONObject(answered.get("/upload"));
        JSONObject verify = new JSONObject(sent.get("/routev2/other/faceRecognitionVerify.json")).getJSONObject("data");
        assertEquals(upload.getString("domain") + upload.getString("src"), verify.getString("meglive_data"));
        assertEquals("o-1", verify.getString("order_id"));
    }

    @Test
    public void anIdCardScanRefusedByItsLicenceAnswersThePage() throws Exception {
        WebView page = WebBridgeTest.systemWebView("https://m.shop.example/id");
        Activity activity = (Activity) page.getContext();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        WebBridgeTest.bridge(page).startIDCardIdentify("{\"order_id\":\"o-1\",\"callBackName\":\"onIdCard\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The bridge starts the scan screen for a result; handing that intent back with result
        // code 90110004 makes the page's errcode that same code as a string.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(scan, 90110004, null);

        assertEquals("90110004", WebBridgeTest.reply(page, "onIdCard").getString("errcode"));

        // A scan that succeeds behind the licence check, ended as the scan screen ends one, answers its images.
        WebBridgeTest.bridge(page).startIDCardIdentify("{\"order_id\":\"o-2\",\"callBackName\":\"onIdCardRead\"}");
        shadowOf(Looper.getMainLooper()).idle();
        scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The scan screen is built from the very intent the bridge sent, then set up, given a
        // result and finished.
        FqlIDCardScanActivity screen = Robolectric.buildActivity(FqlIDCardScanActivity.class, scan).setup().get();
        IDCardMsg card = new IDCardMsg();
        card.name = "Li Lei";
        Intent read = new Intent().putExtra("id_card_msg", card);
        // setJSImg stores the front and back images that the bridge then puts into the answer as
        // img_front and img_back.
        IDCardOCRManager.setJSImg("front-jpeg", "back-jpeg");
        screen.setResult(Activity.RESULT_OK, read);
        screen.finish();
        // Robolectric does not route a finished activity's result back to its caller, so the same
        // result is delivered to the page's activity by hand.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, read);
        JSONObject answer = WebBridgeTest.reply(page, "onIdCardRead");
        assertEquals("Li Lei", answer.getString("idcard_name"));
        assertEquals("front-jpeg", answer.getString("img_front"));
        assertEquals("back-jpeg", answer.getString("img_back"));
    }

    @Test
    public void aPosterSharesResultReachesThePage() throws Exception {
        WebView page = WebBridgeTest.systemWebView("https://m.shop.example/deal");
        Activity activity = (Activity) page.getContext();

        WebBridgeTest.bridge(page).shareDetails("{\"platform\":\"c\",\"singleImgUrl\":\"https://m.shop.example/poster.png\","
                + "\"callBackName\":\"onPoster\"}");
        // Idling shows the share panel in the activity; clicking its content item opens
        // SharePictureActivity for a result.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(com.zaltavel.component.share.R.id.mRlItemShareContent).performClick();
        Intent poster = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SharePictureActivity.class.getName(), poster.getComponent().getClassName());
        // A RESULT_OK carrying SHARE_PICTURE_KEY 0 reaches the page as retcode 0.
        shadowOf(activity).receiveResult(poster, Activity.RESULT_OK, new Intent().putExtra(SharePictureActivity.SHARE_PICTURE_KEY, 0));

        assertEquals("0", WebBridgeTest.reply(page, "onPoster").getString("retcode"));
    }
}
