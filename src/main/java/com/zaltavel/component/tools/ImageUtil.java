/*
 * Picture helpers for camera results. getExif and readPictureDegree read a file's tags, and
 * rotaingImageView and compressScale make new bitmaps. bitmapToBase64 encodes an FqlBitmap and
 * puts its saved tags back into the JPEG. Failures are reported through Util.uploadException and
 * answered with null or 0 instead of thrown.
 */
package com.zaltavel.component.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Camera picture helpers of the JS bridge: orientation, scaling and Base64 with the EXIF tags kept.
 */
public class ImageUtil {

    /**
     * A picture with the EXIF tags of its file.
     */
    public static class FqlBitmap {
        public HashMap<String, String> exifInfo;
        public Bitmap bitmap;
    }

    /**
     * The EXIF tags present in the file (tag -> value), null when it can't be read.
     */
    public static HashMap<String, String> getExif(String path) {
        try {
            HashMap<String, String> attributes = new HashMap<>();
            ExifInterface exifInterface = new ExifInterface(path);
            // Every public String constant whose name starts with TAG is taken as a tag name, so
            // all tags the platform's ExifInterface knows are tried. Only the tags that have a
            // value in the file are kept.
            for (Field field : ExifInterface.class.getFields()) {
                if (field.getName().startsWith("TAG") && field.getType() == String.class) {
                    String tag = (String) field.get(null);
                    String value = exifInterface.getAttribute(tag);
                    if (value != null) {
                        attributes.put(tag, value);
                    }
                }
            }
            return attributes;
        } catch (Throwable e) {
            Util.uploadException(e);
            return null;
        }
    }

    /**
     * The rotation in degrees that the file's EXIF orientation asks for.
     */
    public static int readPictureDegree(String path) {
        try {
            // A file with no orientation tag reads as ORIENTATION_NORMAL; the mirrored and
            // transposed values also fall to 0 below.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            Util.uploadException(e);
            return 0;
        }
    }

    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        if (bitmap == null || angle == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // For 90 or 270 the sides swap: a 400x300 bitmap comes back 300x400. The input bitmap is
        // left untouched.
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The bitmap scaled to {@code percent} of its size.
     */
    public static Bitmap compressScale(Bitmap bitmap, int percent) {
        if (bitmap == null || percent >= 100) {
            return bitmap;
        }
        // Integer arithmetic truncates: 1000x750 at 35 percent gives 350x262. The floor of 1 keeps
        // tiny results drawable: 3x3 at 10 percent gives 1x1, as does any percent of 0 or less.
        int width = Math.max(1, bitmap.getWidth() * percent / 100);
        int height = Math.max(1, bitmap.getHeight() * percent / 100);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * JPEG at {@code quality} as Base64; the EXIF tags are written into the JPEG through a cache file.
     */
    public static String bitmapToBase64(Activity activity, FqlBitmap fqlBitmap, int quality) {
        if (fqlBitmap == null || fqlBitmap.bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (fqlBitmap.exifInfo != null && !fqlBitmap.exifInfo.isEmpty()) {
                // ExifInterface writes tags into a file, not into a stream, so the JPEG goes
                // through a cache file named by the current time.
                File file = new File(activity.getCacheDir(), System.currentTimeMillis() + ".jpg");
                FileOutputStream fileOut = new FileOutputStream(file);
                fqlBitmap.bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOut);
                fileOut.close();
                ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
                for (Map.Entry<String, String> entry : fqlBitmap.exifInfo.entrySet()) {
                    exifInterface.setAttribute(entry.getKey(), entry.getValue());
                }
                // Rewrites the file with the copied tags; the file is read back only after this,
                // so the output keeps them.
                exifInterface.saveAttributes();
                out.write(java.nio.file.Files.readAllBytes(file.toPath()));
                file.delete();
            } else {
                fqlBitmap.bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
        } catch (Throwable e) {
            Util.uploadException(e);
            return null;
        }
        // DEFAULT adds line breaks every 76 characters, unlike Base64Util.noWrapEncode.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
