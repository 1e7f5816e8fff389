/*
 * Handles a page's request to pick several photos, compress them and upload them as one batch,
 * then return the uploaded URLs to the page. doEvent parses the callback name, photo limit and
 * upload scene into fields, then either opens the picker or asks for camera permission first;
 * onRequestPermissionsResult opens the picker once permission is granted. The picker's result
 * reaches onActivityResult, which passes the chosen images to upLoadMultiImg; that method
 * compresses them on a thread pool and uploads them through UploadManager. Picker, compression and
 * upload outcomes all end in returnChooseMultiPhotoResult, which hides the progress and calls the
 * JS callback on the main thread. The fields set in doEvent are read by these later callbacks, so
 * doEvent must run first.
 */
package com.jalvivel.club.web.calback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.ixlelor.imagechoose.bean.Image;
import com.jalvivel.club.R;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.common.tools.permission.CustomPermissionException;
import com.jalvivel.club.common.tools.permission.PermissionUtils;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.ui.scan.CustomImageSelectorActivity;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;
import com.zaltavel.component.netok.upload.UploadCallback;
import com.zaltavel.component.netok.upload.UploadEntity;
import com.zaltavel.component.netok.upload.UploadManager;
import com.zaltavel.component.netok.upload.UploadMultiImagesResult;
import com.zaltavel.component.netok.upload.UploadMultiImgItem;
import com.zaltavel.component.tools.Util;
import com.zaltavel.component.tools.threadpool.ThreadPoolUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseMultiPhotoEvent extends AbstractSDKJsEvent {

    /**
     * JS function that receives the result; optString gives "" when the key is absent.
     */
    private String mStrChooseMultiPhotoCallBackName = "";
    /**
     * 最大选择图片的张数
     */
    private int maxPhotoNum ;
    /**
     * 上传图片的场景
     */
    private  String mStrMultiImgScene;

    /**
     * Sample of the JSON the page sends: upload scene, photo limit and callback name.
     */
    public static final String PARAMS = "{\"scene\":\"human_face\",\"maxPhotoNum\":10,\"callBackName\":\"fqlcustomCallBack\"}" + "}";

    public ChooseMultiPhotoEvent(@NonNull AbsJsController controller) {
        super(controller, 39);
    }

    /**
     * Opens the picker with mode 1, without the camera option, capped at maxPhotoNum, with nothing
     * preselected. onActivityResult looks only at the result code, so the request code used here
     * is never matched later.
     */
    private void chooseMultiPhoto() {
        chooseMultiPhoto(mActivity, 1, false, maxPhotoNum, null, registerRequestCode());
    }

    /**
     * Builds {retmsg, retcode[, data]} for the page. Result 0 with a non-empty list gives retcode
     * "0" and data as an array of each item's allUrl. Result 2 gives "cancel". Anything else,
     * including 0 with a null or empty list, gives "fail"/"1". For example, an upload that
     * succeeds but returns no images is reported as fail.
     */
    private void returnChooseMultiPhotoResult(int result, final ArrayList<UploadMultiImgItem> list) {
        final JSONObject resultJson = new JSONObject();
        try {
            //请求成功
            if (result == 0 && !Util.isEmpty(list)) {
                resultJson.put("retmsg", "success");
                resultJson.put("retcode", "0");
                JSONArray array = new JSONArray();
                //填充批量图片的链接地址
                for (int index = 0; index < list.size(); index++) {
                    array.put(list.get(index).allUrl);
                }
                resultJson.put("data", array);
            }
            //用户取消操作
            else if(result == 2){
                //用户取消了拍照/相册选取操作
                resultJson.put("retmsg", "cancel");
                resultJson.put("retcode", "2");
            }
            //失败
            else {
                resultJson.put("retmsg", "fail");
                resultJson.put("retcode", "1");
            }
        } catch (Exception e) {
            uploadException(e);
        }
        // Callers run on pool or upload callback threads, so hiding the progress and calling into
        // the WebView are posted to the main handler.
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                callJs( mStrChooseMultiPhotoCallBackName, resultJson.toString());
            }
        });
    }

    /**
     * 图片批量上传
     */
    private void upLoadMultiImg(final ArrayList<Image> mSelectImage) {

        // An empty selection is reported as fail before any progress is shown.
        if (Util.isEmpty(mSelectImage)) {
            DebugDialog.getInstance().show(ChooseMultiPhotoEvent.class.getSimpleName(), "选择为空");
            returnChooseMultiPhotoResult(1, null);
            return;
        }

        //开始上传的时候需要加载进度条
        ((BaseActivity) mActivity).showProgress(true, true);
        //开启线程池压缩
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Compressed bytes for each usable image. An entry that is empty, fails to decode
                // or yields no bytes is skipped, so fewer images than were selected may be
                // uploaded.
                ArrayList<byte[]> images = new ArrayList<>();
                for (int i = 0; i < mSelectImage.size(); i++) {
                    if(Util.isEmpty(mSelectImage.get(i))){
                        continue;
                    }
                    ImageUtils.BitmapHolder bitmapHolder = new ImageUtils.BitmapHolder();
                    // EXIF is kept in the holder so compressHolderToBytes can carry it into the
                    // output bytes.
                    bitmapHolder.exifAttributes = ImageUtils.readExifAttributes(mSelectImage.get(i).path);
                    Bitmap bitmap = ImageUtils.decodeFileCompressed(mSelectImage.get(i).path);
                    Bitmap qualityBitmap = ImageUtils.compressBitmapToQuality(bitmap, 100);
                    if(qualityBitmap!=null){
                        bitmapHolder.bitmap = qualityBitmap;
                        byte[] bytes = ImageUtils.compressHolderToBytes(bitmapHolder, 100);
                        if(bytes!=null && bytes.length>0){
                            images.add(bytes);
                        }
                    }
                }

                //压缩失败
                if(Util.isEmpty(images)){
                    // Every image failed to compress, so fail is reported and nothing is uploaded.
                    DebugDialog.getInstance().show(getClass().getSimpleName(), "压缩异常");
                    returnChooseMultiPhotoResult(1, null);
                    return;
                }

                //上传
                UploadManager.upload(new UploadEntity(UploadMultiImagesResult.class)
                        .setImages(images)
                        .setScenes(mStrMultiImgScene)
                        .setCallback(new UploadCallback<UploadMultiImagesResult>() {
                            @Override
                            public void onFailed(NetworkException networkException) {
                                // The progress is hidden here and again inside the posted runnable
                                // of returnChooseMultiPhotoResult.
                                returnChooseMultiPhotoResult(1, null);
                                //需要隐藏loading
                                ChooseMultiPhotoEvent.this.hideProgress();
                            }
                            @Override
                            public void onSuccess(UploadMultiImagesResult result) {

                                // multiImgList holds the uploaded image entries; if it is empty,
                                // returnChooseMultiPhotoResult turns this into a fail.
                                returnChooseMultiPhotoResult(0, result.multiImgList);
                                ChooseMultiPhotoEvent.this.hideProgress();
                            }

                            @Override
                            public boolean isProgressEnable() {
                                return false;
                            }
                        }), ((BaseActivity) mActivity).lifecycle());
            }
        });

    }

    @Override
    public void doEvent() {

        //1、检测JS端传递过来的callBackName
        try {
            // A malformed JSON string is reported through uploadException, and the page gets no
            // callback.
            JSONObject jsonObject = new JSONObject(mJsonString);
            mStrChooseMultiPhotoCallBackName = jsonObject.optString("callBackName");
            //2、读取最大可以上传的图片数量，最多10张
            maxPhotoNum = jsonObject.optInt("maxPhotoNum");
            // Caps the limit at 10 without a lower bound: 15 becomes 10, 3 stays 3, and a missing
            // key stays 0.
            maxPhotoNum = maxPhotoNum<10? maxPhotoNum:10;
            //3、读取上传场景
            mStrMultiImgScene = jsonObject.optString("scene");

            //4、检测本地权限
            if(PermissionUtils.hasCameraAndStoragePermission()){
                // Camera and storage permissions are both granted, so the picker opens right away.
                chooseMultiPhoto();
            }else {
                // The answer comes back in onRequestPermissionsResult, which does not check the
                // request code.
                PermissionUtils.requestCameraPermission(mActivity, registerRequestCode());
            }

        } catch (JSONException e) {
            uploadException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK counts as a selection. Every other result code, cancel included, is
        // reported to the page as retcode 2.
        switch (resultCode) {
            //选择成功
            case Activity.RESULT_OK:
                // The picker returns its chosen Image list under "select_result"; a null or empty
                // list is handled in upLoadMultiImg.
                ArrayList<Image> mSelectImage = data.getParcelableArrayListExtra("select_result");
                upLoadMultiImg(mSelectImage);
                break;
            //用户手动取消图片选择
            default:
                //返回取消状态
                returnChooseMultiPhotoResult(2, null);
                DebugDialog.getInstance().show(ChooseMultiPhotoEvent.class.getSimpleName(), "用户取消了选择动作");
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When every permission is granted, the picker opens. Otherwise the user is sent to system
        // settings and a debug message is shown, and the page receives no callback on this path.
        if(PermissionUtils.allGranted(grantResults)){
            chooseMultiPhoto();
        }else {
            CustomPermissionException.gotoSystemSetting(mActivity,getActivity().getString(R.string.request_camera_permission));
            DebugDialog.getInstance().show(ChooseMultiPhotoEvent.class.getSimpleName(), mActivity.getResources().getString(R.string.request_camera_permission));
        }
    }

    /**
     *  图片选择器
     * @param context
     * @param mode               选择mode
     * @param isShow             是否显示相机
     * @param maxSelectCount     图片的最大选择数量
     * @param defList            当前已选中的图片path的集合(默认)
     * @param requestCode        请求码
     */
    public void chooseMultiPhoto(Context context, int mode, boolean isShow, int maxSelectCount, ArrayList<Image> defList, int requestCode) {
        // The extras keys are the ones CustomImageSelectorActivity reads. defList is added only
        // when it is non-empty. The context is cast to Activity, so callers must pass an Activity.
        Intent intent = new Intent(context, CustomImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", isShow);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", maxSelectCount);
        // 选择模式
        intent.putExtra("select_count_mode", mode);
        // 默认选择
        if (defList != null && defList.size() > 0) {
            intent.putExtra("default_list", defList);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
