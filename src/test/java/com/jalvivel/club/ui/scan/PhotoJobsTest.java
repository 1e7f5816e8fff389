package com.jalvivel.club.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixlelor.imagechoose.activity.ImagePickerTest;
import com.ixlelor.imagechoose.bean.Image;
import com.jalvivel.club.R;
import com.jalvivel.club.web.jsbridge.FQLSDKWebViewEvent;
import com.jalvivel.club.web.view.WebViewActivity;
import com.zaltavel.component.netok.upload.UploadEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendDispatcher;
import okhttp3.mockwebserver.MockWebServer;

/**
 * UIMORE-10, UIMORE-11: a page's photo events. The single photo with editing goes through the
 * album to the crop screen and comes back to the page as the cropped JPEG; the multi-photo picker
 * hands its choice (previewed first) to the event, which uploads it (backend stand-in) and gives
 * the page the addresses. A cancelled album answers the page without a photo.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer backend = new MockWebServer();
    private WebViewActivity host;
    private WebView page;
    private FQLSDKWebViewEvent bridge;

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        backend.setDispatcher(new BackendDispatcher());
        backend.start();
        UploadEntity.setBaseUrl(backend.url("/").toString());
        String url = "https://m.shop.example/feedback";
        host = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class).putExtra("url", url))
                .setup().get();
        page = webView(host.getWindow().getDecorView());
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        idle();
        bridge = (FQLSDKWebViewEvent) shadowOf(page).getJavascriptInterface("FQL_JSBridge");
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void anAlbumPhotoIsCroppedAndGoesBackToThePage() throws Exception {
        // cancelled in the album: the page hears that there is no photo
        JSONObject cancelled = reply("onPhoto", () -> {
            Intent album = chooseFromAlbum();
            shadowOf(host).receiveResult(album, Activity.RESULT_CANCELED, null);
        });
        assertEquals("1", cancelled.getString("retcode"));

        File photo = picture("photo.jpg", 60, 40);
        JSONObject answer = reply("onPhoto", () -> {
            Intent album = chooseFromAlbum();
            shadowOf(host).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            idle();
            Intent start = shadowOf(host).getNextStartedActivityForResult().intent;
            assertEquals(Uri.fromFile(photo), start.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            CropImageActivity screen = Robolectric.buildActivity(CropImageActivity.class, start).setup().get();
            waitFor(() -> screen.cropView.getOutput() != null);
            screen.findViewById(com.zaltavel.component.baseui.R.id.mBtTitleRightIcon).performClick();
            waitFor(screen::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            shadowOf(host).receiveResult(start, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        });
        assertEquals("0", answer.getString("retcode"));
        assertEquals(2, answer.getJSONObject("data").getInt("source"));
        byte[] jpeg = Base64.decode(answer.getJSONObject("data").getString("img"), Base64.DEFAULT);
        Bitmap cropped = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(40, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
    }

    @Test
    public void aCropBeforeAnyImageReturnsNothing() throws Exception {
        CropImageActivity screen = Robolectric.buildActivity(CropImageActivity.class).setup().get();
        screen.findViewById(com.zaltavel.component.baseui.R.id.mBtTitleRightIcon).performClick();
        for (int i = 0; i < 50 && !screen.isFinishing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertFalse(screen.isFinishing());
    }

    @Test
    public void chosenPhotosAreUploadedAndTheirAddressesGoBackToThePage() throws Exception {
        ImagePickerTest.Media.FILES.clear();
        for (String name : new String[] {"a.png", "b.png", "c.png"}) {
            ImagePickerTest.Media.FILES.add(picture(name, 8, 8));
        }
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(ImagePickerTest.Media.class).create(info);

        JSONObject answer = reply("onPhotos", () -> {
            bridge.chooseMultiPhoto("{\"scene\":\"feedback\",\"maxPhotoNum\":2,\"callBackName\":\"onPhotos\"}");
            Intent start = shadowOf(host).getNextStartedActivityForResult().intent;
            assertEquals(CustomImageSelectorActivity.class.getName(), start.getComponent().getClassName());
            CustomImageSelectorActivity picker = Robolectric.buildActivity(CustomImageSelectorActivity.class, start).setup().get();
            GridView grid = picker.findViewById(com.ixlelor.imagechoose.R.id.mGvImageSelector);
            for (int position = 0; position < 2; position++) {
                grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
            }
            // the preview of the two chosen
            picker.findViewById(com.ixlelor.imagechoose.R.id.mBtnImagePreview).performClick();
            Intent preview = shadowOf(picker).getNextStartedActivity();
            assertEquals(CustomImageFullScreenActivity.class.getName(), preview.getComponent().getClassName());
            Activity full = Robolectric.buildActivity(CustomImageFullScreenActivity.class, preview).setup().get();
            assertEquals("1/2", ((TextView) full.findViewById(com.ixlelor.imagechoose.R.id.mTvImgSelectNumHint)).getText().toString());

            picker.findViewById(R.id.commit).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            ArrayList<Image> chosen = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("select_result");
            assertEquals(2, chosen.size());
            shadowOf(host).receiveResult(start, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        });
        assertEquals("0", answer.getString("retcode"));
        assertEquals(2, answer.getJSONArray("data").length());
        String address = answer.getJSONArray("data").getString(0);
        assertTrue(address, address.startsWith(backend.url("/upload/").toString()));
    }

    /** Asks for a photo to edit, picks the album in the choice that opens, and returns the album's intent. */
    private Intent chooseFromAlbum() {
        bridge.choosePhoto("{\"allowEditing\":\"1\",\"callBackName\":\"onPhoto\"}");
        idle();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 1, 1);
        idle();
        Intent album = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, album.getAction());
        return album;
    }

    private File picture(String name, int width, int height) throws Exception {
        File file = new File(app.getCacheDir(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    interface Step {
        void run() throws Exception;
    }

    /** Runs the step and returns the page's next reply to callBackName. */
    private JSONObject reply(String callBackName, Step step) throws Exception {
        String before = shadowOf(page).getLastEvaluatedJavascript();
        step.run();
        waitFor(() -> {
            String script = shadowOf(page).getLastEvaluatedJavascript();
            return script != null && !script.equals(before) && script.startsWith(callBackName + "(");
        });
        String script = shadowOf(page).getLastEvaluatedJavascript();
        return new JSONObject(script.substring(callBackName.length() + 1, script.length() - 1));
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }
}
