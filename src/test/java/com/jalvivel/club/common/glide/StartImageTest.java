/*
 * Checks the image paths set up by the start. An H5 page's request for an image on the configured
 * path list is answered by the web view client with bytes fetched through Glide. A path that is
 * not listed is left to the page. SafeImageLoad delivers a bitmap, and ImageUtils falls back to
 * the error drawable for a missing picture. The second test uses WebBridgeTest helpers to save a
 * value through a page's bridge and read it back.
 */
package com.jalvivel.club.common.glide;

import static com.jalvivel.club.startup.StartReturningUserTest.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.web.view.FQLSDKWebView;
import com.jalvivel.club.web.view.WebBridgeTest;
import com.jalvivel.club.web.view.WebViewActivity;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.baseinterface.image.SafeImageLoad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An H5 page's images on the paths that the start's config lists are fetched through
 * Glide (other images load as the page asks); a component's bitmap comes through the app's image
 * loader; loads through ImageUtils carry the app's Glide module defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class StartImageTest {

    @Test
    public void listedPageImagesComeThroughGlideAndBitmapsLoad() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // The path list must have arrived from the start's config before the page opens, or
        // nothing would be intercepted.
        runUntil(() -> AppRouterManager.getStaticItemByKey("webp_url_path") != null);
        String base = System.getProperty("backend.url");
        String image = base + "goods/picture.png";
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("url", base + "mine/index.html");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The custom view wraps a system WebView, whose Robolectric shadow exposes the client that
        // the activity installed.
        WebView page = (WebView) ((FQLSDKWebView) activity.findViewById(R.id.mWvCustom)).getWebView().getView();

        // The page's requests arrive on the web view's own thread.
        FutureTask<byte[]> served = new FutureTask<>(() -> {
            // The response is labelled image/webp, yet its bytes must equal the backend's stored
            // file, so the comparison uses raw bytes.
            WebResourceResponse response = shadowOf(page).getWebViewClient().shouldInterceptRequest(page, image);
            assertEquals("image/webp", response.getMimeType());
            try (InputStream in = response.getData()) {
                return in.readAllBytes();
            }
        });
        // The interception runs off the main thread, as it would in a real web view, while the
        // main thread waits until the task completes.
        new Thread(served).start();
        runUntil(served::isDone);
        byte[] file;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("backend/data/goods/picture.png")) {
            file = in.readAllBytes();
        }
        assertArrayEquals(file, served.get());
        // An image outside the listed paths gets null, so the page loads it itself.
        assertNull(shadowOf(page).getWebViewClient().shouldInterceptRequest(page, base + "other/picture.png"));

        AtomicReference<Bitmap> bitmap = new AtomicReference<>();
        SafeImageLoad.getBitmap(app, image, bitmap::set);
        runUntil(() -> bitmap.get() != null);
        // 120 is the width of the stored picture that the bitmap is decoded from.
        assertEquals(120, bitmap.get().getWidth());

        // Loads through ImageUtils carry the app's Glide module defaults: a missing picture shows ic_error.
        ImageView view = new ImageView(activity);
        // Given a fixed size so the load has dimensions to target.
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        ImageUtils.loadImage(base + "goods/missing.png", view);
        runUntil(() -> view.getDrawable() != null);
        assertEquals(R.drawable.ic_error, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    /**
     * The start's config names the pages' storage (uss_db_configue), so a page
     * saves a value in its business's store and reads it back.
     */
    @Test
    public void aPageSavesAValueAndReadsItBack() throws Exception {
        runUntil(() -> AppRouterManager.getStaticItemByKey("uss_db_configue") != null);
        // WebBridgeTest builds the page; bridge() calls its JavaScript interface, and reply()
        // returns the JSON passed to the named callback.
        WebView page = WebBridgeTest.systemWebView(System.getProperty("backend.url") + "mine/index.html");

        WebBridgeTest.bridge(page).saveDataToUSS("{\"businessId\":\"PFB\",\"dataKey\":\"cart\",\"data\":\"3\",\"callBackName\":\"onSaved\"}");
        // The save answers retCode 0, and the read with the same business id and key returns the
        // saved "3".
        assertEquals(0, WebBridgeTest.reply(page, "onSaved").getInt("retCode"));
        WebBridgeTest.bridge(page).getDataFromUSS("{\"businessId\":\"PFB\",\"dataKey\":\"cart\",\"callBackName\":\"onRead\"}");
        assertEquals("3", WebBridgeTest.reply(page, "onRead").getString("data"));
    }
}
