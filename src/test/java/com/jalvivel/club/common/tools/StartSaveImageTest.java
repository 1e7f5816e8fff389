/*
 * Opens the web activity on the backend's mine page, fetches the FQL_JSBridge object registered on
 * its WebView, and calls saveImgToGallery with a JSON payload naming the image URL and a callback.
 * The save first asks for storage permission. The test grants it both on the shadow and through
 * onRequestPermissionsResult, then waits until the media scanner has been handed a path. runUntil
 * is borrowed from StartReturningUserTest.
 */
package com.jalvivel.club.common.tools;

import static com.jalvivel.club.startup.StartReturningUserTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.jalvivel.club.R;
import com.jalvivel.club.web.jsbridge.FQLSDKWebViewEvent;
import com.jalvivel.club.web.view.FQLSDKWebView;
import com.jalvivel.club.web.view.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.util.Arrays;

/**
 * An H5 page saves a picture to the gallery: the app asks for the storage permission
 * through its headless permission fragment and, once granted, stores the picture and hands it to
 * the media scanner (whose answer, which tells the page, comes from the device). The gallery
 * decodes the picture, which needs the native graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSaveImageTest {

    @Test
    public void aGrantedPermissionSavesThePageImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Network state is granted before the activity starts so its network checks can read it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The backend base URL comes from a system property, and paths are appended to it
        // directly, so it has to end with a slash.
        String base = System.getProperty("backend.url");
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("url", base + "mine/index.html");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView page = (WebView) ((FQLSDKWebView) activity.findViewById(R.id.mWvCustom)).getWebView().getView();
        // Robolectric's WebView loads nothing, so onPageStarted is called by hand on the client
        // for this URL, and the looper then runs whatever that posted.
        shadowOf(page).getWebViewClient().onPageStarted(page, base + "mine/index.html", null);
        shadowOf(Looper.getMainLooper()).idle();
        FQLSDKWebViewEvent bridge = (FQLSDKWebViewEvent) shadowOf(page).getJavascriptInterface("FQL_JSBridge");

        // callBackName names the page function that is to hear the save's outcome.
        bridge.saveImgToGallery("{\"imgUrl\":\"" + base + "goods/picture.png\",\"callBackName\":\"onSaved\"}");
        // The permission request is made asynchronously, so the test waits until the activity has
        // recorded one.
        runUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertTrue(String.join(",", asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // One PERMISSION_GRANTED per requested permission, in the same order as the arrays the
        // activity received.
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Granting on the shadow as well makes later permission checks agree with the result
        // delivered next.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // The result is delivered with the original request code so that the pending save
        // continues.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);

        // Stored, in the gallery, and handed to the device's media scanner, whose answer tells the page.
        runUntil(() -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        // Exactly one file in the pictures directory means no temporary or duplicate copy was left
        // behind.
        File[] saved = ImageStoreUtil.getPicturesDir(activity).listFiles();
        assertEquals(1, saved.length);
        // The scanner is given the stored file's local path, not the image URL.
        assertEquals(saved[0].getPath(), ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        // Decoding the file with native graphics proves it is a real image, and its width of 120
        // matches the served picture.
        assertEquals(120, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
    }
}
