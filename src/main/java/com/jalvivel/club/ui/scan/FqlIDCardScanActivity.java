/*
 * Fits the ID-card detection screen of LxIDCardDetectActivity with the app's own dialogs and
 * toasts. Each failure hook shows a CustomLKAlertDialog kept in mDialog, and the camera and
 * SDK-init failures also set a result code and report an event. Closing goes through the
 * overridden finish(), which hands the front and back images held by IDCardOCRManager to
 * StartIDCardIdentifyEvent before the activity closes.
 */
package com.jalvivel.club.ui.scan;

import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.ToastUtils;
import com.jalvivel.club.common.view.CustomLKAlertDialog;
import com.zaltavel.component.idcard.IDCardOCRManager;
import com.zaltavel.component.jsapi.event.StartIDCardIdentifyEvent;
import com.megvii.idcard.demo.activity.LxIDCardDetectActivity;

//身份证扫描界面
public class FqlIDCardScanActivity extends LxIDCardDetectActivity {

    @Override
    protected void showCameraFailDialog() {
        // A dialog cannot be shown on a finishing or destroyed window, so the dialog, result code
        // and report are all skipped then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The positive button opens system settings via SettingsDialogListener, the negative one
        // finishes, and Back finishes through BackKeyDialogListener; neither touch nor cancel
        // closes the dialog.
        mDialog = (new CustomLKAlertDialog.Builder(this)).setTitle("后置摄像头打开失败").setMessageGravity(Gravity.LEFT).setMessage("1.请在设置中开启应用的\"相机\"权限\n2.请确保后置摄像头正常可用\n3.请检查相机有无被占用")
                .setPositiveButton("去设置", new SettingsDialogListener(this)).setNegativeButton("取消", new FinishDialogListener(this))
                .setOnKeyListener(new BackKeyDialogListener(this)).setCancelable(false).create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        //相机打开失败的结果码
        setResult(90110002);
        report("IDCardIdentify_Camera_OpenFail");
    }

    @Override
    protected void showInitFailDialog() {
        // The loading indicator is hidden first so it does not stay visible under the dialog.
        setProgressVisible(false, "");
        mDialog = new CustomLKAlertDialog.Builder(this).setMessage("检测器初始化失败").setPositiveButton("确定", new ScanFinishClickListener(this))
                .setOnKeyListener(new ScanKeyDismissListener(this)).setCancelable(false).create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        //检测器初始化失败的结果码
        setResult(90110005);
        report("IDCardIdentify_SDK_InitFail");
        // Besides the local report, the init failure is also sent through
        // IDCardOCRManager.uploadException.
        IDCardOCRManager.uploadException("IDCardIdentify_SDK_InitFail");
    }


    @Override
    public void toastShort(@NonNull String message) {
        // Routes the base class's toast requests through ToastUtils with a short duration.
        ToastUtils.showToast(this, message, Toast.LENGTH_SHORT);
    }

    @Override
    protected void showProcessFailDialog(String errorMessage) {
        // No result code or report here; the dialog shows the given errorMessage as is and cannot
        // be cancelled.
        mDialog = new CustomLKAlertDialog.Builder(this).setMessage(errorMessage)
                .setPositiveButton("确定", new ScanPerformClickListener(this)).setOnKeyListener(new ScanBackKeyListener(this))
                .setCancelable(false).create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    @Override
    protected void showLicenseFailDialog() {
        // Retry goes to ScanInitSdkClickListener and Cancel to ScanCancelClickListener; unlike the
        // other dialogs, setCancelable and setCanceledOnTouchOutside are left at the builder's
        // defaults.
        mDialog = new CustomLKAlertDialog.Builder(this)
                .setMessage("授权失败，请核准手机系统时间，保持网络畅通！")
                .setPositiveButton("重试", new ScanInitSdkClickListener(this))
                .setNegativeButton("取消", new ScanCancelClickListener(this))
                .create();
        mDialog.show();
    }

    @Override
    protected void showTurnBackDialog() {
        // Shown after the front side is scanned; its only button sets the card type through
        // CardTypeDialogListener and starts scanning again for the back.
        mDialog = new CustomLKAlertDialog.Builder(this).setMessage("正面扫描完成，请继续扫描身份证反面")
                .setPositiveButton("确定", new CardTypeDialogListener(this)).setCancelable(false).create();
        mDialog.show();
    }





    @Override
    public void finish() {
        // The page's scan event answers with the images that the scan kept (none unless it succeeded).
        StartIDCardIdentifyEvent.setJSImg(IDCardOCRManager.getJSFrontImg(), IDCardOCRManager.getJSBackImg());
        super.finish();
        // isVertical, from the base class, selects the closing animation: the activity_finish pair
        // when true, none otherwise.
        if (isVertical) {
            overridePendingTransition(R.anim.activity_finish_enter, R.anim.activity_finish_exit);
        } else {
            overridePendingTransition(0, 0);
        }
    }

}
