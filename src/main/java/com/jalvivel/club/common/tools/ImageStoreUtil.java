/*
 * Saves bitmaps and resolves file paths. saveBitmapWithPermission leads to the permission prompt,
 * BitmapSaveRequest, and SaveBitmapTask. That task uses getPicturesDir, saveBitmapToFile and
 * notifyFinished to send a status to the caller's SaveResultCallback. getRealPathFromUri maps
 * content, file and document URIs to a path through a MediaStore _data query.
 */
package com.jalvivel.club.common.tools;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.jalvivel.club.common.tools.permission.PermissionUtils;
import com.jalvivel.club.ui.base.BaseActivity;
import com.zaltavel.component.apm.common.utils.LogUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;

public final class ImageStoreUtil {

    public interface SaveResultCallback {
        void onHandleFinished(int result);
    }

    /**
     * Writes the bitmap as PNG, overwriting any file at path. False covers a null bitmap, an empty
     * path or any exception, and the stream is closed in every case.
     */
    static boolean saveBitmapToFile(final Bitmap bitmap, final String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(new File(path));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(outputStream);
        }
        return false;
    }

    public static String getLogDir(Context context) {
        // Uses the external cache directory, or internal files when that is unavailable; the
        // logDir folder itself is not created.
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir != null) {
            return cacheDir.getAbsolutePath() + File.separator + "logDir";
        } else {
            cacheDir = context.getFilesDir();
            return cacheDir.getAbsolutePath() + File.separator + "logDir";
        }
    }

    static File getPicturesDir(final Context context) {

        // Returns null unless external storage is mounted; SaveBitmapTask reports status 4 when
        // this method returns null.
        if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            return null;
        }
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }


    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private static String getPathLegacy(final Context context, final Uri uri) {
        return queryDataColumn(context, uri, null, null);
    }

    public static void saveBitmapWithPermission(final BaseActivity activity,
                                                final Bitmap bitmap,
                                                final SaveResultCallback callback) {
        // If the bitmap or activity is missing or the activity is ending, status 2 is reported
        // without prompting.
        if (bitmap != null && activity != null && !activity.isDestroyed() && !activity
            .isFinishing()) {
            PermissionUtils
                .requestStoragePermissionWithCallback(activity,
                    new BitmapSaveRequest(activity, callback, bitmap));
        } else {
            notifyFinished(2, callback);
        }
    }

    public static File ensureDir(final String dirPath) {
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                // mkdir makes only the last path element, and its result is ignored, so the
                // returned File may not exist; null comes only from a throw.
                dir.mkdir();
            }
            return dir;
        } catch (Throwable throwable) {
            LogUtils.e(throwable.getStackTrace().toString());
        }
        return null;
    }

    static void notifyFinished(final int status, final SaveResultCallback callback) {
        // With a null callback, the status is dropped.
        if (callback != null) {
            MainThreadUtils.runOnMainThread(new HandleFinishedRunnable(callback, status));
        }
    }

    public static String getLogCacheDir(Context context) {
        // Unlike getLogDir, this always uses internal storage and does not create the folder.
        File cacheDir = context.getFilesDir();
        return cacheDir.getAbsolutePath() + File.separator + "logCacheDir";
    }

    private static String getPathFromDocumentUri(final Context context, final Uri uri) {
        // A media document id looks like image:42, so 42 is looked up by _id in the external
        // images table.
        if (isMediaDocument(uri)) {
            String textId = DocumentsContract.getDocumentId(uri);
            String id = textId.split(":")[1];
            return queryDataColumn(context,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{id});
        } else if (isDownloadsDocument(uri)) {
            String textId = DocumentsContract.getDocumentId(uri);
            final long downloadId;
            try {
                // A downloads id must be a plain number, such as 17, which is appended to the
                // public downloads URI; anything else yields null.
                downloadId = Long.valueOf(textId);
            } catch (NumberFormatException e) {
                return null;
            }
            final Uri downloadUri = ContentUris
                .withAppendedId(Uri.parse("content://downloads/public_downloads"),
                    downloadId);
            return queryDataColumn(context, downloadUri, null, null);
        }
        return null;
    }


    public static String getRealPathFromUri(final Context context, final Uri uri) {
        // Document URIs go first; otherwise, content is queried, file returns its own path, and
        // other schemes yield null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                return getPathFromDocumentUri(context, uri);
            }
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return queryDataColumn(context, uri, null, null);
            } else if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
        } else {
            // Before KitKat, every URI goes straight to the _data query.
            return getPathLegacy(context, uri);
        }
        return null;
    }

    private static String queryDataColumn(final Context context, final Uri uri,
                                          final String condition, final String[] args) {
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};
        try {
            cursor = context.getContentResolver()
                .query(uri, projection, condition, args, null);
            // Only the _data column of the first matching row is read; no row, no cursor or a
            // thrown query gives null, and the cursor is always closed.
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(columnIndex);
            }
        } catch (Exception exception) {
            // the path stays unknown
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


    private static boolean isDownloadsDocument(final Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(final Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
