/*
 * Runs one face recognition session: it asks the server which engine to use, launches the matching
 * provider, optionally uploads the captured data, and then submits it for verification.
 * startRecognize stores the listener and sends the mode query with the verify types of the
 * registered Face++ and Youtu providers. On reply it records the mode, fills in the item and
 * branches to startYouTuEvent or startFaceEvent. Both check camera and storage permission, resolve
 * their provider through ARouter and pass its output to uploadFaceData. That step either verifies
 * directly or first uses the static upload interface set by init. Later failures and the final
 * success reach the listener through onFailed and onSuccess, tagged with the current mode.
 */
package com.zaltavel.component.facemanager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.baseinterface.log.SafeLog;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;
import com.zaltavel.component.baseinterface.net.SafeRequest;
import com.zaltavel.component.facemanager.listener.ComponentResultListener;
import com.zaltavel.component.facemanager.listener.OnFaceResultListener;
import com.zaltavel.component.facemanager.listener.UploadInterface;
import com.zaltavel.component.facemanager.listener.UploadResultListener;
import com.zaltavel.component.facemanager.provider.IFaceProvider;
import com.zaltavel.component.facemanager.provider.IYoutuProvider;
import com.zaltavel.component.facemanager.scene.GetFaceRecognizeModeBean;
import com.zaltavel.component.facemanager.scene.GetFaceRecognizeModeScene;
import com.zaltavel.component.facemanager.scene.LivingResultUploadBean;
import com.zaltavel.component.facemanager.scene.LivingResultUploadScene;
import com.zaltavel.component.tools.PermissionCheckUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脸识别
 *
 */

public class FaceRecognizeManager {

    private static final String TAG = "FaceRecognizeManager";

    /**
     * 腾讯优图模式
     */
    public static final String YOUTU_MODE = "youtu";
    /**
     * Face++模式
     */
    public static final String FACE_MODE = "face";

    /**
     * Engine mode from the latest server reply; it starts empty, so failures reported before the
     * first successful lookup carry an empty mode.
     */
    private String mRecognizeMode = "";

    /**
     * 初始化
     *
     * @param uploadInterface 刷脸数据文件上传接口，将作为全局实现类设置
     */
    public static void init(UploadInterface uploadInterface) {
        // Sets the process-wide uploader for FILE-mode sessions; if it was never set, those
        // sessions fail at upload with UPLOAD_INTERFACE_NULL.
        sUploadInterface = uploadInterface;
    }

    /**
     * 刷脸结果监听器
     */
    private OnFaceResultListener onFaceResultListener;

    /**
     * @param context       从Activity 传入
     * @param scene         场景名称
     * @param ext_params    透传字段
     * @param orderId       订单号
     * @param invoker       调用方
     * @param listener      结果监听器
     */
    public void startRecognize(final Context context, final int invoker, final String orderId,
                               final String scene, JsonObject ext_params, OnFaceResultListener listener) {

        // Kept on the instance so onSuccess and onFailed, which run from provider and network
        // callbacks, can reach it; calling again replaces the listener of a session still in
        // flight.
        onFaceResultListener = listener;

        // With no listener, no result could be delivered, so nothing is started.
        if (onFaceResultListener == null) return;

        if (context == null) {
            onFailed(ErrorImplFace.Code.NULL, "context 为空");
            return;
        }

        // The query carries the scene, the caller's ext params and every verify type the installed
        // providers offer; the reply's item holds the chosen mode.
        final GetFaceRecognizeModeScene scene1 = new GetFaceRecognizeModeScene();
        scene1.scene = scene;
        scene1.support_list_veirfy_type = getSupportList();
        scene1.ext_params = ext_params;

        final OnFaceResultListener finalListener = onFaceResultListener;

        OnNetCallBack<GetFaceRecognizeModeBean> callBack = new OnNetCallBack<GetFaceRecognizeModeBean>() {
            @Override
            public void onFailed(NetworkException e) {
                // Lookup failures report an empty mode string because no engine has been chosen
                // yet.
                finalListener.onFail("", e.getErrorCode(), e.getMessage());
            }

            @Override
            public void onSuccess(GetFaceRecognizeModeBean bean) {
                // Stored before the empty check, so all later results of this session are tagged
                // with this mode.
                mRecognizeMode = bean.faceRecognizeItem.mRecognizeMode;
                if (TextUtils.isEmpty(bean.faceRecognizeItem.mRecognizeMode)) {
                    finalListener.onFail("", ErrorImplFace.Code.NULL, "模式为空");
                    return;
                }
                finalListener.onStart(mRecognizeMode);
                // The caller's values are copied onto the returned item so the verification
                // request can read everything from one object.
                bean.faceRecognizeItem.mStrScene = scene;
                bean.faceRecognizeItem.mInvoker = invoker;
                bean.faceRecognizeItem.mStrOrderId = orderId;
                // Any non-empty mode other than exactly "youtu" goes to Face++.
                if (mRecognizeMode.equals(YOUTU_MODE)) {
                    startYouTuEvent(context, bean.faceRecognizeItem);
                } else {
                    startFaceEvent(context, bean.faceRecognizeItem);
                }
            }
        };
        SafeRequest.doScene(scene1, GetFaceRecognizeModeBean.class, callBack);
    }

