/*
 * Handles a page's request to take or pick one photo, optionally crop it, and return it to the
 * page as Base64. doEventOnUiThread reads the options, stores the callback name in the crop or
 * plain field according to allowEditing, shows a camera/album chooser, and prepares mFilePath for
 * the camera shot. Each flow has its own request code, and onActivityResult routes on these codes:
 * the plain camera and album flows go to uploadCameraPhoto and unloadAlumePhoto, and the crop
 * flows first pass through CropImageActivity and then handleCropImgEvent. Decoding and encoding
 * run on a thread pool, and returnChoosePhotoResult hides the progress and calls the JS callback
 * on the main thread. isAllowEditing, isLowQuality and the callback names are shared fields that
 * later callbacks read.
 */
package com.jalvivel.club.web.calback;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.common.tools.MainThreadUtils;
import com.jalvivel.club.common.tools.permission.CustomPermissionException;
import com.zaltavel.component.tools.CameraPhotoUtils;
import com.jalvivel.club.common.tools.permission.PermissionUtils;
import com.jalvivel.club.common.tools.DialogUtils2;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.ui.scan.CropImageActivity;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONObject;

public class ChoosePhotoEvent extends AbstractSDKJsEvent {
    /**
     * Sent back to the page as data.source to tell where the image came from: 1 for camera, 2 for
     * album.
     */
    private static final int FROM_CAMERA = 1;
    private static final int FROM_ALUM = 2;
    /**
     * Eight codes are registered when the object is built, one for each flow, so onActivityResult
     * and onRequestPermissionsResult can tell the flows apart. Six are for activity results and
     * two for permission requests.
     */
    private final int requestCameraToCropJs = registerRequestCode();
    private final int requestCameraJs = registerRequestCode();
    private final int requestAlbumToCropJs = registerRequestCode();
    private final int requestAlbumJs = registerRequestCode();
    private final int requestCropFromAlbumJs = registerRequestCode();
    private final int requestCropFromCameraJs = registerRequestCode();
    private final int requestCameraPermission = registerRequestCode();
    private final int requestAlbumPermission = registerRequestCode();
    /**
     * The crop flow and the plain flow each keep their own callback name; doEventOnUiThread fills
     * only one of them, chosen by allowEditing.
     */
    private String mStrCropImgCallBackName = "";
    private String mStrImgCallBackName = "";
    /**
     * Output path for the camera shot. setImgFilePath sets it; openCamera, uploadCameraPhoto and
     * the camera-crop branch read it.
     */
    private String mFilePath;
    /**
     * Used only to create the photo file's parent directories.
     */
    private File mTempFile;
    /**
     * Both flags come from the request JSON and are read again in later callbacks, after the
     * request has been parsed.
     */
    private boolean isAllowEditing = false;
    private boolean isLowQuality = false;

    /**
     * Sample request: the flags are "0"/"1" strings, which optInt turns into numbers, so "1"
     * enables a flag.
     */
    public static final String PARAMS = "{\"allowEditing\":\"0\",\"callBackName\":\"fqlcustomCallBack\",\"isLowQuality\":\"0\"}";

    public ChoosePhotoEvent(@NonNull AbsJsController controller) {
        super(controller, 32);
    }

