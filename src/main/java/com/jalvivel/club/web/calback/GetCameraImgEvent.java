/*
 * Lets a web page take a photo with the system camera and receive it as base64. doEvent reads the
 * callback name and the quality flag, picks a timestamped JPEG path under the cache directory and
 * opens the camera. The path is kept in mFilePath because the photo is read back later, after
 * onActivityResult. A successful photo is decoded, rotated and encoded on a pool thread. Every
 * outcome, including cancellation and a denied permission, is reported through returnResult.
 */
package com.jalvivel.club.web.calback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.common.tools.permission.CustomPermissionException;
import com.zaltavel.component.tools.CameraPhotoUtils;
import com.jalvivel.club.common.tools.permission.PermissionUtils;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;

import java.io.File;

import org.json.JSONObject;

public class GetCameraImgEvent extends AbstractSDKJsEvent {
    public static final String PARAMS = "{\"callBackName\":\"fqlcustomCallBack\",\"isLowQuality\":\"0\"}";

    /**
     * Two request codes: one for the camera result and one for the permission request. Both are
     * passed to CameraPhotoUtils.
     */
    private final int mRequestJsKey = registerRequestCode();
    private final int mRequestCameraPermission = registerRequestCode();
    private String mStrCameraImgCallBackName;
    private String mFilePath;
    /**
     * Becomes true only when the request sends isLowQuality as 1. Any other or missing value keeps
     * full quality.
     */
    private boolean isLowQuality = false;

    public GetCameraImgEvent(@NonNull AbsJsController jsController) {
        super(jsController, 56);
    }

    /**
     * 返回结果给js
     */
    private void returnResult(boolean isSuccess, final String imgBase64) {
        try {
            JSONObject jsonMsg = new JSONObject();
            // A success with empty image data is still reported as a failure, so the page sees
            // retcode "1" rather than an empty data field.
            if (isSuccess && !TextUtils.isEmpty(imgBase64)) {
                jsonMsg.put("retmsg", "success");
                jsonMsg.put("retcode", "0");
                jsonMsg.put("data", imgBase64);
            } else {
                jsonMsg.put("retmsg", "fail");
                jsonMsg.put("retcode", "1");
            }
            callJs(mStrCameraImgCallBackName, jsonMsg.toString());
        } catch (Exception e) {
            uploadException(e);
            mActivity.getResources().getString(R.string.js_debug_json_error);
        }
    }

    /**
     * 相机返回拍照结果
     */
    private void uploadCameraPhoto() {
        File cameraFile = new File(mFilePath);
        if (cameraFile.exists()) {
            ImageUtils.BitmapHolder bitmap = new ImageUtils.BitmapHolder();
            bitmap.exifAttributes = ImageUtils.readExifAttributes(mFilePath);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height, one sixteenth of the pixels, which
            // limits memory use for large camera photos.
            opts.inSampleSize = 4;
            // The bitmap is first turned by its EXIF rotation, then compressed at 50 for low
            // quality or 100 otherwise.
            bitmap.bitmap = ImageUtils.compressBitmapToQuality(ImageUtils.rotateBitmap(ImageUtils.getExifRotation(mFilePath),
                    BitmapFactory.decodeFile(mFilePath, opts)), isLowQuality ? 50 : 100);
            String compressedImageData = ImageUtils.toBase64Data(bitmap, isLowQuality ? 99 : 100);
            if (!TextUtils.isEmpty(compressedImageData)) {
                // Removes tabs and line breaks so the base64 text is one unbroken string inside
                // the JSON reply.
                compressedImageData = compressedImageData.replaceAll("[\\t\\n\\r]", "");
            }
            returnResult(true, compressedImageData);
        } else {
            // A missing file at the saved path is reported to the page as a failure.
            returnResult(false, null);
        }
    }

    @Override
    public void doEvent() {
        try {
            if (!TextUtils.isEmpty(mJsonString)) {
                JSONObject json = new JSONObject(mJsonString);
                mStrCameraImgCallBackName = json.optString("callBackName");
                // optInt also accepts the string "1", as used in PARAMS.
                isLowQuality = json.optInt("isLowQuality", 0) == 1;
            }
        } catch (Exception e) {
            uploadException(e);
        }

        // Falls back to the internal cache when getExternalCacheDir returns null.
        File cacheDir = getActivity().getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = getActivity().getCacheDir();
        }
        // The millisecond timestamp gives each capture its own file, such as
        // ixlelor/photo/<millis>.jpg under the cache directory.
        mFilePath = cacheDir.getAbsolutePath() + File.separator + "ixlelor" + File.separator + "photo" + File
                .separator + System.currentTimeMillis() + ".jpg";
        File file = new File(mFilePath);
        File parentFile = file.getParentFile();
        // The directory must exist before the camera can write the photo into it.
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        try {
            openCamera();
        } catch (Exception e) {
            uploadException(e);
            returnResult(false, null);
            toastShort("未知异常，无法唤起系统拍照页面");
        }
    }

    public void openCamera() {
        CameraPhotoUtils.openCamera((BaseActivity) mActivity, mFilePath, mRequestJsKey, mRequestCameraPermission);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not the request code. Decoding runs on a pool thread to
        // keep the heavy bitmap work off the UI thread.
        if (resultCode == Activity.RESULT_OK) {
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the camera permission is granted, the camera is opened again. Otherwise the user is
        // sent toward system settings and the page receives a failure.
        if (PermissionUtils.allGranted(grantResults)) {
            openCamera();
        } else {
            CustomPermissionException.gotoSystemSetting(mActivity, mActivity.getString(R.string.request_camera_permission));
            returnResult(false, "");
        }
    }
}
