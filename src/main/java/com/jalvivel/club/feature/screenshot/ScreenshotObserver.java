/*
 * Detects new screenshots by watching the external images table in MediaStore. After register,
 * each change callback asks for read-storage permission through the top activity, and a granted
 * result goes through StoragePermissionListener and ObserverCheckTask to queryLatestScreenshot.
 * That query acts only when the row count has grown, and it checks the newest row. The row must be
 * recent, its path must hold a screenshot keyword, and its bounds must fit the screen. If all
 * three hold, the dialog is posted to the top activity's UI thread. One shared instance keeps the
 * application context and the last row count.
 */
package com.jalvivel.club.feature.screenshot;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.provider.MediaStore;

import com.jalvivel.club.common.tools.AppUtils;
import com.jalvivel.club.common.tools.permission.PermissionRequest;
import com.jalvivel.club.ui.base.BaseActivity;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.baseui.activitystack.ActivityStack;

public class ScreenshotObserver extends ContentObserver {

    /**
     * Matched as substrings of the lower-cased path, so any folder or file name that contains one
     * of them qualifies.
     */
    private static final String[] keywords = new String[]{"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap", "截屏", "screenshots"};
    private static ScreenshotObserver instance;
    private Context context;
    /**
     * Row count seen by the previous query; zero means nothing has been recorded yet.
     */
    private int lastCount;

    private ScreenshotObserver(Context context) {
        // With no Handler, onChange is not posted to a looper and runs on the thread that delivers
        // the notification.
        super(null);
        // Only the application context is kept, so the long-lived instance holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later arguments are ignored once the instance
     * exists.
     */
    public static ScreenshotObserver getInstance(Context context) {
        if (instance == null) {
            synchronized (ScreenshotObserver.class) {
                if (instance == null) {
                    instance = new ScreenshotObserver(context);
                }
            }
        }
        return instance;
    }

    private boolean containsScreenshotKeyword(String path) {
        // Lower-casing makes the match case-insensitive; for example, a path under
        // "Pictures/Screenshots/" matches "screenshot".
        path = path.toLowerCase();
        for (String keyword : keywords) {
            if (path.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    public void register() {
        // Passing true also reports changes to descendant URIs, such as the row of a single
        // inserted image.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this);
    }

    // 文件创建是否处于6秒内
    private boolean isRecent(long dateTaken) {
        // 照片的生成时间不能超过6秒
        return System.currentTimeMillis() - dateTaken * 1000 < 6000;
    }

    /**
     * True when the image fits inside the real screen size of the top activity in both dimensions.
     * A file that cannot be decoded leaves outWidth and outHeight at -1, and -1 passes both
     * comparisons.
     */
    private boolean isLargeEnough(String path) {
        Point point = AppUtils.getRealScreenSize(ActivityStack.getTop());

        //为了不影响内存，不加载到内存中
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read, so decodeFile returns null and no pixel data is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return point.x >= options.outWidth && point.y >= options.outHeight;
    }

    /**
     * 查询最新一条手机截屏图片
     */
    final void queryLatestScreenshot() {
        final String[] projection = new String[]{MediaStore.Images.ImageColumns.DATE_ADDED, MediaStore.Images.ImageColumns.DATA};
        Cursor cursor = null;
        try {
            // Sorted newest first by modification date, so moveToFirst lands on the latest image.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                    MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc");
            if (cursor == null) {
                return;
            }
            int currentCount = cursor.getCount();
            // The first query only records the count and still checks the top row. Later queries
            // stop unless rows were added: with lastCount 120, a count of 121 goes on, while 120
            // or 119 returns here and leaves lastCount unchanged.
            if (lastCount == 0) {
                lastCount = currentCount;
            } else {
                if (lastCount >= currentCount) {
                    return;
                }
            }
            lastCount = currentCount;

            if (!cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            // DATE_ADDED is in seconds, so isRecent multiplies it by 1000. Example: a row added 4
            // s ago gives 4000 ms, which is under the 6000 ms limit.
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
            // Cheapest checks first: the file header is read only after the time and name checks
            // pass.
            if (isRecent(dateAdded) && containsScreenshotKeyword(path) && isLargeEnough(path)) {
                showScreenshot(path);
            }
        } catch (Exception e) {
            // Any exception from the query or the checks is logged and not rethrown.
            LogUtils.e(e);
        } finally {
            // Runs on every path, including the early returns after the count check.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        }
    }

    private void showScreenshot(String path) {
        // Uses whichever activity is on top at this moment, which may differ from the one that
        // requested permission.
        Activity activity = ActivityStack.getTop();
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise.
        activity.runOnUiThread(new ShowSnapShotTask(this, activity, path));
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        // Each change builds a new listener and request bound to the current top activity; the
        // cast throws ClassCastException if that activity is not a BaseActivity.
        final Activity activity = ActivityStack.getTop();
        final StoragePermissionListener listener = new StoragePermissionListener(this, activity);

        PermissionRequest request = PermissionRequest.of((BaseActivity) activity);
        request.setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        request.setCallback(listener);
        request.postRequest();
    }

    public void unregister() {
        context.getContentResolver().unregisterContentObserver(this);
    }
}
