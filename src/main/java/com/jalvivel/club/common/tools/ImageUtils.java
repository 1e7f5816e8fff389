/*
 * Decodes, shrinks and JPEG-compresses bitmaps from files, content URIs and existing bitmaps,
 * copies EXIF tags across re-encoding, and loads images into ImageViews through Glide. The
 * decoders share one pattern: read only the bounds, pick an inSampleSize, decode, then hand the
 * bitmap to compressBitmap, which runs compressBitmapToQuality and then compressToMaxKb. For EXIF,
 * readExifAttributes fills BitmapHolder.exifAttributes, and compressHolderToBytes writes a
 * temporary JPEG, copies the tags in with writeExifAttributes and reads the bytes back, which
 * toBase64Data encodes. init must run before compressHolderToBytes is given EXIF data, and every
 * Glide loader checks isContextUnusable first.
 */
package com.jalvivel.club.common.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.jalvivel.club.R;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.zaltavel.component.baseinterface.image.IImageLoad;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ImageUtils {

    /**
     * When false, writeExifAttributes does nothing, so compressHolderToBytes still goes through
     * its temporary file but returns JPEG bytes without the copied tags; one mutable static shared
     * by all callers.
     */
    public static boolean exifWriteEnabled = true;

    /**
     * Only compressHolderToBytes reads this, to find a cache directory, and it stays null until
     * init runs.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public static void init(Context context) {
        // Storing the application context keeps this static field from holding an activity that
        // passes itself in.
        appContext = context.getApplicationContext();
    }

    /**
     * Returns true for null and for a finishing or destroyed activity, while any non-Activity
     * context counts as usable; loaders return silently on true, so Glide is never started for
     * such an activity.
     */
    public static boolean isContextUnusable(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            }
            // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
            // alone.
            if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    public static Bitmap decodeFileCompressed(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds pass fills outWidth and outHeight without allocating pixels; for an
        // unreadable file they stay negative and the sample size falls through to 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        // scale down so the longer side fits within 720 x 1280
        int sampleSize;
        // Truncating division: 2000x1000 gives (int)(2000/720) = 2 and 3000x4000 gives
        // (int)(4000/1280) = 3, while a square image or one inside the bounds gives 1.
        if (outWidth > outHeight && outWidth > 720.0F) {
            sampleSize = (int) (outWidth / 720.0F);
        } else if (outWidth >= outHeight || !(outHeight > 1280.0F)) {
            sampleSize = 1;
        } else {
            sampleSize = (int) (options.outHeight / 1280.0F);
        }
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A null decode, from a missing or unreadable file, returns null instead of going through
        // compression.
        if (bitmap != null) {
            return compressBitmap(bitmap);
        }
        return null;
    }

    /**
     * Maps EXIF orientations 3, 6 and 8 (the standard's 180, 90 and 270 degree rotations) to
     * degrees for rotateBitmap; normal or mirrored orientations, a missing tag, a null path and
     * read errors all give 0.
     */
    public static int getExifRotation(String path) {
        int rotation = 0;
        if (path == null) {
            return 0;
        }
        try {
            int orientation = new ExifInterface(path).getAttributeInt("Orientation", 1);
            if (orientation == 3) {
                rotation = 180;
            } else if (orientation == 6) {
                rotation = 90;
            } else if (orientation == 8) {
                rotation = 270;
            }
        } catch (IOException e) {
            ErrorReportHelper.reportThrowable(90061000, e, 6);
        }
        return rotation;
    }

    public static void loadDrawableImage(@DrawableRes int resId, ImageView view) {
        Context context = view.getContext();
        if (isContextUnusable(context)) {
            return;
        }
        // Skipped without any callback when the context is unusable.
        Glide.with(context).load(Integer.valueOf(resId)).transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }

    public static void loadWithPlaceholder(String url, @NonNull ImageView view, @DrawableRes int placeholderResId,
            @DrawableRes int errorResId) {
        loadWithPlaceholderOptions(url, view, placeholderResId, errorResId, null);
    }

    /**
     * Center-crops, shows the placeholder while loading and the error drawable on failure; the
     * listener may be null, as loadWithPlaceholder passes.
     */
    public static void loadWithPlaceholderOptions(String url, @NonNull ImageView view,
            @DrawableRes int placeholderResId, @DrawableRes int errorResId, RequestListener<Drawable> listener) {
        Context context = view.getContext();
        if (isContextUnusable(context)) {
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions().centerCrop().placeholder(placeholderResId).error(errorResId))
                .transition(DrawableTransitionOptions.withCrossFade()).listener(listener).into(view);
    }

    /**
     * Same bounds and sample-size rules as decodeFileCompressed, but a null decode goes into
     * compressBitmap, which returns null for it, so the outcome matches.
     */
    public static Bitmap decodeFileScaled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        // scale down so the longer side fits within 720 x 1280
        int sampleSize;
        if (outWidth > outHeight && outWidth > 720.0F) {
            sampleSize = (int) (outWidth / 720.0F);
        } else if (outWidth >= outHeight || !(outHeight > 1280.0F)) {
            sampleSize = 1;
        } else {
            sampleSize = (int) (options.outHeight / 1280.0F);
        }
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        return compressBitmap(BitmapFactory.decodeFile(path, options));
    }

    public static void loadImage(String url, ImageView view) {
        loadImageWithTransform(url, view, -1);
    }

    /**
     * A null or empty url returns before any load, a check the other loaders lack; any loopCount
     * other than -1 loads through GifLoopListener without center crop or cross-fade.
     */
    public static void loadImageWithTransform(String url, ImageView view, int loopCount) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = view.getContext();
        if (isContextUnusable(context)) {
            return;
        }
        if (loopCount != -1) {
            Glide.with(context).load(url).listener(new GifLoopListener(loopCount)).into(view);
        } else {
            Glide.with(context).load(url).apply(new RequestOptions().centerCrop())
                    .transition(DrawableTransitionOptions.withCrossFade()).into(view);
        }
    }

    public static Bitmap compressBitmap(Bitmap bitmap) {
        // A level of 1024 reaches the last branch of compressBitmapToQuality: 1080x1920 bounds and
        // a 1024 KB limit.
        return compressBitmapToQuality(bitmap, 1024);
    }

    /**
     * Works in three stages: re-encode to JPEG under 1024 KB whatever the level, decode again with
     * a level-dependent sample size, then compressToMaxKb with a level-dependent size limit.
     */
    public static Bitmap compressBitmapToQuality(Bitmap bitmap, int level) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // This 100 KB value survives only for levels of 50 or less, the branch that doesn't
        // reassign it.
        int maxKb = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        int jpegQuality = 100;
        // lower the JPEG quality until the data is at most 1024 KB
        while (stream.toByteArray().length / 1024 > 1024) {
            stream.reset();
            jpegQuality -= 10;
            if (jpegQuality <= 0) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 0, stream);
                break;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, stream);
        }
        // JPEG encoding keeps the pixel size, so these bounds equal the input bitmap's width and
        // height.
        ByteArrayInputStream boundsStream = new ByteArrayInputStream(stream.toByteArray());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(boundsStream, null, options);
        options.inJustDecodeBounds = false;
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        // target bounds and size limit depend on the requested level
        float maxHeight = 1920.0F;
        float maxWidth = 1080.0F;
        // Levels 75 to 99 give 720x1280 and 700 KB, 51 to 74 give 480x720 and 400 KB, 50 or less
        // give 320x480, 100 KB and RGB_565 at 2 bytes a pixel, and 100 or more give 1080x1920 and
        // 1024 KB.
        if (level >= 75 && level < 100) {
            maxHeight = 1280.0F;
            maxKb = 700;
            maxWidth = 720.0F;
        } else if (level > 50 && level < 75) {
            maxKb = 400;
            maxHeight = 720.0F;
            maxWidth = 480.0F;
        } else if (level <= 50) {
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            maxWidth = 320.0F;
            maxHeight = 480.0F;
        } else {
            maxKb = 1024;
        }
        int sampleSize;
        // Rounds instead of truncating: 4000x3000 at level 80 gives round(4000/720) = round(5.56)
        // = 6; equal width and height match neither branch, so square images keep sample size 1.
        if (outWidth > outHeight && outWidth > maxWidth) {
            sampleSize = Math.round(options.outWidth / maxWidth);
        } else if (outWidth < outHeight && outHeight > maxHeight) {
            sampleSize = Math.round(options.outHeight / maxHeight);
        } else {
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize <= 0 ? 1 : sampleSize;
        // A failed decode yields null, which compressToMaxKb passes straight through.
        return compressToMaxKb(
                BitmapFactory.decodeStream(new ByteArrayInputStream(stream.toByteArray()), null, options), maxKb);
    }

    public static void loadImageWithListener(String url, ImageView view, IImageLoad.LoadListener listener) {
        Context context = view.getContext();
        if (isContextUnusable(context)) {
            return;
        }
        // The result goes to an ImageLoadTarget built from the view and listener; when the context
        // is unusable the listener is never reached.
        Glide.with(context).load(url).apply(new RequestOptions().centerCrop())
                .transition(DrawableTransitionOptions.withCrossFade()).into(new ImageLoadTarget(view, listener));
    }

    public static void loadFile(File file, ImageView imageView) {
        loadFileWithOptions(file, imageView, null);
    }

    public static void loadFileWithOptions(File file, ImageView view, RequestListener<Drawable> listener) {
        Context context = view.getContext();
        if (isContextUnusable(context)) {
            return;
        }
        // No center crop here, unlike the URL loaders; the listener may be null, as loadFile
        // passes.
        Glide.with(context).load(file).listener(listener).transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }

    public static void loadUserAvatar(ImageView view, String url) {
        Context context = view.getContext();
        if (isContextUnusable(context)) {
            return;
        }
        // The default user icon serves as both placeholder and error image, and CircleCrop makes
        // the result round.
        Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions().error(R.drawable.icon_default_user_icon)
                .placeholder(R.drawable.icon_default_user_icon))
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(view);
    }

    /**
     * Encodes the holder's bitmap as JPEG at the given quality; returns null for a null holder or
     * bitmap and for any failure other than running out of memory.
     */
    public static byte[] compressHolderToBytes(BitmapHolder holder, int quality) {
        if (holder == null) {
            return null;
        }
        Bitmap bitmap = holder.bitmap;
        if (bitmap == null) {
            return null;
        }
        FileOutputStream fileOutputStream = null;
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream out = null;
        try {
            // A null or empty map skips the temporary file and compresses straight into memory.
            if (holder.exifAttributes != null && holder.exifAttributes.size() > 0) {
                // go through a temporary file so the EXIF attributes can be written into the JPEG
                File externalCacheDir = appContext.getExternalCacheDir();
                // Prefers the external cache and falls back to the internal one; without init,
                // appContext is null, and the resulting exception is caught below, reported and
                // turned into null.
                String dir = (externalCacheDir == null ? appContext.getCacheDir() : externalCacheDir)
                        .getAbsolutePath() + File.separator + "leka" + File.separator + "photo" + File.separator;
                // A millisecond timestamp names the file, so two calls in the same millisecond
                // share one path.
                String path = dir + System.currentTimeMillis() + ".jpg";
                File file = new File(path);
                if (!file.getParentFile().exists()) {
                    new File(dir).mkdirs();
                }
                fileOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
                fileOutputStream.flush();
                // The stream is closed before ExifInterface rewrites the file with saveAttributes.
                fileOutputStream.close();
                // Errors in here are reported and swallowed, so the bytes read back may lack the
                // tags.
                writeExifAttributes(path, holder.exifAttributes);
                fileInputStream = new FileInputStream(path);
                out = new ByteArrayOutputStream();
                byte[] buffer = new byte[24];
                int read;
                while ((read = fileInputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                fileInputStream.close();
            } else {
                out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            out.flush();
            out.close();
            // toByteArray still works after close, since closing a ByteArrayOutputStream has no
            // effect.
            return out.toByteArray();
        } catch (OutOfMemoryError e) {
            // retry once at a fixed lower quality
            out = new ByteArrayOutputStream();
            // The retry always compresses in memory at quality 50, so its bytes carry no EXIF tags
            // even when the holder had them; a second OutOfMemoryError here propagates.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            return out.toByteArray();
        } catch (Throwable e) {
            ErrorReportHelper.reportThrowable(90061000, e, 6);
            return null;
        } finally {
            // Closes whichever streams were opened; an IOException here is reported but doesn't
            // change the value already being returned.
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                ErrorReportHelper.reportThrowable(90061000, e, 6);
            }
        }
    }

    public static void loadCircleDrawable(ImageView view, @DrawableRes int resId) {
        Context context = view.getContext();
        if (isContextUnusable(context)) {
            return;
        }
        Glide.with(context).load(Integer.valueOf(resId)).transition(DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(view);
    }

    public static void loadBitmapAsync(Context context, String url, BitmapCallback callback) {
        // With a null callback or an unusable context nothing loads and the callback is never
        // called.
        if (callback != null && !isContextUnusable(context)) {
            Glide.with(context).asBitmap().load(url).into(new BitmapTarget(callback));
        }
    }

    /**
     * Opens the URI twice, since the bounds pass consumes its stream and the real decode needs a
     * fresh one.
     */
    public static Bitmap decodeUriBitmap(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // RGB_565 stays set for the real decode too, at 2 bytes a pixel instead of 4.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Replaced by the computed sample size before the real decode.
        options.inSampleSize = 4;
        Bitmap bitmap;
        try {
            BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, options);
            options.inJustDecodeBounds = false;
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            // scale down so the longer side fits within 720 x 1280
            int sampleSize;
            if (outWidth > outHeight && outWidth > 720.0F) {
                sampleSize = (int) (options.outWidth / 720.0F);
            } else if (outWidth >= outHeight || !(outHeight > 1280.0F)) {
                sampleSize = 1;
            } else {
                sampleSize = (int) (options.outHeight / 1280.0F);
            }
            options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
            bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, options);
            if (bitmap != null) {
                return compressBitmap(bitmap);
            }
        } catch (FileNotFoundException e) {
            ErrorReportHelper.reportThrowable(90061000, e, 6);
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Lowers JPEG quality in steps of 10 until the data is at most maxKb KB, then decodes those
     * bytes back; dimensions are unchanged and only JPEG loss is added. With maxKb 100, 150 KB at
     * quality 100 and 95 KB at 90 stops at 90.
     */
    public static Bitmap compressToMaxKb(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int jpegQuality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        while (stream.toByteArray().length / 1024 > maxKb) {
            stream.reset();
            jpegQuality -= 10;
            if (jpegQuality <= 0) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 0, stream);
                break;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, stream);
        }
        // Null options decode with the default ARGB_8888 config, even when the input was RGB_565.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(stream.toByteArray()), null, null);
    }

    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The matrix-aware createBitmap computes new bounds, so 90 or 270 degrees swaps width and
        // height; true turns on filtering for smoother edges.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static String toBase64Data(BitmapHolder bitmapHolder, int quality) {
        byte[] bytes = compressHolderToBytes(bitmapHolder, quality);
        // Returns an empty string, not null, when compression fails; flag 0 is Base64.DEFAULT,
        // which breaks the output into lines.
        return bytes == null ? "" : Base64.encodeToString(bytes, 0);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect and alpha is kept.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return Base64.encodeToString(stream.toByteArray(), 0);
    }

    /**
     * Reads every public ExifInterface field whose name starts with TAG as a tag name and keeps
     * the non-null values; the tag set follows the platform's ExifInterface. Returns null for a
     * null path or any failure, and an empty map when nothing is set.
     */
    public static HashMap<String, String> readExifAttributes(String path) {
        if (path == null) {
            return null;
        }
        try {
            HashMap<String, String> attributes = new HashMap<>();
            ExifInterface exifInterface = new ExifInterface(path);
            Field[] fields = ExifInterface.class.getFields();
            for (int i = 0; i < fields.length; i++) {
                String name = fields[i].getName();
                if (!TextUtils.isEmpty(name) && name.startsWith("TAG")) {
                    // These fields are static, so the object passed to get is ignored.
                    String tag = fields[i].get(ExifInterface.class).toString();
                    String value = exifInterface.getAttribute(tag);
                    if (value != null) {
                        attributes.put(tag, value);
                    }
                }
            }
            return attributes;
        } catch (Throwable e) {
            ErrorReportHelper.reportThrowable(90061000, e, 6);
            return null;
        }
    }

    /**
     * Sets every entry, then saveAttributes rewrites the file once; skipped when the flag is off,
     * the path is null or the map is null or empty, and failures are reported, not thrown.
     */
    public static void writeExifAttributes(String path, HashMap<String, String> attributes) {
        if (exifWriteEnabled && path != null && attributes != null && attributes.size() > 0) {
            try {
                ExifInterface exifInterface = new ExifInterface(path);
                for (Map.Entry<String, String> entry : attributes.entrySet()) {
                    exifInterface.setAttribute(entry.getKey(), entry.getValue());
                }
                exifInterface.saveAttributes();
            } catch (Throwable e) {
                ErrorReportHelper.reportThrowable(90061000, e, 6);
            }
        }
    }

    /**
     * Pairs a bitmap with the tags from readExifAttributes so compressHolderToBytes can put them
     * back after re-encoding; either field may be null.
     */
    public static class BitmapHolder {
        public Bitmap bitmap;
        public HashMap<String, String> exifAttributes;
    }

    /**
     * Receives the bitmap Glide loads in loadBitmapAsync.
     */
    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }
}