    /**
     * 获取支持的列表
     */
    private List<String> getSupportList() {

        // Face++ types come first, then Youtu types; a provider whose navigation returns null adds
        // nothing, and with neither registered the list is empty.
        List<String> list = new ArrayList<>();

        IFaceProvider faceProvider = ARouter.getInstance().navigation(IFaceProvider.class);
        if (faceProvider != null) {
            list.addAll(faceProvider.getTypeList());
        }

        IYoutuProvider youtuProvider = ARouter.getInstance().navigation(IYoutuProvider.class);
        if (youtuProvider != null) {
            list.addAll(youtuProvider.getTypeList());
        }

        return list;
    }

    /**
     * 开始Face++ 刷脸
     *
     * @param context 导入Activity
     * @param item    刷脸item
     */
    private void startFaceEvent(final Context context, final FaceRecognizeItem item) {

        // 检查相机和存储权限
        if (PermissionCheckUtil.checkCameraAndStorage(context)) {
            // 开始刷脸
            IFaceProvider faceProvider = ARouter.getInstance().navigation(IFaceProvider.class);
            // The provider is resolved again at launch rather than reused from getSupportList, so
            // it is checked for null here.
            if (faceProvider == null) {
                onFailed(ErrorImplFace.Code.NO_PROVIDER, "face++ sdk未注册");
                return;
            }
            faceProvider.startRecognition(context, item, new ComponentResultListener() {
                @Override
                public void onSuccess(String identityStr, String enAesKey) {
                    // The same item travels on so the upload step can read its upload mode and the
                    // verification fields.
                    uploadFaceData(item, identityStr, enAesKey);
                }

                @Override
                public void onFail(int code, String msg) {
                    onFailed(code, msg);
                }
            });
        } else {
            // Permission is checked before the provider lookup, so a missing permission is
            // reported even when no provider is registered.
            onFailed(ErrorImplFace.Code.NO_PERMISSION, "没有相机或者存储权限");
        }
    }

    /**
     * 开始腾讯youtu 刷脸
     *
     * @param context 导入Activity
     * @param item    刷脸item
     */
    private void startYouTuEvent(final Context context, final FaceRecognizeItem item) {
        // 检查相机和存储权限
        if (PermissionCheckUtil.checkCameraAndStorage(context)) {
            // 开始刷脸
            IYoutuProvider youtuProvider = ARouter.getInstance().navigation(IYoutuProvider.class);
            if (youtuProvider == null) {
                onFailed(ErrorImplFace.Code.NO_PROVIDER, "youtu sdk未注册");
                return;
            }

            // Youtu results take the same upload and verification path as Face++; only the fields
            // sent later differ.
            youtuProvider.startRecognition(context, item, new ComponentResultListener() {
                @Override
                public void onSuccess(String identityStr, String enAesKey) {
                    uploadFaceData(item, identityStr, enAesKey);
                }

                @Override
                public void onFail(int code, String msg) {
                    onFailed(code, msg);
                }
            });
        } else {
            onFailed(ErrorImplFace.Code.NO_PERMISSION, "没有相机或者存储权限");
        }
    }

