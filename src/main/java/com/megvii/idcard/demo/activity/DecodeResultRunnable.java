/*
 * Carries one IDCardQualityResult from the decode thread to the UI. It hides or shows the
 * activity's icon according to the result type, then passes that type to showFailToast.
 */
package com.megvii.idcard.demo.activity;

import com.megvii.idcardquality.IDCardQualityResult;

class DecodeResultRunnable implements Runnable {
    final LxIDCardDetectActivity.DecodeThread thread;
    final IDCardQualityResult result;

    DecodeResultRunnable(LxIDCardDetectActivity.DecodeThread thread, IDCardQualityResult result) {
        this.thread = thread;
        this.result = result;
    }

    @Override
    public void run() {
        // The result may arrive after the activity began closing. Returning here keeps a finishing
        // or destroyed activity's views untouched.
        if (thread.activity.isFinishing() || thread.activity.isDestroyed()) {
            return;
        }
        IDCardQualityResult.IDCardResultType idCardResultType = result.idCardResultType;
        // Only these six FAILED types call dismissIcon, and every other type calls showIcon. For
        // example, IDCARD_QUALITY_FAILED_NOTCLEAR hides the icon, while any type outside the list
        // shows it.
        if (idCardResultType == IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_NONE
                || idCardResultType == IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_NOTINBOUND
                || idCardResultType == IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_NOTCLEAR
                || idCardResultType == IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_HAVEHIGHLIGHT
                || idCardResultType == IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_HAVESHADOW
                || idCardResultType == IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_CONVERT) {
            thread.activity.dismissIcon();
        } else {
            thread.activity.showIcon();
        }
        // Runs after either branch, so showFailToast receives every result type, not only the six
        // listed above.
        thread.activity.showFailToast(idCardResultType);
    }
}
