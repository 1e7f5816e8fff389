/*
 * Runs a bank card scan for a web page and returns the result to that page. doEvent throttles
 * calls and reads the callback name and mode from the request JSON. It then loads the scanner's
 * native library, checks permissions and launches ISCardScanActivity. onActivityResult turns the
 * saved original image, trimmed card image and card-number image into three JPEG byte arrays. Mode
 * 0 returns them at once; any other mode uploads the images one at a time, reports their URLs and
 * the card fields to the server, and only then answers the page. Results and errors go through
 * returnBankCardResult, which also deletes the cached image files.
 */
package com.jalvivel.club.web.calback;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.intsig.ccrengine.CCREngine;
import com.intsig.ccrengine.ISCardScanActivity;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.MainThreadUtils;
import com.jalvivel.club.common.tools.permission.PermissionUtils;
import com.jalvivel.club.common.view.CustomLKAlertDialog;
import com.jalvivel.club.sodynamic.SoDynamicManager;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.jalvivel.club.web.scene.UploadBankCardOcrResultScene;
import com.jalvivel.club.web.scene.UploadBankCardOcrUploadBean;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.netok.BaseEntity;
import com.zaltavel.component.netok.HttpManager;
import com.zaltavel.component.netok.download.function.DownloadUtils;
import com.zaltavel.component.netok.upload.UploadCallback;
import com.zaltavel.component.netok.upload.UploadEntity;
import com.zaltavel.component.netok.upload.UploadManager;
import com.zaltavel.component.netok.upload.UploadMultiImagesResult;
import com.zaltavel.component.tools.Base64Util;
import com.zaltavel.component.tools.GotoAPPSystemSetting;
import com.zaltavel.component.tools.IOUtil;
import com.mob.tools.utils.BitmapHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * web页面通知SDK(通知SDK启动银行卡识别)
 * {
 * "callBackName":"fqlcustomCallBack",
 * "callBackType": 0,
 * "bizType": "50",
 * "sourceId": "O20170919516885000069"
 * }
 * callBackName : 回调函数的名称, SDK需要把执行结果返回 WEB
 * callBackType：0或缺省为同步方式，1为异步方式；异步方式会先将三张图片上传至服务端，再上报识别结果
 * bizType、sourceId: 异步方式上报识别结果时带给服务端
 */
public class StartBankCardRecognizeEvent extends AbstractSDKJsEvent {

    /**
     * 上次调用时间，用于限制频繁调用
     */
    private static long sLastInvokeTime;

    /**
     * 摄像头权限未开启
     */
    private static final int ERR_CODE_NO_CAMERA_PERMISSION = 90003401;
    /**
     * 返回空的数据结构体
     */
    private static final int ERR_CODE_EMPTY_DATA = 90003402;
    /**
     * 本地异常错误
     */
    private static final int ERR_CODE_LOCAL = 90003403;

    /**
     * 银行卡识别SDK的AppKey
     */
    private static final String BANK_SDK_KEY = "YOUR_INTSIG_APP_KEY";
    //示例 {"callBackName":"fqlcustomCallBack","callBackType":1,"bizType":"50","sourceId":"O20170919516885000069"}
    public static final String PARAMS = "{\"callBackName\":\"fqlcustomCallBack\",\"callBackType\":1,\"bizType\":\"50\",\"sourceId\":\"O20170919516885000069\"}";

    /**
     * 日志打印tag
     */
    private static final String TAG = "StartBankCardRecognizeEvent";

    /**
     * 银行卡四边形切边图片本地保存路径
     */
    private String mBankCardTrimImgPath = "";
    /**
     * Cache path where the scanner saves the uncropped camera image. It is set for each scan in
     * startOCR, and returnBankCardResult deletes the file.
     */
    private String mBankCardOriImgPath = "";

    /**
     * js回调方法名
     */
    private String mBankCardCallBackName = "";
    /**
     * Set only from the server's answer to the mode-1 report in uploadResult. While it is null,
     * JSONObject.put removes the key, so the success JSON then has no requestTime.
     */
    private String mServerRequestTime = null;
    /**
     * 回调数据的模式，0为同步方式，1为异步方式
     */
    private int mCallBackType = 0;
    /**
     * 业务类型，异步上报识别结果时使用
     */
    private String mBizType = null;
    /**
     * 业务来源id，异步上报识别结果时使用
     */
    private String mSourceId = null;

    public StartBankCardRecognizeEvent(@NonNull AbsJsController jsController) {
        super(jsController, 0x3a);
    }

