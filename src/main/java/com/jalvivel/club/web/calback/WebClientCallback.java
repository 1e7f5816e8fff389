/*
 * Connects a WebView file input to native pickers. openFileChooser stores the pending
 * ValueCallback, prepares a cache file path and reads the accept types. It then shows an
 * album/camera dialog, switched to video pick or record when a video type matches. Each action
 * records its scene in currentChooseType before asking for permission or launching an activity.
 * Both onRequestPermissionsResult and onActivityResult dispatch on that scene. onFileChoose hands
 * the chosen Uri, or null, to the callback and clears it, so each input gets a single answer.
 * needRemoveCallback returns false, which keeps this event registered for later results.
 */
package com.jalvivel.club.web.calback;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.DialogUtils2;
import com.jalvivel.club.common.tools.permission.CustomPermissionException;
import com.zaltavel.component.tools.CameraPhotoUtils;
import com.jalvivel.club.common.tools.permission.PermissionUtils;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.jsbridge.AbstractSDKJsEvent;
import com.zaltavel.component.debugdialog.DebugDialog;
import com.zaltavel.component.jsapi.AbsJsController;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class WebClientCallback extends AbstractSDKJsEvent {
    /**
     * Holds the scene constant of the action last started. Both result callbacks switch on it, so
     * it must be set before any permission request or launch.
     */
    private int currentChooseType = 0;

    /**
     * True when accept types came from FileChooserParams on API 21+. In that case the callback is
     * given a Uri[] instead of a single Uri.
     */
    private boolean isUpLOLLIPOP = false;
    /**
     * Set once a video accept type matches. It makes the dialog's two items pick or record video
     * instead of picking or shooting photos.
     */
    private boolean isChooseAudio = false;

    /**
     * Created lazily by getFilePath. Photos are written here, and recordings go to this path plus
     * ".mp4".
     */
    private String mFilePath;
    private String[] mStrAcceptType;
    /**
     * The WebView's pending callback. It is nulled after each delivery so the page gets one value
     * per input.
     */
    private ValueCallback mUploadMessage;

    /**
     * Video MIME types that switch the dialog to video mode. Matching is exact, so "video/webm"
     * matches neither list.
     */
    private static final ArrayList<String> AUDIO_ACCEPT_TYPE = new ArrayList<>(Arrays.asList("video/*", "video/mp4", "video/3gpp", "video/mpeg"));
    private static final ArrayList<String> IMAGE_ACCEPT_TYPE = new ArrayList<>(Arrays.asList("image/*", "image/jpeg", "image/png", "image/gif"));

    private static final int SINGLE_CAMERA_PHOTO = 1;
    private static final int SINGLE_ALBUM_SCENE = 2;
    private static final int MULTI_ALBUM_SCENE = 3;
    private static final int SINGLE_CHOOSE_AUDIO_SCENE = 4;
    private static final int SINGLE_RECORD_AUDIO_SCENE = 5;

    public WebClientCallback(@NonNull AbsJsController jsController, int jsEventType) {
        super(jsController, jsEventType);
    }

    /**
     * A null callback ends here without any dialog. The callback is stored before the dialog opens
     * so that a cancel can answer it with null.
     */
    public void openFileChooser(ValueCallback uploadMsg, String acceptType, WebChromeClient.FileChooserParams fileChooserParams) {
        if (uploadMsg == null) {
            return;
        }
        // Only the cache directory holding the generated file is created here; the file itself is
        // not.
        File parentFile = new File(getFilePath());
        if (!parentFile.getParentFile().exists())
            parentFile.getParentFile().mkdirs();
        DebugDialog.getInstance().show("选择照片或者视频", "当前为webview input 选择功能");
        mUploadMessage = uploadMsg;
        getParams(acceptType, fileChooserParams);
        this.showHintFromAcceptType();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // If the result has no data Uri, as with a capture written to the prepared file, the Uri
        // of mFilePath is used instead.
        Uri uri = null;
        if (intent != null && resultCode == Activity.RESULT_OK) {
            uri = intent.getData();
        }
        if (uri == null) {
            uri = Uri.fromFile(new File(getFilePath()));
        }
        // Photo, album and video-pick scenes deliver the Uri on RESULT_OK and null otherwise. The
        // multi-album scene delivers nothing.
        switch (currentChooseType) {
            case SINGLE_CAMERA_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    onFileChoose(uri);
                } else {
                    onFileChoose(null);
                }
                break;
            case SINGLE_ALBUM_SCENE:
                onFileChoose(resultCode == Activity.RESULT_OK ? uri : null);
                break;
            case MULTI_ALBUM_SCENE:
                break;
            case SINGLE_CHOOSE_AUDIO_SCENE:
                onFileChoose(resultCode == Activity.RESULT_OK ? uri : null);
                break;
            case SINGLE_RECORD_AUDIO_SCENE:
                if (resultCode != Activity.RESULT_OK) {
                    onFileChoose(null);
                } else if (intent == null || intent.getData() == null) {
                    // A recording without a data Uri is read from mFilePath plus ".mp4", the same
                    // name doRecordVideoEvent passed as output.
                    onFileChoose(Uri.fromFile(new File(getFilePath() + ".mp4")));
                } else {
                    onFileChoose(uri);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void doEvent() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denial opens the system settings prompt and releases the pending input with null.
        if (!PermissionUtils.allGranted(grantResults)) {
            CustomPermissionException.gotoSystemSetting(mActivity, mActivity.getString(R.string.request_camera_permission));
            WebClientCallback.this.onFileChoose(null);
            return;
        } else {
            // Once granted, the action of the scene saved before the request is run again, and it
            // now passes its own permission check.
            switch (currentChooseType) {
                case SINGLE_CAMERA_PHOTO:
                    doCameraSelectedEvent();
                    return;
                case SINGLE_ALBUM_SCENE:
                    doAlbumSelectedEvent();
                    return;
                case MULTI_ALBUM_SCENE:
                    return;
                case SINGLE_CHOOSE_AUDIO_SCENE:
                    doChooseVideoEvent();
                    return;
                case SINGLE_RECORD_AUDIO_SCENE:
                    doRecordVideoEvent();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * 处理web选择的单相册选择
     */
    private void doAlbumSelectedEvent() {
        // The scene is set before the permission branch, so a later grant returns to the album.
        currentChooseType = SINGLE_ALBUM_SCENE;
        if (PermissionUtils.hasStoragePermission()) {
            currentChooseType = SINGLE_ALBUM_SCENE;
            CameraPhotoUtils.openAlbum(mActivity, registerRequestCode(), registerRequestCode());
        } else {
            PermissionUtils.requestStoragePermission(mActivity, registerRequestCode());
        }
    }

    /**
     * 处理相机
     */
    private void doCameraSelectedEvent() {
        currentChooseType = SINGLE_CAMERA_PHOTO;
        CameraPhotoUtils.openCamera(mActivity, mFilePath, registerRequestCode(), registerRequestCode());
    }

    /**
     * 处理web选择的相册视频
     */
    private void doChooseVideoEvent() {
        currentChooseType = SINGLE_CHOOSE_AUDIO_SCENE;
        if (PermissionUtils.hasStoragePermission()) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            intent.setType("video/*");
            mActivity.startActivityForResult(intent, registerRequestCode());
        } else {
            PermissionUtils.requestStoragePermission(mActivity, registerRequestCode());
        }
    }

    /**
     * 处理web 录像
     */
    private void doRecordVideoEvent() {
        currentChooseType = SINGLE_RECORD_AUDIO_SCENE;
        // Warns about the file size every time, before the camera and read-storage check.
        toastShort("拍摄视频文件较大，请在wifi环境下使用~");
        if (PermissionUtils.hasCameraPermission() && PermissionUtils.hasReadStoragePermission()) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            File myMovieFile = new File(mFilePath + ".mp4");
            // The recording goes to mFilePath + ".mp4". Quality 1 asks for high quality, and the
            // limit is 30 seconds.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraPhotoUtils.getCameraUri(mActivity, intent, myMovieFile));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
            mActivity.startActivityForResult(intent, registerRequestCode());
        } else {
            PermissionUtils.requestCameraPermission(mActivity, registerRequestCode());
        }
    }

    private String getFilePath() {
        if (mFilePath == null) {
            File externalCacheDir = getActivity().getExternalCacheDir();
            if (externalCacheDir == null) {
                externalCacheDir = getActivity().getCacheDir();
            }
            // The path is the external cache dir, or the internal cache when external storage is
            // unavailable, plus the current time in milliseconds. It is computed once per
            // instance, so later choices reuse the same path.
            mFilePath = externalCacheDir.getAbsolutePath() + File.separator + System.currentTimeMillis();
        }
        return mFilePath;
    }

    @Override
    public boolean needRemoveCallback() {
        return false;
    }

    /**
     * A non-empty legacy acceptType wins. Otherwise, on API 21+, the params' types are used and
     * Uri[] delivery is switched on.
     */
    private void getParams(String acceptType, WebChromeClient.FileChooserParams fileChooserParams) {
        if (!TextUtils.isEmpty(acceptType)) {
            mStrAcceptType = new String[]{acceptType};
        } else if (Build.VERSION.SDK_INT >= 21) {
            isUpLOLLIPOP = true;
            if (fileChooserParams != null)
                mStrAcceptType = fileChooserParams.getAcceptTypes();
        }
    }

    /**
     * A null Uri answers the page with null. If delivery throws, null is sent and the error is
     * uploaded, and the callback is cleared either way.
     */
    private void onFileChoose(Uri uri) {
        if (mUploadMessage == null) {
            return;
        }
        if (uri == null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
            return;
        }
        try {
            if (isUpLOLLIPOP) {
                mUploadMessage.onReceiveValue(new Uri[]{uri});
            } else {
                mUploadMessage.onReceiveValue(uri);
            }
            DebugDialog.getInstance().show("web input content", "" + uri);
        } catch (Exception e) {
            mUploadMessage.onReceiveValue(null);
            FQLWebViewManager.uploadErrorMsg(90040000, e, 0);
        }
        mUploadMessage = null;
    }

    private void onFileChooseForMoreThan21(Uri[] uris) {
        try {
            mUploadMessage.onReceiveValue(uris);
        } catch (Exception e) {
            mUploadMessage.onReceiveValue(null);
            FQLWebViewManager.uploadErrorMsg(90040000, e, 0);
        }
        mUploadMessage = null;
    }

    private void showCameraAndAlbum() {
        // Skips the dialog when the activity is missing or finishing.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        final String[] SELECT_PHOTO = {"相册", "相机"};
        DialogUtils2.createItemsDialog(mActivity, null, SELECT_PHOTO, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                // Item 0 picks from the album, or from stored video in video mode. Item 1 opens
                // the camera, or the video recorder.
                switch (position) {
                    case 0:
                        if (isChooseAudio) {
                            doChooseVideoEvent();
                        } else {
                            doAlbumSelectedEvent();
                        }
                        break;
                    case 1:
                        if (isChooseAudio) {
                            doRecordVideoEvent();
                        } else {
                            doCameraSelectedEvent();
                        }
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Dismissing the dialog without a choice answers the page with null.
                onFileChoose(null);
            }
        }).show();
    }

    /**
     * 根据accept类型决定选择视频还是图片
     */
    private void showHintFromAcceptType() {
        if (mStrAcceptType != null && mStrAcceptType.length > 0) {
            // 获取具体的字符串
            for (String typeStr : mStrAcceptType) {
                if (IMAGE_ACCEPT_TYPE.contains(typeStr)) {
                    showCameraAndAlbum();
                    return;
                } else if (AUDIO_ACCEPT_TYPE.contains(typeStr)) {
                    isChooseAudio = true;
                    showCameraAndAlbum();
                    return;
                }
            }
            showCameraAndAlbum();
        } else {
            showCameraAndAlbum();
        }
    }
}