    /**
     * 上传刷脸数据
     */
    private void uploadFaceData(final FaceRecognizeItem item, final String identityStr, final String enAESKey) {
        // A null item ends the flow with no callback to the listener.
        if (item == null) return;
        // DIRECT verifies with the provider's string itself, while FILE and unknown modes verify
        // with the request ID that the upload returns.
        switch (item.mStrUploadMode) {
            case Constant.UPLOAD_MODE_DIRECT:
                faceRecognitionVerify(item, identityStr, enAESKey);
                break;
            case Constant.UPLOAD_MODE_FILE:
            default:
                UploadInterface uploadInterface = FaceRecognizeManager.getUploadInterface();
                if (uploadInterface != null) {
                    // The provider's identity string is passed as the file name argument of the
                    // upload.
                    uploadInterface.upload(identityStr, new UploadResultListener() {
                        @Override
                        public void onSuccess(String requestId) {
                            SafeLog.i(TAG, "刷脸数据文件上传成功");
                            faceRecognitionVerify(item, requestId, enAESKey);
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            // Qualified with the outer class because this inner listener declares
                            // its own onFailed with the same parameters.
                            FaceRecognizeManager.this.onFailed(code, msg);
                        }
                    });
                } else {
                    onFailed(ErrorImplFace.Code.UPLOAD_INTERFACE_NULL, "上传接口未实现");
                }
                break;
        }
    }

    /**
     * 活体检测信息向服务端获取人脸比较识别结果请求
     *
     * @param identity_str 刷脸数据，文件模式下为上传接口返回的结果
     */
    private void faceRecognitionVerify(FaceRecognizeItem item, String identity_str, String enAESKey) {

        // Whole seconds since the epoch, so for example 5999 ms becomes "5".
        long currentStamp = System.currentTimeMillis() / 1000;
        LivingResultUploadScene livingResultUploadScene = new LivingResultUploadScene();
        livingResultUploadScene.request_time = currentStamp + "";
        livingResultUploadScene.scene = item.mStrScene;
        livingResultUploadScene.invoker = item.mInvoker;
        livingResultUploadScene.order_id = item.mStrOrderId;
        livingResultUploadScene.verify_type = item.mRecognizeMode;
        livingResultUploadScene.face_data_upload_mode = item.mStrUploadMode;

        // Youtu sends the data as identity_str with nonce, order number and encrypted AES key,
        // while Face++ sends it as meglive_data with liveness type, biz token and comparison type
        // and leaves the key out.
        if (YOUTU_MODE.equals(livingResultUploadScene.verify_type)) {
            livingResultUploadScene.identity_str = identity_str;
            livingResultUploadScene.nonce_str = item.mStrYoutuNonce;
            livingResultUploadScene.order_no = item.mStrYoutuOrderNo;
            livingResultUploadScene.enAES_key = enAESKey;
        } else {
            livingResultUploadScene.face_liveness_type = item.mStrFaceLivenessType;
            livingResultUploadScene.face_biz_token = item.mStrFaceBizToken;
            livingResultUploadScene.comparison_type = item.mStrComparisonType;
            livingResultUploadScene.meglive_data = identity_str;
        }

        // Malformed or non-object ext results are only logged, and verification still goes ahead
        // without ext_params.
        try {
            if (!TextUtils.isEmpty(item.mStrExtResults)) {
                JsonParser parser = new JsonParser();
                JsonObject jsonObj = parser.parse(item.mStrExtResults).getAsJsonObject();
                livingResultUploadScene.ext_params = jsonObj;
            }
        } catch (Throwable e) {
            SafeLog.e(TAG, "ext_params", e);
        }

        SafeRequest.doScene(livingResultUploadScene, LivingResultUploadBean.class, new OnNetCallBack<LivingResultUploadBean>() {
            @Override
            public void onFailed(NetworkException e) {
                FaceRecognizeManager.this.onFailed(e.getErrorCode(), e.getMessage());
            }

            @Override
            public void onSuccess(LivingResultUploadBean responseBean) {
                SafeLog.i(TAG, "活体检测数据上报成功");
                // The server's request time is what the caller receives as the success result.
                FaceRecognizeManager.this.onSuccess(responseBean.requestTime);
            }
        });
    }

    public void onSuccess(String requestTime) {
        if (onFaceResultListener == null) {
            return;
        }
        onFaceResultListener.onSuccess(mRecognizeMode, requestTime);
    }

    /**
     * Public entry for ending a session with a failure; silent when no listener was set.
     */
    public void onFailed(int errorCode, String message) {

        if (onFaceResultListener == null) {
            return;
        }
        onFaceResultListener.onFail(mRecognizeMode, errorCode, message);
    }

    /**
     * 刷脸数据上传接口
     */
    private static UploadInterface sUploadInterface;

    /**
     * 获取数据上传接口
     */
    public static UploadInterface getUploadInterface() {
        // Returns null until init has been called.
        return sUploadInterface;
    }
}