    @Override
    protected void showPermissionDeniedDialog(final String message) {
        // Posting to the main handler means any thread may call this method. The
        // finishing/destroyed check keeps a dialog from being attached to a window that is going
        // away.
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
                    // An empty message shows no dialog at all.
                    if (!TextUtils.isEmpty(message)) {
                        new CustomLKAlertDialog.Builder(mActivity)
                                .setMessage(message)
                                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Any failure to open the system settings screen is shown
                                        // as a toast and is not propagated.
                                        try {
                                            GotoAPPSystemSetting.gotoSystemSetting(mActivity);
                                        } catch (Throwable throwable) {
                                            toastShort("无法跳转设置页面\n" + throwable.getMessage());
                                        }
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .create()
                                .show();
                    }
                }
            }
        });
    }

    /**
     * Encodes the bitmap as JPEG at the given quality (0–100). It returns null for a null or
     * recycled bitmap, and getImgBytes treats null as a failed image.
     */
    private static byte[] bmp2ByteArr(Bitmap bmp, int quality) {
        if (bmp == null || bmp.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Closing a ByteArrayOutputStream does not clear its buffer, so toByteArray still returns
        // the encoded bytes.
        IOUtil.close(baos);

        return baos.toByteArray();
    }

    /**
     * Best-effort removal. Every error is swallowed, including the one new File throws on a null
     * path, so cleanup never interrupts the result flow. A path of "" simply does not exist and is
     * skipped.
     */
    private void deleteBankCardImg(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Throwable throwable) {
            //ignore
        }
    }

    @Override
    protected void alertHintDialog(final String message) {
        // Empty messages are dropped before anything is posted. The activity state is checked
        // again on the main thread when the dialog is about to show.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
                    new CustomLKAlertDialog.Builder(mActivity)
                            .setMessage(message)
                            .setPositiveButton("确定", null)
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(false)
                            .create()
                            .show();
                }
            }
        });
    }

    @Override
    public void doEvent() {
        // The timestamp is static, so the throttle applies across all instances. Example: a call
        // at t=5000 ms sets sLastInvokeTime to 5000. A call at t=5600 gives 600 < 1000, so it only
        // toasts; it never reaches the page callback and leaves the timestamp at 5000.
        long time = System.currentTimeMillis();
        if (time - sLastInvokeTime < 1000) {
            toastShort("请不要频繁操作");
            return;
        } else {
            sLastInvokeTime = time;
        }

        try {
            // If mJsonString is empty, the fields keep their current values. Those are an empty
            // callback name and mode 0 on a new instance.
            if (!TextUtils.isEmpty(mJsonString)) {
                JSONObject jsonObject = new JSONObject(mJsonString);
                mBankCardCallBackName = jsonObject.optString("callBackName");
                // optInt gives 0 when callBackType is absent, which selects the synchronous mode.
                // Any non-zero value takes the upload path in uploadImgIfNeed.
                mCallBackType = jsonObject.optInt("callBackType");
                // The null fallback keeps a missing bizType or sourceId null instead of an empty
                // string in the server report.
                mBizType = jsonObject.optString("bizType", null);
                mSourceId = jsonObject.optString("sourceId", null);
            }
        } catch (Exception e) {
            // A malformed request is handed to uploadException and the scan never starts. No JS
            // callback is made, because the callback name was not read.
            uploadException(e);
            return;
        }

        try {
            // Exceptions thrown while starting are only logged; the page gets no answer for them.
            startOCRBySoDy();
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }

    /**
     * The native library named bankcard_so must load before the scan screen can run. On success,
     * missing camera, storage or phone-state permission leads to a request for all four
     * permissions listed. The answer arrives in onRequestPermissionsResult, which calls startOCR
     * when everything is granted.
     */
    private void startOCRBySoDy() {
        new SoDynamicManager().loadSo(mActivity, "bankcard_so", new SoDynamicManager.SoLoadListener() {
            @Override
            public void onSoStart() {
            }

            @Override
            public void onSoSuccess() {
                if (PermissionUtils.hasCameraPermission() && PermissionUtils.hasStoragePermission()
                        && PermissionUtils.hasReadPhoneStatePermission()) {
                    startOCR();
                } else {
                    ActivityCompat.requestPermissions(mActivity,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, registerRequestCode());
                }
            }

            @Override
            public void onSoError(String message) {
                // Without the scanner's library no scan can start: the page gets an app error.
                returnBankCardResult(null, null, null, 10, ERR_CODE_LOCAL, message, true);
            }
        });
    }

    private void startOCR() {
        // Both paths share one millisecond suffix, so each scan writes to its own pair of cache
        // files. Any file already at those paths is removed first, so an old image cannot be read
        // back as this scan's output.
        long dateTime = System.currentTimeMillis();
        mBankCardTrimImgPath = BaseApp.getInstance().getCacheDir().getAbsolutePath()
                + File.separator + "bank_card_ocr_trim_" + dateTime;
        mBankCardOriImgPath = BaseApp.getInstance().getCacheDir().getAbsolutePath()
                + File.separator + "bank_card_ocr_ori_" + dateTime;
        deleteBankCardImg(mBankCardTrimImgPath);
        deleteBankCardImg(mBankCardOriImgPath);

        // The extras set the frame colours for a matched and an unmatched card, and the tip text.
        // They also ask for a cropped card-number image in the result and give the two paths where
        // the scanner saves the trimmed and original images.
        final Intent intent = new Intent(mActivity, ISCardScanActivity.class);
        //设置图片框框颜色
        intent.putExtra("EXTRA_KEY_COLOR_MATCH", 0xFF00FF00);
        //图片框框未匹配到银行卡颜色
        intent.putExtra("EXTRA_KEY_COLOR_NORMAL", 0xFF3B9BFF);
        // 提示文字
        intent.putExtra("EXTRA_KEY_TIPS", "请将银行卡放入框内识别");
        //返回切割的卡号图
        intent.putExtra("EXTRA_KEY_GET_NUMBER_IMG", true);
        //切边图和原图保存到本地路径
        intent.putExtra("EXTRA_KEY_GET_TRIMED_IMG", mBankCardTrimImgPath);
        intent.putExtra("EXTRA_KEY_GET_ORIGINAL_IMG", mBankCardOriImgPath);
        intent.putExtra("EXTRA_KEY_APP_KEY", BANK_SDK_KEY);

        // Posted so the activity start runs on the main thread whichever thread calls startOCR.
        // The scan result comes back in onActivityResult.
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null) {
                    mActivity.startActivityForResult(intent, registerRequestCode());
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denial among the requested permissions shows the settings dialog and returns retcode
        // 10 with the no-camera-permission code. isAlertDialog is false, so no second dialog
        // appears on top of it.
        if (PermissionUtils.allGranted(grantResults)) {
            startOCR();
        } else {
            final String denyTip = "\"相机\"、\"存储\"及\"获取手机状态\"权限申请失败，请在设置中开启应用对其的使用权限";
            showPermissionDeniedDialog(denyTip);
            returnBankCardResult(null, null, null, 10, ERR_CODE_NO_CAMERA_PERMISSION, "相机权限请求失败", false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // There are three outcomes. A cancel gives retcode 2 without errcode. A result with code >
        // 0 and a number image goes on to image processing. Anything else, including a null
        // intent, gives retcode 20 with the empty-data code and an alert.
        if (resultCode == Activity.RESULT_CANCELED) {
            returnBankCardResult(null, null, null, 2, 0, "cancel", false);
            return;
        }

        if (data != null) {
            CCREngine.ResultData result = (CCREngine.ResultData) data.getSerializableExtra("EXTRA_KEY_RESULT");
            Bitmap bitmap = data.getParcelableExtra("EXTRA_KEY_GET_NUMBER_IMG");
            // getCode() > 0 counts as a recognised card. Zero or negative codes fall through to
            // the retcode 20 failure.
            if (result != null && result.getCode() > 0 && bitmap != null) {
                uploadImgIfNeed(result, bitmap);
                return;
            }
        }

        returnBankCardResult(null, null, null, 20, ERR_CODE_EMPTY_DATA, "银行卡扫描失败", true);
    }

    /**
     * Uploads the images strictly one after another by recursing from each success callback. Index
     * 0 is the original, 1 the trimmed card and 2 the number image, so uploadResultList fills in
     * that same order, which uploadResult depends on. A failed upload or an empty URL list ends
     * the chain with retcode 30 and an alert.
     */
    private void generateImgUrlAndUpload(@NonNull final CCREngine.ResultData result, @NonNull final List<byte[]> bytes,
                                         final int index, @NonNull final List<String> uploadResultList) {
        // If the activity is finishing, the chain stops here without calling the page.
        if (isActivityFinishing()) {
            return;
        }

        final UploadEntity uploadEntity = new UploadEntity(UploadMultiImagesResult.class)
                .setImage(bytes.get(index))
                .setScenes("bankcard")
                .setCallback(new UploadCallback<UploadMultiImagesResult>() {
                    @Override
                    public boolean isProgressEnable() {
                        return false;
                    }

                    @Override
                    public void onFailed(NetworkException exception) {
                        if (isActivityFinishing()) {
                            return;
                        }

                        returnBankCardResult(null, null, null, 30, 90030000, "图片[" + index + "]上传失败，" + exception.getMessage(), true);
                        hideProgress();
                    }

                    @Override
                    public void onSuccess(UploadMultiImagesResult uploadResult) {
                        if (isActivityFinishing()) {
                            return;
                        }

                        if (uploadResult.multiImgList == null || uploadResult.multiImgList.size() == 0) {
                            returnBankCardResult(null, null, null, 30, 90030000, "图片[" + index + "]返回链接为空", true);
                            hideProgress();
                            return;
                        }

                        // Only the first URL returned for each image is kept.
                        uploadResultList.add(uploadResult.multiImgList.get(0).allUrl);
                        // Example of a full run: index 0 succeeds and the list size is 1, so index
                        // 1 is uploaded. It succeeds and the size is 2, so index 2 is uploaded. It
                        // succeeds, the size is 3, and uploadResult is called.
                        if (index < 2) {
                            generateImgUrlAndUpload(result, bytes, index + 1, uploadResultList);
                        } else if (index == 2 && uploadResultList.size() == 3) {
                            uploadResult(result, bytes, uploadResultList);
                        } else {
                            // Reached when index 2 finishes with a list size other than 3. It
                            // hides the progress and toasts but sends nothing to the page.
                            hideProgress();
                            toastShort("unknown exception, upload index " + index);
                        }
                    }
                });

        // Only starts the request; the chain continues in the callback above.
        UploadManager.upload(uploadEntity, null);
    }

    /**
     * Reads back the two images the scanner saved and encodes them at quality 80; the number
     * bitmap is encoded at 90. Any image that is missing, unreadable or recycled, or any error
     * thrown, gives null. The list order is original, trimmed, number. Indices 1 and 2 go to the
     * page, and all three are uploaded.
     */
    private List<byte[]> getImgBytes(@NonNull Bitmap bitmapNumber) {
        try {
            Bitmap bitmapOri = BitmapHelper.getBitmap(mBankCardOriImgPath);
            Bitmap bitmapTrim = BitmapHelper.getBitmap(mBankCardTrimImgPath);

            int quality = 80;
            byte[] oriBytes = bmp2ByteArr(bitmapOri, quality);
            if (oriBytes == null) {
                return null;
            }

            byte[] trimBytes = bmp2ByteArr(bitmapTrim, quality);
            if (trimBytes == null) {
                return null;
            }

            byte[] numBytes = bmp2ByteArr(bitmapNumber, 90);
            if (numBytes == null) {
                return null;
            }

            LogUtils.i(TAG, "ori size:" + DownloadUtils.formatSize(oriBytes.length) + ", "
                    + "trim size:" + DownloadUtils.formatSize(trimBytes.length) + ", "
                    + "num size:" + DownloadUtils.formatSize(numBytes.length));
            List<byte[]> results = new ArrayList<>();
            results.add(oriBytes);
            results.add(trimBytes);
            results.add(numBytes);
            return results;
        } catch (Throwable throwable) {
            LogUtils.e(TAG, throwable);
        }

        return null;
    }

    private void uploadImgIfNeed(@NonNull final CCREngine.ResultData result, @NonNull final Bitmap bitmapNumber) {
        // Runs as a MainThreadUtils task and shows the progress indicator first. In mode 0 the
        // result goes back at once. In any other mode the progress stays visible until the upload
        // chain or the server report ends it.
        MainThreadUtils.runTask(new MainThreadUtils.Task() {
            @Override
            public Object execute() {
                showProgress(true, false);
                List<byte[]> byteArrayList = getImgBytes(bitmapNumber);
                // Null, or any size other than 3, counts as a local image failure: retcode 10 with
                // an alert.
                if (byteArrayList == null || byteArrayList.size() != 3) {
                    returnBankCardResult(null, null, null, 10, ERR_CODE_LOCAL, "图片处理失败", true);
                    hideProgress();
                    return null;
                }

                if (mCallBackType == 0) {
                    // Indices 1 and 2 are the trimmed card and number images.
                    returnBankCardResult(result, byteArrayList.get(1), byteArrayList.get(2), 0, 0, "", false);
                    hideProgress();
                    return null;
                }

                // The chain starts at index 0 with a fresh, empty URL list, which that chain alone
                // fills.
                generateImgUrlAndUpload(result, byteArrayList, 0, new ArrayList<String>());
                return null;
            }
        });
    }

    private void uploadResult(@NonNull final CCREngine.ResultData result, @NonNull final List<byte[]> byteArrayList,
                              @NonNull final List<String> uploadResultList) {
        // Builds the server report from the card fields, bizType, sourceId and the three URLs,
        // taken as 0 original, 1 cut, 2 number. On success, the server's requestTime is stored
        // before the page is answered. On failure, retcode 30 is returned with an alert. The
        // request is tied to the activity's lifecycle, so mActivity must be a BaseActivity or the
        // cast throws.
        final UploadBankCardOcrResultScene resultScene = new UploadBankCardOcrResultScene();
        resultScene.bizType = mBizType;
        resultScene.sourceId = mSourceId;
        // The numeric card-type values are sent as strings by joining them to an empty string.
        resultScene.bankCardType = "" + result.getBankCardType();
        resultScene.bankId = result.getCardInsId();
        resultScene.bankName = result.getCardInsName();
        resultScene.cardNumber = result.getCardNumber();
        resultScene.creditCardType = "" + result.getCreditCardType();
        resultScene.holderName = result.getCardHolderName();
        resultScene.validThru = result.getCardValidThru();
        resultScene.originImgUrl = uploadResultList.get(0);
        resultScene.cutImgUrl = uploadResultList.get(1);
        resultScene.numberImgUrl = uploadResultList.get(2);

        HttpManager.doScene(new BaseEntity(new OnNetCallBack<UploadBankCardOcrUploadBean>() {
            @Override
            public void onSuccess(final UploadBankCardOcrUploadBean response) {
                if (isActivityFinishing()) {
                    return;
                }

                // Must be set before returnBankCardResult so that the success JSON carries it.
                mServerRequestTime = response.requestTime;
                returnBankCardResult(result, byteArrayList.get(1), byteArrayList.get(2), 0, 0, "", false);
                hideProgress();
            }

            @Override
            public void onFailed(NetworkException exception) {
                if (isActivityFinishing()) {
                    return;
                }

                returnBankCardResult(null, null, null, 30, 90030000, exception.getMessage(), true);
                hideProgress();
            }
        }, resultScene, UploadBankCardOcrUploadBean.class, ((BaseActivity) mActivity).lifecycle()));
    }

    /**
     * @param result 银行卡识别结果
     */
    private void returnBankCardResult(final CCREngine.ResultData result, final byte[] trimBytes, final byte[] numberBytes,
                                      final int retcode, final int errcode, final String errMsg, final boolean isAlertDialog) {
        // Retcodes used are 0 success, 2 cancel, 10 local or permission error, 20 empty scan and
        // 30 upload or report failure. The cached image files are deleted first, even when the
        // activity is finishing, so they do not outlive the scan.
        MainThreadUtils.runTask(new MainThreadUtils.Task() {
            @Override
            public Object execute() {
                deleteBankCardImg(mBankCardTrimImgPath);
                deleteBankCardImg(mBankCardOriImgPath);

                if (isActivityFinishing()) {
                    return null;
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    // The success path encodes both images as Base64 without line wraps and adds
                    // the card fields. result and both byte arrays must be non-null here. Other
                    // codes carry retmsg, plus errcode for every code except cancel (2).
                    if (retcode == 0) {
                        jsonObject.put("retcode", "0");
                        jsonObject.put("number_img", Base64Util.noWrapEncode(numberBytes));
                        jsonObject.put("card_img", Base64Util.noWrapEncode(trimBytes));
                        jsonObject.put("card_number", result.getCardNumber());
                        jsonObject.put("holder_name", result.getCardHolderName());
                        jsonObject.put("valid_thru", result.getCardValidThru());
                        jsonObject.put("bank_name", result.getCardInsName());
                        jsonObject.put("bank_id", result.getCardInsId());
                        jsonObject.put("card_type", "" + result.getBankCardType());
                        jsonObject.put("credit_type", "" + result.getCreditCardType());
                        jsonObject.put("requestTime", mServerRequestTime);
                    } else {
                        jsonObject.put("retcode", "" + retcode);
                        jsonObject.put("retmsg", errMsg);
                        if (retcode != 2) {
                            jsonObject.put("errcode", "" + errcode);
                        }
                    }
                } catch (Throwable throwable) {
                    // A JSON error is reported, but the page is still called with whatever was put
                    // so far.
                    uploadException(throwable);
                }

                callJs(mBankCardCallBackName, jsonObject.toString());
                if (isAlertDialog) {
                    // For example, an upload failure shows its message followed by [30][90030000].
                    alertHintDialog(errMsg + "[" + retcode + "][" + errcode + "]");
                }
                return null;
            }
        });
    }

}
