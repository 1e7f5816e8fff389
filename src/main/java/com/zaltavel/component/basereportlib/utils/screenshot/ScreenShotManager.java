package com.zaltavel.component.basereportlib.utils.screenshot;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.zaltavel.component.basereportlib.BRLReportApi;
import com.zaltavel.component.basereportlib.utils.BRLErrorReportUtils;

import java.util.Locale;

/**
 * Watches the images of the media store and reports a screenshot record when a new image whose
 * name says "screenshot" appears.
 */
public class ScreenShotManager {

    private static final ScreenShotManager INSTANCE = new ScreenShotManager();

    private Context mContext;
    private ContentObserver mObserver;

    private ScreenShotManager() {
    }

    public static ScreenShotManager getInstance() {
        return INSTANCE;
    }

    public synchronized void startScreenShotListener(Context context) {
        if (mObserver != null) {
            return;
        }
        mContext = context.getApplicationContext();
        mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                if (isScreenShot(uri)) {
                    BRLReportApi.reportScreenShot();
                }
            }
        };
        try {
            mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
        } catch (Exception e) {
            BRLErrorReportUtils.uploadException(90180021, e);
        }
    }

    private boolean isScreenShot(Uri uri) {
        if (uri == null) {
            return false;
        }
        try (Cursor cursor = mContext.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.DISPLAY_NAME}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() && cursor.getString(0) != null
                    && cursor.getString(0).toLowerCase(Locale.US).contains("screenshot");
        } catch (Exception e) {
            return false;
        }
    }
}
