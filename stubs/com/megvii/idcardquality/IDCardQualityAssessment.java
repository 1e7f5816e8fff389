package com.megvii.idcardquality;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.megvii.idcardquality.bean.IDCardAttr;

/**
 * Stand-in for the card-quality engine (a native engine with a model file; see README
 * "Stand-ins"). A plain recogniser over the luminance plane of an NV21 frame: the card area
 * (roi) must lie in the frame, be neither too dark nor blown out, and show enough contrast to be
 * sharp; an accepted frame is cropped to the roi as a grey bitmap. It tells no card side apart.
 */
public class IDCardQualityAssessment {

    private static final int MIN_MEAN = 40;
    private static final int MAX_MEAN = 230;
    private static final int MIN_DEVIATION = 12;

    private boolean mReady;
    private boolean mIgnoreShadow;
    private boolean mIgnoreHighlight;

    public IDCardQualityAssessment() {
    }

    /** Ready when a model was given. */
    public boolean init(Context context, byte[] model) {
        // Here any non-empty array makes the engine ready, because its bytes are never read; the
        // real engine loads its model from them and fails on a bad one.
        mReady = model != null && model.length > 0;
        return mReady;
    }

    public IDCardQualityResult getQuality(byte[] nv21, int width, int height, IDCardAttr.IDCardSide side, Rect roi) {
        if (!mReady || nv21 == null || nv21.length < width * height) {
            return new IDCardQualityResult(IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_UNKNOWN, null);
        }
        Rect area = roi == null ? new Rect(0, 0, width, height) : roi;
        if (area.left < 0 || area.top < 0 || area.right > width || area.bottom > height || area.isEmpty()) {
            return new IDCardQualityResult(IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_NOTINBOUND, null);
        }
        long sum = 0;
        long squares = 0;
        int count = area.width() * area.height();
        int[] pixels = new int[count];
        int i = 0;
        for (int y = area.top; y < area.bottom; y++) {
            for (int x = area.left; x < area.right; x++) {
                int luma = nv21[y * width + x] & 0xFF;
                sum += luma;
                squares += (long) luma * luma;
                pixels[i++] = 0xFF000000 | (luma << 16) | (luma << 8) | luma;
            }
        }
        long mean = sum / count;
        double deviation = Math.sqrt(Math.max(0, squares / (double) count - mean * mean));
        IDCardQualityResult.IDCardResultType type = IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_NONE;
        if (mean < MIN_MEAN && !mIgnoreShadow) {
            type = IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_HAVESHADOW;
        } else if (mean > MAX_MEAN && !mIgnoreHighlight) {
            type = IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_HAVEHIGHLIGHT;
        } else if (deviation < MIN_DEVIATION) {
            type = IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_NOTCLEAR;
        }
        Bitmap cropped = type == IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_NONE
                ? Bitmap.createBitmap(pixels, area.width(), area.height(), Bitmap.Config.ARGB_8888) : null;
        return new IDCardQualityResult(type, cropped);
    }

    public void release() {
        mReady = false;
    }

    /** Builds an assessment with its shadow and highlight options. */
    public static class Builder {
        private boolean mIgnoreShadow;
        private boolean mIgnoreHighlight;

        public Builder setIsIgnoreShadow(boolean ignore) {
            mIgnoreShadow = ignore;
            return this;
        }

        public Builder setIsIgnoreHighlight(boolean ignore) {
            mIgnoreHighlight = ignore;
            return this;
        }

        public IDCardQualityAssessment build() {
            IDCardQualityAssessment assessment = new IDCardQualityAssessment();
            assessment.mIgnoreShadow = mIgnoreShadow;
            assessment.mIgnoreHighlight = mIgnoreHighlight;
            return assessment;
        }
    }
}
