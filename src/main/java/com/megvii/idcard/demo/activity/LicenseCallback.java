/*
 * Handles the result of the license check that FaceWarrantyThread runs. Both callbacks touch the
 * UI only while the current activity is resumed and neither finishing nor destroyed. On failure it
 * hides the progress view, shows the license-failure dialog, sets result 90110004 and reports and
 * uploads the failure. On success it builds and initialises the quality assessment with the
 * bundled model if needed, then either starts scanning or shows the init-failure dialog.
 */
package com.megvii.idcard.demo.activity;

import com.zaltavel.component.idcard.FaceWarrantyThread;
import com.zaltavel.component.idcard.IDCardOCRManager;
import com.megvii.idcard.R;
import com.megvii.idcard.demo.utils.ModelUtil;
import com.megvii.idcardquality.IDCardQualityAssessment;

class LicenseCallback implements FaceWarrantyThread.WarrantyCallback {
    final LxIDCardDetectActivity activity;

    LicenseCallback(LxIDCardDetectActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFail() {
        // Cleared before the resume check, so a failure that arrives while paused still forces the
        // next onSuccess to initialise again.
        activity.isInitSDKSuccess = false;
        if (activity.getCrtActivity().isResume && !activity.getCrtActivity().isFinishing()
                && !activity.getCrtActivity().isDestroyed()) {
            activity.setProgressVisible(false, "");
            activity.showLicenseFailDialog();
            activity.setResult(90110004);
            activity.report("IDCardIdentify_SDK_AuthFail");
            IDCardOCRManager.uploadException("IDCardIdentify_SDK_AuthFail");
        }
    }

    @Override
    public void onSuccess() {
        if (activity.getCrtActivity().isResume && !activity.getCrtActivity().isFinishing()
                && !activity.getCrtActivity().isDestroyed()) {
            // Initialisation runs only while isInitSDKSuccess is false. Later successful checks
            // skip straight to performScan, and an existing mQualityAssessment is reused instead
            // of rebuilt.
            if (!activity.isInitSDKSuccess) {
                if (activity.mQualityAssessment == null) {
                    activity.mQualityAssessment = new IDCardQualityAssessment.Builder()
                            .setIsIgnoreShadow(false)
                            .setIsIgnoreHighlight(false)
                            .build();
                }
                activity.isInitSDKSuccess = activity.mQualityAssessment.init(activity.getCrtActivity(),
                        ModelUtil.readModel(activity.getCrtActivity(), R.raw.meg_idcard));
            }
            if (!activity.isInitSDKSuccess) {
                // mDialog is dismissed before the init-failure dialog is shown.
                activity.dismissDialog(activity.mDialog);
                activity.showInitFailDialog();
            } else {
                activity.performScan();
            }
        }
    }
}
