/*
 * Runs one full cold start as a single Robolectric test, with native graphics and a lazily created
 * application. The test grants the install-time permissions and builds the launcher activity. It
 * walks through the privacy and guide dialogs, then builds the home activity that was started. It
 * pumps the looper while the tab controller's task queue drains, granting each permission request
 * as it appears. show() waits for Glide loads, prints the visible texts and saves a numbered PNG.
 * idle() interleaves short real sleeps with looper time, so background threads and main-thread
 * work both progress.
 */
package com.jalvivel.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.Request;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.ui.home.BaseHomeActivity;
import com.jalvivel.club.ui.home.HomeActivity;
import com.jalvivel.club.ui.start.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start as its host runs it: Robolectric creates BaseApp from the manifest and
 * launches the launcher activity; the privacy terms are agreed, the guide passed, the home screen
 * opens and its startup queue runs to its end, against the backend stand-in. Each screen's
 * activity and visible texts are printed and a screenshot saved under target/start/.
 * Run: {@code mvn test-compile surefire:test@app-test -Dtest=StartRun}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartRun {

    /**
     * Prefixes each screenshot with its order in the run: 1, 2, and so on.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        // App logs go to standard output, interleaved with the printed screens.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        // The host gives the process its id (Robolectric's default 0 has no /proc entry).
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        // The installer grants the manifest's normal permissions before the app starts.
        Method grant = ShadowInstrumentation.class.getDeclaredMethod("grantPermissions", String[].class);
        grant.setAccessible(true);
        grant.invoke(Shadow.extract(InstrumentationRegistry.getInstrumentation()),
                (Object) new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE});
        // With lazy loading on, the application is created at this first access, after the
        // permissions are in place.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApp);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // windowFocusChanged(true) gives the activity focus, as a shown window would have.
        Activity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().windowFocusChanged(true).get();
        assertEquals(StartActivity.class.getName(), launcher.getComponent().getClassName());
        show(start.getClass().getSimpleName(), start.getWindow().getDecorView());

        // The latest dialog is the privacy dialog that the start screen opened during setup.
        Dialog privacy = ShadowDialog.getLatestDialog();
        show(privacy.getClass().getSimpleName(), privacy.getWindow().getDecorView());
        privacy.findViewById(R.id.agree_btn).performClick();
        // Lets the work posted by the click run, so the next dialog is open before it is read.
        idle(200);
        Dialog guide = ShadowDialog.getLatestDialog();
        show(guide.getClass().getSimpleName(), guide.getWindow().getDecorView());
        ViewPager pages = guide.findViewById(R.id.guide_vp);
        // count - 1 is the last page, for example index 2 of 3; false jumps there without smooth
        // scrolling.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        idle(200);
        show(guide.getClass().getSimpleName(), guide.getWindow().getDecorView());
        guide.findViewById(R.id.skip_tv).performClick();
        idle(200);

        // Robolectric records a started activity but does not create it, so the home activity is
        // built from the same intent.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        BaseHomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().windowFocusChanged(true).get();
        Object answered = null;
        // At most 300 rounds of idle(100) run while tasks remain. That is about 30 s of looper
        // time and 6 s of real sleep.
        for (int i = 0; i < 300 && !home.getTabController().tasks.isEmpty(); i++) {
            ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
            // Identity comparison: the same request object stays the last one until a new request
            // is made, so each request is answered once.
            if (asked != null && asked != answered) {
                // The user allows what the first start asks for (the location).
                answered = asked;
                System.out.println("permission asked: " + String.join(", ", asked.requestedPermissions));
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                // A new int[] is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
                // asked permission is reported as granted.
                home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            }
            idle(100);
        }
        // Extra time for work that the last task queued.
        idle(2000);
        show(home.getClass().getSimpleName(), home.getWindow().getDecorView());
        // The message lists whatever tasks are still queued.
        assertTrue("startup queue left: " + home.getTabController().tasks, home.getTabController().tasks.isEmpty());
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    /** Lets the main looper run its due and delayed work for ms milliseconds, with the app's threads running alongside. */
    private static void idle(long ms) throws InterruptedException {
        // Each round sleeps 10 ms of real time and advances the looper 50 ms, so ms is covered in
        // 50 ms steps, rounded up. For example, idle(200) runs four rounds and idle(120) three.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    /**
     * Prints the screen's texts and saves its screenshot once it has settled: its image loads
     * ended, then the cross-fade that each loaded image starts at its first draw run out, so the
     * picture shows what the user sees.
     */
    private void show(String screen, View root) throws Exception {
        // At most 50 rounds of 100 ms, about 5 s of looper time, while any load still runs.
        for (int i = 0; i < 50 && loading(root); i++) {
            idle(100);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("screen " + screen + ": " + texts);
        // A view not yet laid out has width 0, so it falls back to 480×800.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The first draw starts each loaded image's fade. Half a second of looper time lets the
        // fades end, and then the bitmap is cleared and drawn again so only the settled frame is
        // saved.
        root.draw(canvas);
        idle(500);
        bitmap.eraseColor(Color.TRANSPARENT);
        root.draw(canvas);
        File dir = new File("target/start");
        dir.mkdirs();
        // ++shots numbers files from 1, for example 1-StartActivity.png.
        try (FileOutputStream out = new FileOutputStream(new File(dir, ++shots + "-" + screen + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Whether a shown view still waits for its Glide load. */
    private static boolean loading(View view) {
        // Glide keeps the view's request under this tag id; views it never loaded into have no
        // such tag.
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // Hidden views are not counted, so an off-screen load does not hold up the screenshot.
        if (view.isShown() && request instanceof Request && ((Request) request).isRunning()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (loading(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view skips its whole subtree, children included.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out of the printed list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
