/*
 * Launches the camera, the image picker and a crop activity for a result, each posted to the
 * activity's main looper so callers may run on any thread. openCamera and openAlbum check
 * permissions through PermissionCheckUtil; when they are granted the intent is started, and
 * otherwise a permission request is made with the given code. Results return to the activity's
 * onActivityResult under the request codes passed in. getCameraUri supplies the capture output URI
 * used by openCamera.
 */
package com.zaltavel.component.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 调普通摄像头拍照
 */
public class CameraPhotoUtils {

    /**
     * Appended to the package name to form the FileProvider authority, which must match the
     * provider authority declared in the manifest, or getUriForFile throws
     * IllegalArgumentException.
     */
    public static final String IXLELOR_FILE_PROVIDER = ".FileProvider";


    /**
     * Description : 获取相机输出文件的Uri
     *
     * @param activity activity
     * @param intent   intent
     * @param imgFile  imgFile
     * @return Uri Uri
     */
    public static Uri getCameraUri(Activity activity, Intent intent, File imgFile) {
        if (activity == null || imgFile == null) {
            return null;
        }
        Uri result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 如果在Android7.0以上,使用FileProvider获取Uri
            result = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + IXLELOR_FILE_PROVIDER,
                    imgFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // 否则使用Uri.fromFile(file)方法获取Uri
            result = Uri.fromFile(imgFile);
        }
        return result;
    }


    /**
     * Description : 打开相册
     *
     * @param mActivity               mActivity
     * @param requestJsKey            requestJsKey
     * @param permissionRequestCamera Permission request code
     */
    public static void openAlbum(final Activity mActivity, final int requestJsKey, final int permissionRequestCamera) {

        // post queues the work even when already on the main thread, so the launch runs after the
        // current message finishes.
        Handler handler = new Handler(mActivity.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Without storage read access the picker is not shown; the request uses
                // permissionRequestCamera, so the caller must call again after the grant.
                if (PermissionCheckUtil.checkReadExternalStorage(mActivity)) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // CATEGORY_OPENABLE limits results to content that can be opened as a stream,
                    // and the chooser wraps the intent in a picker dialog.
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    mActivity.startActivityForResult(Intent.createChooser(intent,
                            "选择图片"),
                            requestJsKey);
                } else {
                    PermissionCheckUtil.requestPhoto(mActivity, permissionRequestCamera);
                }
            }
        });

    }


    /**
     * Description : 调起相机
     *
     * @param mActivity               mActivity
     * @param mFilePath               mFilePath
     * @param requestJsKey            requestJsKey
     * @param permissionRequestCamera Permission request code
     */
    public static void openCamera(final Activity mActivity,
                                  final String mFilePath,
                                  final int requestJsKey
            , final int permissionRequestCamera) {
        Handler handler = new Handler(mActivity.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Camera and storage read access are both required before capture; otherwise the
                // camera permission request goes out with the given code.
                if (PermissionCheckUtil.checkCamera(mActivity) && PermissionCheckUtil.checkReadExternalStorage(mActivity)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The path is only wrapped, not created. The camera app writes the photo to it
                    // through EXTRA_OUTPUT, so the caller reads the file rather than relying on
                    // the result intent's data.
                    File file = new File(mFilePath);
                    Uri uri = getCameraUri(mActivity, intent, file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    mActivity.startActivityForResult(intent, requestJsKey);
                } else {
                    PermissionCheckUtil.requestCamera(mActivity, permissionRequestCamera);
                }
            }
        });
    }



    /**
     * Description : 显示裁剪的Activity
     *
     * @param mActivity                  mActivity
     * @param cropImageActivityClass     Cropped activity class object
     * @param uri                        image uri
     * @param requestCropImageJsCallBack Request code
     */
    public static void startCropBitmap(final Activity mActivity, final Class<? extends Activity> cropImageActivityClass,
                                       final Uri uri, final int requestCropImageJsCallBack) {

        Handler handler = new Handler(mActivity.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null uri shows a toast and starts no activity.
                if (uri == null) {
                    Toast.makeText(mActivity, "获取图片失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(mActivity, cropImageActivityClass);
                // The crop activity receives the source image under the EXTRA_OUTPUT key and must
                // read it from there.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                mActivity.startActivityForResult(intent, requestCropImageJsCallBack);
            }
        });
    }
}
