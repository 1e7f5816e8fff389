/*
 * Unrelated static helpers: a 500 ms click debounce, QR decoding from an image file with ZXing,
 * defaults for null JSON and empty strings, drawing a view into a bitmap, and a full-size file
 * decode that the QR helper builds on. Only isFastClick keeps state, the time of the last accepted
 * click.
 */
package com.jalvivel.club.common.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.tools.Util;
import com.tencent.mars.xlog.Log;

import java.util.Hashtable;

import org.json.JSONObject;

public final class CommonUtils {

  /**
   * Shared by all callers, so a click on one screen within 500 ms of an accepted click on another
   * counts as fast; it starts at 0.
   */
  private static long lastClickTime;

  /**
   * 判断点击后时间间隔要求最短500毫秒
   *
   * @return 是否快速点击
   */
  public static synchronized boolean isFastClick() {
    long time = System.currentTimeMillis();
    // A rejected click does not move lastClickTime, so clicks at 0, 300 and 600 ms accept the
    // first and third.
    if (time - lastClickTime < 500) {
      return true;
    }
    lastClickTime = time;
    return false;
  }

    /**
     * Returns null for an empty path or when no QR code is found or read; the image is decoded at
     * full size.
     */
    public static Result decodeQrCode(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Also returns null when the file is missing or is not an image BitmapFactory can read.
        Bitmap srcBitmap = decodeBitmapFile(path);
        if (srcBitmap == null) {
            return null;
        }
        int w = srcBitmap.getWidth();
        int h = srcBitmap.getHeight();
        // One int per pixel, e.g. a 4000x3000 image needs 12,000,000 ints, about 48 MB.
        final int pixels[] = new int[w*h];
        srcBitmap.getPixels(pixels,0,w,0,0,w,h);
        RGBLuminanceSource source = new RGBLuminanceSource(srcBitmap.getWidth(), srcBitmap.getHeight(), pixels);
        // HybridBinarizer turns luminance into black and white with local thresholds, which copes
        // with uneven lighting better than a single global cutoff.
        BinaryBitmap mBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader mQRCodeReader = new QRCodeReader();
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        // Decodes byte-mode content as UTF-8.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        Result resultRst = null;
        // Only the three ZXing checked exceptions are caught and logged, and each leaves resultRst
        // null.
        try {
            resultRst = mQRCodeReader.decode(mBitmap, hints); //解码
        } catch (NotFoundException e) {
            Log.e("CommonUtil","NotFoundException");
        } catch (ChecksumException e) {
            Log.e("CommonUtil","ChecksumException");
        } catch (FormatException e) {
            Log.e("CommonUtil","FormatException");
        }
        return resultRst;
    }


    @NonNull
    public static JSONObject nonNullJson(JSONObject json) {
      // Returns the same object when it is non-null, otherwise a new empty one on each call, so
      // writing into the result for a null input changes nothing shared.
      return json == null ? new JSONObject() : json;
    }

  public static String defaultIfEmpty(String value, String defaultValue) {
    // Util.isEmpty decides what counts as empty; in that case the default is returned, otherwise
    // the value unchanged.
    return Util.isEmpty(value) ? defaultValue : value;
  }

    @Nullable
    public static Bitmap captureView(View view) {
        // Unmeasured or zero-sized views return null, since createBitmap rejects zero dimensions.
        if (view == null || view.getMeasuredWidth() <= 0 || view.getMeasuredHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // view.draw paints the view and its children onto the bitmap from the view's own origin,
        // ignoring its position in the parent.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * The first pass reads only dimensions for logging; the second decodes at full size because
     * inSampleSize keeps its default.
     */
    public static Bitmap decodeBitmapFile(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call returns null and only fills outWidth and
        // outHeight, which are -1 when the file cannot be read.
        BitmapFactory.decodeFile(filePath, options);
        // Integer division truncates the estimate, e.g. 1000x1000 at 4 bytes logs 3M rather than
        // 3.8M.
        LogUtils.i("CommonUtil", "onActivityResult: 未压缩之前图片的宽：" + options.outWidth + "--未压缩之前图片的高：" + options.outHeight + "--未压缩之前图片大小:" + options.outWidth * options.outHeight * 4 / 1024 / 1024 + "M");
        LogUtils.i("CommonUtil", "onActivityResult: inSampleSize:" + options.inSampleSize);
        // Cleared so the second call decodes pixels with the same options object.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return null;
        }
        LogUtils.i("CommonUtil", "onActivityResult: 图片的宽：" + bitmap.getWidth() + "--图片的高：" + bitmap.getHeight() + "--图片大小:" + bitmap.getWidth() * bitmap.getHeight() * 4 / 1024 / 1024 + "M");
        return bitmap;
    }
}
