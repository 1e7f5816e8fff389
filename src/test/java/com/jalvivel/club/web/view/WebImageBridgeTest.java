/*
 * Tests the bridge calls that take, pick, scan, build or fetch images. Each call starts a screen
 * for a result, and the test answers it through the activity shadow with a file it wrote itself.
 * WebBridgeTest.reply reads what went back to the page. Images reach the page as Base64, which
 * image() decodes so sizes can be checked. started() drains the main looper before taking the next
 * started-for-result intent, and choose() picks a row of the latest list dialog.
 */
package com.jalvivel.club.web.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.jalvivel.club.common.tools.CommonUtils;
import com.jalvivel.club.ui.scan.CropImageActivity;
import com.jalvivel.club.ui.scan.CustomImageSelectorActivity;
import com.jalvivel.club.ui.scan.ScanActivity;
import com.jalvivel.club.web.jsbridge.FQLSDKWebViewEvent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** Photos from the camera and album, the multi-photo picker, QR scan and codes, web images. */
@RunWith(RobolectricTestRunner.class)
public class WebImageBridgeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created again before each test by openPage; page, activity and bridge belong to the same
     * fresh WebViewActivity.
     */
    private WebView page;
    private Activity activity;
    private FQLSDKWebViewEvent bridge;

    @Before
    public void openPage() {
        // Granted before the page opens, so the calls go straight to the camera, album or picker
        // instead of a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page = WebBridgeTest.systemWebView("https://m.shop.example/home");
        activity = (Activity) page.getContext();
        bridge = (FQLSDKWebViewEvent) shadowOf(page).getJavascriptInterface("FQL_JSBridge");
    }

    /**
     * Returns null if nothing was started for a result once the posted tasks ran.
     */
    private ShadowActivity.IntentForResult started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * An empty ARGB PNG of the given size, compressed into an okio Buffer and read back as bytes;
     * only its width and height matter.
     */
    private static byte[] png(int width, int height) {
        Buffer out = new Buffer();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out.outputStream());
        return out.readByteArray();
    }

    /**
     * Returns null when BitmapFactory cannot read the bytes, making a later getWidth throw.
     */
    private static Bitmap image(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The camera app writes its photo where the intent asks. */
    private void takePhoto(ShadowActivity.IntentForResult camera) throws Exception {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The output URI comes from the intent's EXTRA_OUTPUT, so the 80 by 60 photo lands where
        // the code under test reads it.
        try (OutputStream out = app.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(png(80, 60));
        }
        // The camera answers RESULT_OK with no data intent, since the photo is in the file.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /**
     * As used below, item 0 of the dialog is the camera and item 1 the album.
     */
    private void choose(int item) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(item);
    }

    /** Camera and album photos, with and without the crop, and a cancelled camera. */
    @Test
    public void photosFromTheCameraAndTheAlbum() throws Exception {
        bridge.getCameraImg("{\"callBackName\":\"onCamera\"}");
        takePhoto(started());
        // The camera's photo is read at a quarter of its size.
        assertEquals(20, image(WebBridgeTest.reply(page, "onCamera").getString("data")).getWidth());

        // A 40 by 30 image in the cache dir stands for what the album returns; its file URI is
        // sent back as the result data.
        File picked = new File(app.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            out.write(png(40, 30));
        }
        bridge.choosePhoto("{\"allowEditing\":\"0\",\"callBackName\":\"onAlbum\"}");
        choose(1);
        ShadowActivity.IntentForResult album = started();
        // The GET_CONTENT intent is wrapped in the started intent's EXTRA_INTENT, so the action is
        // read from the inner intent.
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        JSONObject fromAlbum = WebBridgeTest.reply(page, "onAlbum").getJSONObject("data");
        // source is 2 for the album and, below, 1 for the camera.
        assertEquals(2, fromAlbum.getInt("source"));
        assertTrue(image(fromAlbum.getString("img")).getWidth() > 0);

        // With editing the camera's photo goes to the crop screen first.
        bridge.choosePhoto("{\"allowEditing\":\"1\",\"callBackName\":\"onCrop\"}");
        choose(0);
        takePhoto(started());
        // After the camera's result, the crop screen is started for a result in turn. It returns
        // picked.png, so the width is its 40, not the camera's.
        ShadowActivity.IntentForResult crop = started();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        JSONObject cropped = WebBridgeTest.reply(page, "onCrop").getJSONObject("data");
        assertEquals(1, cropped.getInt("source"));
        assertEquals(40, image(cropped.getString("img")).getWidth());

        bridge.choosePhoto("{\"allowEditing\":\"0\",\"callBackName\":\"onCancel\"}");
        choose(0);
        ShadowActivity.IntentForResult camera = started();
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        // A cancelled camera still answers, with retcode "1".
        assertEquals("1", WebBridgeTest.reply(page, "onCancel").getString("retcode"));
    }

    /** The picker's limit and cancel (its upload: ui/scan/PhotoJobsTest), scans to the page or a new screen, codes, web image size and saving. */
    @Test
    public void pickerScansCodesAndWebImages() throws Exception {
        // maxPhotoNum is 12, but the picker starts with max_select_count 10, so the limit is
        // capped there.
        bridge.chooseMultiPhoto("{\"scene\":\"face\",\"maxPhotoNum\":12,\"callBackName\":\"onMulti\"}");
        ShadowActivity.IntentForResult picker = started();
        assertEquals(CustomImageSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(10, picker.intent.getIntExtra("max_select_count", 0));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        // Cancelling the picker answers retcode "2".
        assertEquals("2", WebBridgeTest.reply(page, "onMulti").getString("retcode"));

        // isNeedCallBack 1 sends the scanned text to the page's callback; the argument-less
        // captureQR below opens it on a new screen instead.
        bridge.captureQR("{\"isNeedCallBack\":1,\"callBackName\":\"onScan\"}");
        ShadowActivity.IntentForResult scan = started();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "https://m.shop.example/q"));
        assertEquals("https://m.shop.example/q", WebBridgeTest.reply(page, "onScan").getString("url"));
        bridge.captureQR();
        scan = started();
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "https://m.shop.example/r"));
        // The new web screen is started from a posted task, hence the idle before reading it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://m.shop.example/r", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // Type "0" builds a QR code. The image goes to a file because CommonUtils.decodeQrCode
        // takes a path, and decoding it must give the content back.
        bridge.generateQRCode("{\"content\":\"https://m.shop.example/qr\",\"type\":\"0\",\"width\":\"300\",\"height\":\"400\",\"callBackName\":\"onQr\"}");
        File code = new File(app.getCacheDir(), "code.png");
        try (OutputStream out = new FileOutputStream(code)) {
            out.write(Base64.decode(WebBridgeTest.reply(page, "onQr").getString("resultImg"), Base64.DEFAULT));
        }
        assertEquals("https://m.shop.example/qr", CommonUtils.decodeQrCode(code.getPath()).getText());
        // Type "1" builds a bar code at exactly the asked 300 by 100.
        bridge.generateQRCode("{\"content\":\"1234567\",\"type\":\"1\",\"width\":\"300\",\"height\":\"100\",\"callBackName\":\"onBar\"}");
        Bitmap bar = image(WebBridgeTest.reply(page, "onBar").getString("resultImg"));
        assertEquals(300, bar.getWidth());
        assertEquals(100, bar.getHeight());

        // MockWebServer serves the responses in order, whatever the path: the first request gets
        // the 64 by 48 PNG, the second a 404 and the third the PNG again.
        MockWebServer images = new MockWebServer();
        images.enqueue(new MockResponse().setBody(new Buffer().write(png(64, 48))));
        images.enqueue(new MockResponse().setResponseCode(404));
        images.enqueue(new MockResponse().setBody(new Buffer().write(png(64, 48))));
        images.start();
        try {
            bridge.getImgInfo("{\"imgUrl\":\"" + images.url("/a.png") + "\",\"callBackName\":\"onInfo\"}");
            JSONObject info = WebBridgeTest.reply(page, "onInfo");
            assertEquals(64, info.getInt("imgWidth"));
            assertEquals(48, info.getInt("imgHeight"));
            bridge.getImgInfo("{\"imgUrl\":\"" + images.url("/missing.png") + "\",\"callBackName\":\"onNone\"}");
            // A failed fetch still replies, with imgWidth 0.
            assertEquals(0, WebBridgeTest.reply(page, "onNone").getInt("imgWidth"));

            // Downloaded, but with no external storage mounted it can't be saved.
            bridge.saveImgToGallery("{\"imgUrl\":\"" + images.url("/b.png") + "\",\"callBackName\":\"onSaved\"}");
            assertEquals(0, WebBridgeTest.reply(page, "onSaved").getInt("result"));
            // All three requests reached the server, so the save failed after the download, not
            // before it.
            assertEquals(3, images.getRequestCount());
        } finally {
            images.shutdown();
        }
    }
}