    /**
     * Callers pass the activity result code as requestCode. A cancel or missing data reports fail.
     * Data without a URI returns without calling the page. Otherwise the cropped image is decoded
     * and encoded on a worker thread.
     */
    private void handleCropImgEvent(int requestCode, Intent data, final int from) {
        if (requestCode == Activity.RESULT_CANCELED || data == null || "".equals(data)) {
            returnChoosePhotoResult(false, from, "", mStrCropImgCallBackName);
            return;
        }
        Uri mCorpUri = data.getData();
        if (mCorpUri == null) {
            return;
        }
        final Uri finalUri = mCorpUri;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                ImageUtils.BitmapHolder bitmapHolder = new ImageUtils.BitmapHolder();
                // EXIF is read only when the URI resolves to a file path; otherwise the holder has
                // no EXIF.
                String picPath = getPicPathFromUri(finalUri);
                if (!TextUtils.isEmpty(picPath)) {
                    bitmapHolder.exifAttributes = ImageUtils.readExifAttributes(picPath);
                }
                Bitmap bitmap = ImageUtils.decodeUriBitmap(mActivity, finalUri);
                // Low quality uses 50 for the bitmap pass and 80 for the Base64 pass; otherwise
                // both use 100.
                bitmap = ImageUtils.compressBitmapToQuality(bitmap, isLowQuality ? 50 : 100);
                bitmapHolder.bitmap = bitmap;
                int imgCompressQuality = isLowQuality ? 80 : 100;
                String encodedImage = ImageUtils.toBase64Data(bitmapHolder, imgCompressQuality);
                if (!TextUtils.isEmpty(encodedImage)) {
                    // Removes the tabs and line breaks that a line-wrapping Base64 encoder
                    // inserts, so the page receives one continuous string.
                    encodedImage = encodedImage.replaceAll("[\\t\\n\\r]", "");
                    returnChoosePhotoResult(true, from, encodedImage, mStrCropImgCallBackName);
                } else {
                    returnChoosePhotoResult(false, from, "", mStrCropImgCallBackName);
                }
            }
        });
    }

    /**
     * Success gives retcode "0" with data {img, source}; failure gives retcode "1". If building
     * the JSON throws, the error is reported and the page still receives whatever resultJson
     * holds.
     */
    private void returnChoosePhotoResult(boolean isSuccess, int from, String encodedImage, final String callBackName) {
        final JSONObject resultJson = new JSONObject();
        try {
            if (isSuccess) {
                resultJson.put("retmsg", "success");
                resultJson.put("retcode", "0");

                JSONObject filter = new JSONObject();
                String imageScript = "imageReturnFunction('data:image/png;base64," + URLEncoder.encode(encodedImage, "UTF-8") + "');";
                filter.put("img", encodedImage);
                filter.put("source", from);
                resultJson.put("data", filter);
            } else {
                resultJson.put("retmsg", "fail");
                resultJson.put("retcode", "1");
            }
        } catch (Exception e) {
            FQLWebViewManager.uploadErrorMsg(90040000, e, 0);
            DebugDialog.getInstance().show(ChoosePhotoEvent.class.getSimpleName(), e.getMessage());
        }
        // Called from worker threads as well as the UI thread, so hiding the progress and calling
        // callJs are posted to the main thread.
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) mActivity).hideProgress();
                callJs(callBackName, resultJson.toString());
            }
        });
    }

    /**
     * Album photo without cropping. The URI is preferred: a resolvable file path is decoded scaled
     * with its EXIF, otherwise the image is loaded through getBitmapFromUri. Without a URI, the
     * "data" bitmap extra is used. With neither, the method returns without calling the page.
     */
    private void unloadAlumePhoto(final Intent data, final String callBackName) {
        // Holds whichever bitmap the branches below produce, so a single compression step follows
        // them.
        final Bitmap[] resultTempBitmap = new Bitmap[1];
        ((BaseActivity) mActivity).showProgress();
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageUtils.BitmapHolder bitmapHolder = new ImageUtils.BitmapHolder();
                    Uri mPhotoUri = data.getData();
                    if (mPhotoUri == null) {
                        Bundle mExtras = data.getExtras();
                        if (mExtras == null) {
                            return;
                        }
                        resultTempBitmap[0] = (Bitmap) mExtras.get("data");
                    } else {
                        String path = getPicPathFromUri(mPhotoUri);
                        if (TextUtils.isEmpty(path)) {
                            resultTempBitmap[0] = getBitmapFromUri(mPhotoUri);
                        } else {
                            bitmapHolder.exifAttributes = ImageUtils.readExifAttributes(path);
                            resultTempBitmap[0] = ImageUtils.decodeFileScaled(path);
                        }
                    }
                    Bitmap bitmap = ImageUtils.compressBitmapToQuality(resultTempBitmap[0], 100);
                    bitmapHolder.bitmap = bitmap;
                    // Low quality encodes at 75; otherwise at 100.
                    int imgCompressQuality = isLowQuality ? 75 : 100;
                    String encodedImage = ImageUtils.toBase64Data(bitmapHolder, imgCompressQuality);
                    if (!TextUtils.isEmpty(encodedImage)) {
                        encodedImage = encodedImage.replaceAll("[\\t\\n\\r]", "");
                        returnChoosePhotoResult(true, FROM_ALUM, encodedImage, callBackName);
                    } else {
                        returnChoosePhotoResult(false, FROM_ALUM, "", callBackName);
                    }
                } catch (OutOfMemoryError e) {
                    ((BaseActivity) mActivity).toastShort("图片过大,请重新上传");
                    returnChoosePhotoResult(false, FROM_ALUM, "", callBackName);
                } catch (NullPointerException e) {
                    ((BaseActivity) mActivity).toastShort("请重新上传图片");
                    returnChoosePhotoResult(false, FROM_ALUM, "", callBackName);
                } catch (Exception e) {
                    // These catches report fail to JS; the OOM and null cases also show a toast.
                    uploadException(e);
                    returnChoosePhotoResult(false, FROM_ALUM, "", callBackName);
                }

            }
        });
    }

    /**
     * Camera photo without cropping, read from mFilePath. The photo is decoded at reduced size,
     * turned upright from its EXIF rotation, and encoded. Low quality uses 50 for the bitmap pass
     * and 99 for the Base64 pass.
     */
    private void uploadCameraPhoto(final String callBackName) {

        ((BaseActivity) mActivity).showProgress();

        final BitmapFactory.Options opts = new BitmapFactory.Options();
        // Decodes at 1/4 of the width and 1/4 of the height; for example, a 4000x3000 shot becomes
        // 1000x750, a sixteenth of the pixels.
        opts.inSampleSize = 4;
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // BitmapFactory ignores the EXIF orientation, so the rotation is read here and
                    // applied after decoding to keep the image upright.
                    int degree = ImageUtils.getExifRotation(mFilePath);

                    ImageUtils.BitmapHolder bitmapHolder = new ImageUtils.BitmapHolder();
                    bitmapHolder.exifAttributes = ImageUtils.readExifAttributes(mFilePath);
                    Bitmap bitmap = BitmapFactory.decodeFile(mFilePath, opts);
                    bitmap = ImageUtils.rotateBitmap(degree, bitmap);
                    bitmap = ImageUtils.compressBitmapToQuality(bitmap, isLowQuality ? 50 : 100);
                    bitmapHolder.bitmap = bitmap;

                    int imgCompressQuality = isLowQuality ? 99 : 100;
                    String encodedImage = ImageUtils.toBase64Data(bitmapHolder, imgCompressQuality);

                    if (!TextUtils.isEmpty(encodedImage)) {
                        encodedImage = encodedImage.replaceAll("[\\t\\n\\r]", "");
                        returnChoosePhotoResult(true, FROM_CAMERA, encodedImage, callBackName);
                    } else {
                        returnChoosePhotoResult(false, FROM_CAMERA, "", callBackName);
                    }

                } catch (Exception e) {
                    uploadException(e);
                    returnChoosePhotoResult(false, FROM_CAMERA, "", callBackName);
                }

            }
        });
    }

    /**
     * From FQL_JSBridge this runs on the WebView's JavaBridge thread, so the work, which builds
     * dialogs and views, moves to the main thread (from Weex it runs there at once).
     */
    @Override
    public void doEvent() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                doEventOnUiThread();
            }
        });
    }

    /**
     * Parses only a non-empty string. If it is empty, isAllowEditing and isLowQuality keep the
     * values they already had, which start as false.
     */
    private void doEventOnUiThread() {
        String callBackName = "";
        try {
            if (!TextUtils.isEmpty(mJsonString)) {
                JSONObject json = new JSONObject(mJsonString);
                callBackName = json.optString("callBackName");
                isAllowEditing = json.optInt("allowEditing") == 1;
                isLowQuality = json.optInt("isLowQuality", 0) == 1;
            }
        } catch (Exception e) {
            uploadException(e);
        }
        // Only the field for the chosen flow is updated; onActivityResult later reads the matching
        // one.
        if (isAllowEditing) {
            mStrCropImgCallBackName = callBackName;
        } else {
            mStrImgCallBackName = callBackName;
        }
        // Item 0 is the camera and item 1 the album, matching the which == 0 test below.
        final String[] items = new String[]{"相机", "相册"};
        // Keeps the flag as it was when the dialog opened, for the listener to use.
        final boolean finalAllowEditing = isAllowEditing;
        DialogUtils2.createSingleChoiceDialog(mActivity, items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {//拍照
                    if (finalAllowEditing) {//需要截图
                        openCamera(requestCameraToCropJs);
                    } else {
                        openCamera(requestCameraJs);
                    }
                } else {//相册
                    if (finalAllowEditing) {//需要截图
                        openAlbum(requestAlbumToCropJs);
                    } else {
                        openAlbum(requestAlbumJs);
                    }
                }
                dialog.dismiss();
            }
        }).show();
        // show() returns before the user picks an item, so mFilePath is already set when
        // openCamera reads it.
        setImgFilePath(callBackName);
    }

    /**
     * Returns null when loading fails, after reporting the error.
     */
    public Bitmap getBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), uri);
        } catch (Exception e) {
            uploadException(e);
        }
        return bitmap;
    }

    /**
     * Looks up the file path in the DATA column. It returns "" when there is no cursor, no row or
     * no such column, and null if the stored value is null. The cursor is closed in every case.
     */
    public String getPicPathFromUri(Uri uri) {
        String value = "";
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = mActivity.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return value;
        }
        try {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(projection[0]);
                if (columnIndex >= 0) {
                    value = cursor.getString(columnIndex);
                }
            }
        } finally {
            cursor.close();
        }
        return value;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The plain camera wrote its photo to mFilePath, so only a cancel needs checking here; the
        // photo is then read from that path.
        if (requestCode == requestCameraJs) {  //第一步点击拍照上传
            if (resultCode == Activity.RESULT_CANCELED) {
                returnChoosePhotoResult(false, FROM_CAMERA, "", mStrImgCallBackName);
            } else {
                uploadCameraPhoto(mStrImgCallBackName);
            }
        } else if (requestCode == requestAlbumJs) {//第一步点击相册上传
            if (resultCode == Activity.RESULT_CANCELED || data == null || "".equals(data)) {
                returnChoosePhotoResult(false, FROM_ALUM, "", mStrImgCallBackName);
            } else {
                unloadAlumePhoto(data, mStrImgCallBackName);
            }
        } else if (requestCode == requestCameraToCropJs) { // 第一步点击拍照且需要截图的相机
            if (resultCode == Activity.RESULT_CANCELED) {
                returnChoosePhotoResult(false, FROM_CAMERA, "", mStrCropImgCallBackName);
            } else {
                // The camera-crop flow crops the shot saved at mFilePath, passing it as a file
                // URI.
                File file = new File(mFilePath);
                if (!file.exists()) {
                    file.mkdir();
                }
                startCropBitmap(Uri.fromFile(file), requestCropFromCameraJs);
            }
        } else if (requestCode == requestAlbumToCropJs) {//第一步点击相册且需要截图的上传
            if (resultCode == Activity.RESULT_CANCELED || data == null || "".equals(data)) {
                returnChoosePhotoResult(false, FROM_ALUM, "", mStrCropImgCallBackName);
            } else {
                Uri mAlbumUri = data.getData();
                // A null URI starts no crop and sends no callback to the page.
                if (mAlbumUri != null) {
                    startCropBitmap(mAlbumUri, requestCropFromAlbumJs);
                }
            }
        } else if (requestCode == requestCropFromAlbumJs) {//相册截图
            // The crop flows pass resultCode into handleCropImgEvent's first parameter.
            handleCropImgEvent(resultCode, data, FROM_ALUM);
        } else if (requestCode == requestCropFromCameraJs) {//拍照截图
            handleCropImgEvent(resultCode, data, FROM_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When granted, the request code chooses camera or album, and isAllowEditing chooses the
        // crop or plain flow. When denied, the user is sent to settings and fail is reported with
        // source FROM_CAMERA, even for the album, to whichever callback name the flow uses.
        if(PermissionUtils.allGranted(grantResults)){
            if (requestCode == requestCameraPermission) {
                if (isAllowEditing) {//打开相机并且需要截图
                    openCamera(requestCameraToCropJs);
                } else {//打开相机并且不需要截图
                    openCamera(requestCameraJs);
                }
            } else if (requestCode == requestAlbumPermission) {
                if (isAllowEditing) {//打开相册并且需要截图
                    openAlbum(requestAlbumToCropJs);
                } else {//打开相册并且不需要截图
                    openAlbum(requestAlbumJs);
                }
            }
        }else {
            CustomPermissionException.gotoSystemSetting(mActivity,mActivity.getString(R.string.request_camera_permission));
            returnChoosePhotoResult(false, FROM_CAMERA, "", isAllowEditing ? mStrCropImgCallBackName : mStrImgCallBackName);
        }
    }

    /**
     * followAction is the code the album result will return with; requestAlbumPermission matches
     * the album branch in onRequestPermissionsResult.
     */
    public void openAlbum(int followAction) {
        // 打开相册
        CameraPhotoUtils.openAlbum((BaseActivity) mActivity, followAction, requestAlbumPermission);
    }

    public void openCamera(int followAction) {
        // Passes mFilePath as the shot's destination, so setImgFilePath must have run first.
        CameraPhotoUtils.openCamera((BaseActivity) mActivity, mFilePath, followAction, requestCameraPermission);
    }

    /**
     * Builds <cache>/shopapp/photo/<currentTimeMillis>.jpg, using the external cache dir or, if
     * that is null, the internal one, and creates the parent directories. The timestamp gives each
     * request a new file name.
     */
    public void setImgFilePath(String callBackName) {
        String filePath = null;
        File fileDir = mActivity.getExternalCacheDir();
        if (fileDir == null) {
            filePath = mActivity.getCacheDir().getAbsolutePath() + File.separator + "shopapp" + File.separator + "photo" + File.separator + System.currentTimeMillis() + ".jpg";
        } else {
            filePath = fileDir.getAbsolutePath() + File.separator + "shopapp" + File.separator + "photo" + File.separator + System.currentTimeMillis() + ".jpg";
        }
        if (TextUtils.isEmpty(filePath)) {
            returnChoosePhotoResult(false, FROM_CAMERA, "", callBackName);
            return;
        }
        mFilePath = filePath;
        mTempFile = new File(mFilePath);
        if (!mTempFile.getParentFile().exists()) {
            mTempFile.getParentFile().mkdirs();
        }
    }

    /**
     * The cropped result comes back to onActivityResult with followAction as its request code.
     */
    public void startCropBitmap(Uri sourceUri, int followAction) {
        CameraPhotoUtils.startCropBitmap(mActivity, CropImageActivity.class, sourceUri, followAction);
    }

}
