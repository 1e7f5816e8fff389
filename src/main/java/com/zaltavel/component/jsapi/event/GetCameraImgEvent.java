/*
 * Takes a photo with the system camera for a web page and replies to a named script callback with
 * the picture as a Base64 string. doEvent reads the callback name and quality flag, picks a unique
 * file path and hands it to CameraPhotoUtils. The camera result arrives in onActivityResult, which
 * decodes, rotates, scales and encodes the file on a pool thread. mFilePath is shared state that
 * doEvent must set before openCamera, onActivityResult or a permission retry use it.
 */
package com.zaltavel.component.jsapi.event;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltavel.component.jsapi.AbsBaseJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.jsapi.R;
import com.zaltavel.component.jsapi.utils.EventUtils;
import com.zaltavel.component.tools.CameraPhotoUtils;
import com.zaltavel.component.tools.ImageUtil;
import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;

import java.io.File;

import org.json.JSONObject;

public class GetCameraImgEvent extends AbsBaseJsEvent {

    public static final String PARAMS = "{\"callBackName\":\"fqlcustomCallBack\",\"isLowQuality\":\"0\"}";
    /**
     * Two request codes registered once per instance, one for the camera activity result and one
     * for the camera permission request, both passed to CameraPhotoUtils.
     */
    private final int mRequestJsKey;
    private final int mRequestCameraPermission;
    private String mStrCameraImgCallBackName;
    private String mFilePath;
    private boolean isLowQuality;

    public GetCameraImgEvent(@NonNull AbsJsController controller) {
        super(controller, 56);
        mRequestJsKey = registerRequestCode();
        mRequestCameraPermission = registerRequestCode();
        isLowQuality = false;
    }

    private void returnResult(boolean isSuccess, String result) {
        try {
            JSONObject jsonObject = new JSONObject();
            // An empty or null encoding is reported as failure even when isSuccess is true, so an
            // unreadable photo never reaches the page as success.
            if (isSuccess && !TextUtils.isEmpty(result)) {
                jsonObject.put("retmsg", "success");
                jsonObject.put("retcode", "0");
                jsonObject.put("data", result);
            } else {
                jsonObject.put("retmsg", "fail");
                jsonObject.put("retcode", "1");
            }
            callJs(mStrCameraImgCallBackName, jsonObject.toString());
        } catch (Exception e) {
            EventUtils.baseErrorMsgUpload(90150001, e, 15);
            EventUtils.showDebugDialog(mEventName, mActivity.getResources().getString(R.string.js_api_debug_json_error));
        }
    }

    /***
     * 读取拍摄的照片，压缩后转为Base64回传给前端
     */
    private void uploadCameraPhoto() {
        //调用系统摄像头存储照片时必须要的高清图片的名称
        File fileSrc = new File(mFilePath);
        // A missing file, for example when the camera wrote nothing, is replied as failure.
        if (fileSrc.exists()) {
            ImageUtil.FqlBitmap fqlbitmap = new ImageUtil.FqlBitmap();
            // EXIF data is read from the original file because a decoded Bitmap carries none; it
            // goes with the bitmap into bitmapToBase64.
            fqlbitmap.exifInfo = ImageUtil.getExif(mFilePath);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of each dimension, so a 4000x3000 photo becomes 1000x750, a
            // sixteenth of the pixels, before rotation.
            int inSampleSize = 4;
            options.inSampleSize = inSampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(mFilePath, options);

            int angle = ImageUtil.readPictureDegree(mFilePath);
            Bitmap rotaingBitmap = ImageUtil.rotaingImageView(angle, bitmap);
            fqlbitmap.bitmap = ImageUtil.compressScale(rotaingBitmap, isLowQuality ? 50 : 100);
            int quality = isLowQuality ? 99 : 100;
            String encodeToString = ImageUtil.bitmapToBase64(mActivity, fqlbitmap, quality);
            if (!TextUtils.isEmpty(encodeToString)) {
                // Removes tabs and line breaks so the Base64 text is one unbroken string inside
                // the JSON reply.
                encodeToString = encodeToString.replaceAll("[\\t\\n\\r]", "");
            }
            returnResult(true, encodeToString);
        } else {
            returnResult(false, null);
        }
    }


    @Override
    public void doEvent() {
        try {
            if (!TextUtils.isEmpty(mJsonString)) {
                JSONObject jsonObject = new JSONObject(mJsonString);
                mStrCameraImgCallBackName = jsonObject.optString("callBackName");
                // optInt also accepts numeric strings, so "1" enables low quality; any other value
                // or a missing key leaves it off.
                isLowQuality = (jsonObject.optInt("isLowQuality", 0) == 1);
            }
        } catch (Exception e) {
            EventUtils.baseErrorMsgUpload(90150001, e, 15);
            EventUtils.showDebugDialog(mEventName, mActivity.getResources().getString(R.string.js_api_debug_json_error));
        }
        // Prefers the external cache and falls back to the internal cache when external storage is
        // unavailable; the millisecond timestamp gives each capture its own file name.
        File cameraFile = mActivity.getExternalCacheDir();
        if (cameraFile == null) {
            cameraFile = mActivity.getCacheDir();
        }
        String cameraPath = cameraFile.getAbsolutePath() + File.separator + "shopapp" + File.separator + "photo";
        mFilePath = cameraPath + File.separator + System.currentTimeMillis() + ".jpg";
        File file = new File(mFilePath);
        File ele = file.getParentFile();
        // Missing parent folders are created first so the photo has a folder to be written into.
        if (!ele.exists()) {
            ele.mkdirs();
        }
        // If the camera cannot be started, the page gets a failure reply and the user a toast, so
        // the page is not left waiting.
        try {
            openCamera();
        } catch (Exception e) {
            EventUtils.baseErrorMsgUpload(90150000, e, 15);
            returnResult(false, null);
            toastShort("未知异常，无法唤起系统拍照页面");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Decoding and encoding run on a pool thread to keep the UI thread free; any non-OK
            // result, such as the user backing out, replies failure at once.
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    uploadCameraPhoto();
                }
            });
        } else {
            returnResult(false, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted permission retries the camera with the same mFilePath; a denial replies
        // failure and points the user to settings.
        if (isPermissionGranted(grantResults)) {
            openCamera();
        } else {
            returnResult(false, null);
            EventUtils.showOpenSettingTipsDialog(mActivity, mActivity.getResources().getString(R.string.js_api_request_camera_permission));
        }
    }

    public void openCamera() {
        CameraPhotoUtils.openCamera(mActivity, mFilePath, mRequestJsKey, mRequestCameraPermission);
    }


}
