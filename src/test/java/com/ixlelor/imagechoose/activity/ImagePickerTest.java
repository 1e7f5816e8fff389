/*
 * Drives the image picker activities under Robolectric against a fake media store. setUp writes
 * three 8×8 PNGs under files/DCIM and registers Media for MediaStore's authority, so the picker's
 * query returns exactly those files. It also keeps matching Image beans to compare results
 * against. The tests cover the missing-permission refusal, the multi-select limit, the folder
 * popup with single selection, and the full-screen preview with its tap-to-close.
 */
package com.ixlelor.imagechoose.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixlelor.imagechoose.R;
import com.ixlelor.imagechoose.bean.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
    /** The media store: one row per image file of the test. */
    public static class Media extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates and the test see the same list;
         * setUp clears it.
         */
        public static final ArrayList<File> FILES = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File file : FILES) {
                cursor.addRow(new Object[]{file.getPath(), file.getName(), file.lastModified()});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Refilled in each setUp; JUnit makes a new test instance per test, so it starts empty.
     */
    private final ArrayList<Image> images = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        // Without clearing, the static list would keep the files of earlier tests and the grid
        // would show duplicates.
        Media.FILES.clear();
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            File file = new File(app.getFilesDir(), "DCIM/" + name);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Real PNG bytes, so the picker's image loading has something decodable.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Media.FILES.add(file);
            // Built from the same path, name and time that the provider reports, so the result
            // assertions compare like with like.
            images.add(new Image(file.getPath(), name, file.lastModified(), false));
        }
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // Registered after the files exist; the activity queries the provider only later, during
        // setup().
        Robolectric.buildContentProvider(Media.class).create(info);
    }

    @Test
    public void withoutPermissionsItToastsAndFinishes() {
        // Robolectric grants each permission that the manifest asks for: take them out
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = new String[0];
        Activity activity = Robolectric.buildActivity(ImageSelectorActivity.class).setup().get();
        // The refusal shows the camera-permission string as a toast and closes the screen.
        assertEquals(app.getString(R.string.request_camera_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectsUpToTheLimitAndReturnsTheSelection() {
        ArrayList<Image> defaults = new ArrayList<>();
        defaults.add(images.get(0));
        defaults.add(new Image("/camera_default", "camera", 0, false));
        Intent intent = new Intent(app, ImageSelectorActivity.class)
                .putExtra("show_camera", true).putExtra("max_select_count", 3)
                .putExtra("select_count_mode", 1).putParcelableArrayListExtra("default_list", defaults);
        ActivityController<ImageSelectorActivity> controller = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup();
        ImageSelectorActivity activity = controller.get();
        GridView grid = activity.findViewById(R.id.mGvImageSelector);
        // With show_camera set, position 0 is the camera cell, so the three images sit at
        // positions 1 to 3.
        assertEquals(4, grid.getAdapter().getCount()); // camera + 3 images
        for (int position = 1; position <= 3; position++) {
            // getView builds a fresh cell to pass as the clicked view; the clicks go to a, b and c
            // in turn.
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        }
        // defaults leave 3 - 1 = 2 to pick: the third is refused
        assertEquals(app.getString(R.string.image_select_limit, 2), ShadowToast.getTextOfLatestToast());
        Button submit = activity.findViewById(R.id.submit);
        // The submit label carries chosen/allowed, here 2 of 2.
        assertEquals("完成(2/2)", submit.getText().toString());

        submit.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<Image> result = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("select_result");
        // The result keeps click order: a and b, with c refused.
        assertEquals(images.subList(0, 2), result);
    }

    @Test
    public void theFolderPopupFiltersTheGridAndSingleModeChoosesAtOnce() {
        Intent intent = new Intent(app, ImageSelectorActivity.class)
                .putExtra("show_camera", true).putExtra("select_count_mode", 0);
        ImageSelectorActivity activity = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup().get();
        ImageSelectorFragment fragment = (ImageSelectorFragment) activity.getSupportFragmentManager().findFragmentById(R.id.image_grid);
        Button category = activity.findViewById(R.id.mBtnImageCategory);
        category.performClick();
        // The test shares the fragment's package, so it reads folderPopupWindow and folderAdapter
        // directly.
        assertTrue(fragment.folderPopupWindow.isShowing());
        assertEquals(2, fragment.folderAdapter.getCount()); // all images, and the DCIM folder
        // Index 0 is "all images", so index 1 picks the DCIM folder.
        fragment.folderPopupWindow.performItemClick(1);
        assertFalse(fragment.folderPopupWindow.isShowing());
        assertEquals("DCIM", category.getText().toString());
        GridView grid = activity.findViewById(R.id.mGvImageSelector);
        assertEquals(3, grid.getAdapter().getCount()); // no camera cell outside "all"

        // Without the camera cell, position 1 is the second image, b; the clicked view may be null
        // here.
        grid.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<Image> result = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("select_result");
        assertEquals(images.subList(1, 2), result);
    }

    @Test
    public void previewShowsThePositionAndATapCloses() {
        Intent intent = new Intent(app, ImageSelectedFullScreenActivity.class)
                .putParcelableArrayListExtra("PRODUCT_INTRODUCE_FULL_SCREEN_VIEWPAGER", images);
        ActivityController<ImageSelectedFullScreenActivity> controller = Robolectric.buildActivity(ImageSelectedFullScreenActivity.class, intent);
        // The header callback is set between building the controller and setup(), so it is already
        // in place when onCreate runs.
        Activity activity = controller.get();
        controller.get().setHeaderCallback(new ImageSelectedFullScreenActivity.FullScreenHeaderCallback() {
            @Override public boolean isUseDefaultHeader() { return false; }
            @Override public ViewGroup getHeaderView(ViewGroup container) { return new FrameLayout(container.getContext()); }
            @Override public void setSystemTintStateBar() { }
            // Opaque black in ARGB.
            @Override public int getTintStateBarBgColor() { return 0xff000000; }
        });
        controller.setup();
        TextView hint = activity.findViewById(R.id.mTvImgSelectNumHint);
        ViewPager pager = activity.findViewById(R.id.mCbvImgSelectBanner);
        // The hint is one-based: item 0 shows 1/3 and item 2 shows 3/3.
        assertEquals("1/3", hint.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", hint.getText().toString());

        PhotoView photo = (PhotoView) findPhoto(pager);
        // Gives the page a drawable, as a loaded image would have.
        photo.setImageDrawable(new ColorDrawable(0xff000000));
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        // A single tap is confirmed only after the double-tap timeout passes with no second tap,
        // so nothing has closed yet. A second of looper time covers that timeout.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns the first PhotoView among the pager's children, which need not be the current item.
     * The test fails when no page is attached.
     */
    private static View findPhoto(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof PhotoView) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no photo page");
    }
}
