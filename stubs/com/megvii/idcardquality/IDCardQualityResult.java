package com.megvii.idcardquality;

import android.graphics.Bitmap;

/**
 * Stand-in for the card-quality engine's verdict on one frame (see README "Stand-ins").
 */
public class IDCardQualityResult {

    /** Why a frame was not accepted; NONE when it was. */
    public enum IDCardResultType {
        IDCARD_QUALITY_FAILED_NONE,
        IDCARD_QUALITY_FAILED_NOTINBOUND,
        IDCARD_QUALITY_FAILED_NOTCLEAR,
        IDCARD_QUALITY_FAILED_HAVEHIGHLIGHT,
        IDCARD_QUALITY_FAILED_HAVESHADOW,
        IDCARD_QUALITY_FAILED_CONVERT,
        IDCARD_QUALITY_FAILED_NEEDFRONT,
        IDCARD_QUALITY_FAILED_NEEDBACK,
        IDCARD_QUALITY_FAILED_UNKNOWN
    }

    public IDCardResultType idCardResultType;
    private final Bitmap mCropped;

    IDCardQualityResult(IDCardResultType type, Bitmap cropped) {
        idCardResultType = type;
        mCropped = cropped;
    }

    public boolean isValid() {
        return idCardResultType == IDCardResultType.IDCARD_QUALITY_FAILED_NONE;
    }

    /** The card area of an accepted frame; null for a refused one. */
    public Bitmap croppedImageOfIDCard() {
        return mCropped;
    }
}
