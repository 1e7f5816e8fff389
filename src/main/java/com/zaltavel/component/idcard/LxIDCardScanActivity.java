/*
 * Scans both sides of an ID card with the rear camera and sends the two images for recognition.
 * onResume posts initSDK, which runs authorisation on a worker thread and then loads the quality
 * SDK model. startPreview opens the camera only once the TextureView surface is ready and the SDK
 * is initialised. Each preview frame goes into a one-slot queue drained by DecodeThread, which
 * runs the quality check; on a valid frame it releases the camera, encodes the cropped card, and
 * either asks for the back side or uploads both sides. DecodeThread passes hints, progress and
 * failure dialogs to the UI as messages on the main-looper IDCardHandler, and failures record a
 * result code before offering a retry, settings or close.
 */
package com.zaltavel.component.idcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonParser;
import com.zaltavel.component.baseinterface.idcardidentify.IDCardMsg;
import com.zaltavel.component.baseinterface.log.SafeLog;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;
import com.zaltavel.component.baseinterface.net.SafeRequest;
import com.zaltavel.component.tools.Base64Util;
import com.zaltavel.component.tools.GotoAPPSystemSetting;
import com.megvii.idcard.R;
import com.megvii.idcard.demo.utils.ModelUtil;
import com.megvii.idcard.demo.utils.RotateUtil;
import com.megvii.idcardquality.IDCardQualityAssessment;
import com.megvii.idcardquality.IDCardQualityResult;
import com.megvii.idcardquality.bean.IDCardAttr;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份证扫描识别控件入口
 * 交互UI层
 */
class LxIDCardScanActivity extends Activity implements TextureView.SurfaceTextureListener, Camera.PreviewCallback {

    protected final String TAG = LxIDCardScanActivity.class.getSimpleName();// 本类日志TAG

    protected TextureView mTextureView;
    protected Dialog mDialog;

    protected Camera mCamera;
    /**
     * Display rotation of the preview in degrees. It is set only in the vertical branch of
     * initCameraAndLayout, and DecodeThread then uses it to rotate each frame the same way.
     */
    protected int mCameraAngle;
    protected Camera.Size mBestPreviewSize = null; // 相机实际支持的最佳分辨率

    /**
     * Created lazily by onPreviewFrame and reset to null by releaseDecoderCarefully, so each
     * preview session gets a new thread.
     */
    protected volatile DecodeThread mDecoder = null; // 解码线程，会调用算法SDK
    /**
     * Capacity 1: while one frame is waiting, offer drops newer frames, so the decoder does not
     * fall behind the camera.
     */
    protected volatile LinkedBlockingDeque<byte[]> mFrameDataQueue; // 帧数据缓存队列
    /**
     * Starts true. showTurnBackDialog sets it false, and a failed upload sets it back to true so
     * the retry rescans from the front.
     */
    protected volatile boolean isFront = true; // 扫描正反面
    protected volatile boolean isVertical = false; // 是否垂直方向预览
    protected volatile boolean isSurfaceAvailable = false; //标记TextureView是否可用
    protected volatile boolean isInitSDKSuccess = false; //是否初始化sdk成功
    /**
     * Keeps startPreview from opening the camera twice in a session. releaseCameraCarefully clears
     * it so the next resume or side can reopen.
     */
    protected volatile boolean isAlreadyStartPreview = false; // 是否已经调用了startPreview

    protected IDCardQualityAssessment mQualityAssessment; // 身份证质量检测类
    protected IDCardHandler mIDCardHandler; // UI线程handler
    protected FaceWarrantyThread mWarrantyThread; //网络鉴权线程
    /**
     * Chosen from isFront in performScan and passed to every getQuality call.
     */
    protected IDCardAttr.IDCardSide mSide; // 正反面

    protected LinearLayout mLlPbContainer;
    protected TextView mTvPbDesc;

    //发起通用识别所必要的参数
    protected String mSourceId;// 来源标识
    protected String mBizType;// 业务类型
    protected String mOrderId; // 订单号
    /**
     * Base64 upload image for each side. The front value is held until the back is captured so
     * both go into one request, and onFailed clears all four image fields.
     */
    protected String mFrontImg = null;
    protected String mBackImg = null;
    //js识别所用图片
    protected String mJSFrontImg = null;
    protected String mJSBackImg = null;
    protected int mOcrScene = 0; // OCR场景，0表示未指定
    protected String mExtParamsStr; //扩展参数
    //是否需要返回js人脸图片和身份证图片
    protected boolean isNeedJsImg = false;
    //页面是否可见标记
    protected boolean isResume = true;

    /**
     * Closes with no exit animation; used by the dialog cancel and back-key paths.
     */
    private void finishWithoutAnim() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 页面销毁时释放所有资源
     */
    @Override
    public void onDestroy() {
        // Order matters. Queued handler messages are dropped first so no dialog runs during
        // teardown. The camera stops feeding frames before the decoder is joined. The SDK instance
        // is released last, once no getQuality call can be running. The first exception skips all
        // remaining steps silently.
        super.onDestroy();
        try {
            //释放授权线程
            if (null != mWarrantyThread) {
                mWarrantyThread.release();
            }
            //清除UI线程handler的所有任务
            if (null != mIDCardHandler) {
                mIDCardHandler.removeCallbacksAndMessages(null);
            }
            //释放Camera
            releaseCameraCarefully();
            //释放解码线程
            releaseDecoderCarefully();
            //释放SDK实例
            if (null != mQualityAssessment) {
                mQualityAssessment.release();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * 检测到Activity不可用时候，释放资源
     */
    @Override
    public void onPause() {
        super.onPause();
        // The SDK stays initialised across a pause, so the next onResume skips authorisation and
        // goes straight to performScan through initSDK.
        isResume = false;
        //隐藏对话框
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        //释放Camera
        releaseCameraCarefully();
        //释放解码线程
        releaseDecoderCarefully();
    }

    /**
     * 相机预览回调，采用容量为1的阻塞队列缓存帧数据
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The queue and decoder are created lazily on the first frame. Because
        // releaseDecoderCarefully nulls mDecoder, a new DecodeThread starts after each camera
        // reopen.
        if (null == mFrameDataQueue) {
            mFrameDataQueue = new LinkedBlockingDeque<>(1);
        }
        // offer, not put: when the slot is full this frame is dropped instead of blocking the
        // camera callback.
        mFrameDataQueue.offer(data);
        if (null == mDecoder) {
            DecodeThread thread = new DecodeThread();
            thread.start();
            mDecoder = thread;
        }
    }

    /**
     * 检测到Activity可用状态时候，进行展示
     */
    @Override
    public void onResume() {
        super.onResume();
        isResume = true;

        dismissDialog(mDialog);
        // startPreview hides this panel again on its first call, whether or not the camera
        // actually opens then.
        setProgressVisible(true, "初始化中");
        //运行授权初始化线程
        mIDCardHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posting defers initSDK until after onResume returns; the isResume check skips it
                // if onPause ran in between.
                if (isResume) {
                    initSDK();
                }
            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Whichever comes second, this callback or a successful initSDK, actually opens the
        // camera; startPreview returns early until both flags are set.
        isSurfaceAvailable = true;
        startPreview();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        isSurfaceAvailable = false;
        // Returning false means the TextureView does not release the SurfaceTexture itself.
        return false;
    }

    //    静默处理
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    //    静默处理
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void finish() {
        // Dismissing here covers every finish path, so no dialog is left showing on a closing
        // page.
        dismissDialog(mDialog);
        super.finish();
    }

    /**
     * 根据屏幕方向计算相机预览的显示角度
     */
    protected int getCameraAngle() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Reads camera 0, the same id initCameraAndLayout opens.
        Camera.getCameraInfo(0, info);
        int rotation = getWindowManager().getDefaultDisplay()
                .getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera, mirrored: for example, orientation 270 with the display at 90 gives
            // (270+90)%360=0, then (360-0)%360=0.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // Back camera: for example, orientation 90 with the display at 0 gives
            // (90-0+360)%360=90. The +360 keeps the value non-negative when degrees exceeds the
            // orientation.
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * 初始化SDK，采用初始化SDK和启动预览连续执行的方案
     * 授权成功并初始化SDK后直接开始扫描
     */
    protected void initSDK() {
        // Covers re-entry after a pause or retry: once the SDK is initialised, only the preview
        // needs restarting.
        if (isInitSDKSuccess) {
            //已初始化成功，直接开始扫描
            performScan();
            return;
        }
        //授权线程运行中则不重复启动
        if (mWarrantyThread != null && mWarrantyThread.isRunning()) {
            return;
        }
        //在子线程中进行SDK授权
        mWarrantyThread = new FaceWarrantyThread(this, new FaceWarrantyThread.WarrantyCallback() {
            @Override
            public void onSuccess() {
                // The callback may arrive after the page is hidden or closing. It then does
                // nothing, and the next onResume calls initSDK again.
                if (isResume && !LxIDCardScanActivity.this.isFinishing() && !isDestroyed()) {
                    // Loads the model from a raw resource and initialises at most once per
                    // activity; a false result leads to the init-fail dialog.
                    if (!isInitSDKSuccess) {
                        //进行SDK初始化
                        isInitSDKSuccess = mQualityAssessment
                                .init(LxIDCardScanActivity.this, ModelUtil.readModel(LxIDCardScanActivity.this, R.raw.meg_idcard));
                    }

                    if (isInitSDKSuccess) {
                        performScan();
                    } else {
                        //初始化sdk失败
                        dismissDialog(mDialog);
                        showInitFailDialog();
                    }
                }
            }

            @Override
            public void onFail() {
                //授权失败
                isInitSDKSuccess = false;
                // Retry starts a new authorisation thread through initSDK; cancel closes the page
                // with the result code set below.
                if (isResume && !isFinishing() && !isDestroyed()) {
                    new AlertDialog.Builder(LxIDCardScanActivity.this)
                            .setMessage("授权失败，请核准手机系统时间，并确保网络畅通！")
                            .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    initSDK();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    finish();
                                }
                            })
                            .create()
                            .show();
                    // Result code for this failure. A later setResult call, such as the one on
                    // success, replaces it.
                    setResult(90110004);
                    report("IDCardIdentify_SDK_AuthFail");
                    IDCardOCRManager.uploadException("IDCardIdentify_SDK_AuthFail");
                }
            }
        });
        //启动授权线程
        mWarrantyThread.start();
    }

    /**
     * 是否是偶数
     */
    protected boolean isEven01(int val) {
        // Also works for negatives: -3 % 2 is -1, which is not 0, so -3 counts as odd.
        return 0 == val % 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉Activity上面的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //这行代码决定是否全屏
        // requestWindowFeature above must come before this call, because Android rejects window
        // features requested after the content is set.
        setContentView(R.layout.idcardscan_layout);

        Intent intent = getIntent();
        if (intent != null) {
            // Extras from the caller. An ocr_scene_int of 0 means no scene is sent, and a missing
            // string extra stays null.
            isNeedJsImg = intent.getBooleanExtra("need_js_img", false);
            mOrderId = intent.getStringExtra("order_id");
            mOcrScene = intent.getIntExtra("ocr_scene_int", 0);
            mBizType = intent.getStringExtra("biz_type");
            mSourceId = intent.getStringExtra("source_id");
            mExtParamsStr = intent.getStringExtra("ext_params_str");
        }

        mLlPbContainer = findViewById(R.id.mLlPbContainer);
        mTvPbDesc = findViewById(R.id.mTvPbDesc);

        mTextureView = (TextureView) findViewById(R.id.idcardscan_layout_surface);
        // The listener is set in onCreate, before layout, so the availability callback can set
        // isSurfaceAvailable.
        mTextureView.setSurfaceTextureListener(this);

        mIDCardHandler = new IDCardHandler();
        mQualityAssessment = new IDCardQualityAssessment();

        mTextureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击进行聚焦
                autoFocus();
            }
        });
        // Clears images the manager holds from an earlier scan; onSuccess sets them again only
        // when isNeedJsImg is true.
        IDCardOCRManager.setJSImg(null, null);
    }

    /**
     * 做空判断，处理dialog dismiss后相关问题
     */
    protected void dismissDialog(Dialog dialog) {
        if (null != dialog) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 按照正反面开始扫描，初始化为正面扫描否则为反面扫描
     */
    protected void performScan() {
        // Sets the side before the preview starts, because DecodeThread reads mSide on every
        // frame.
        mSide = isFront ? IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT : IDCardAttr.IDCardSide.IDCARD_SIDE_BACK;
        startPreview();
    }

    /**
     * 在Surface可用且SDK初始化成功后开启相机预览，只开启一次
     */
    protected synchronized void startPreview() {
        setProgressVisible(false, "");
        // All three must hold: not yet started, surface ready, SDK initialised. Both
        // onSurfaceTextureAvailable and performScan call this, so the order in which the surface
        // and the SDK become ready does not matter.
        if (isAlreadyStartPreview || !isSurfaceAvailable || !isInitSDKSuccess) {
            return;
        }
        isAlreadyStartPreview = true;
        try {
            // 打开摄像头并设置预览
            initCameraAndLayout();
        } catch (Throwable t) {
            // Releases a partly opened camera. isAlreadyStartPreview stays true, so no further
            // attempt is made until releaseCameraCarefully clears it, for example in onPause after
            // the user leaves for settings.
            if (null != mCamera) {
                try {
                    mCamera.release();
                } catch (Exception ignore) {
                }
                mCamera = null;
            }
            IDCardOCRManager.logE(TAG, "startPreview", t);
            showCameraFailDialog();
        }
    }

    /**
     * 释放相机资源，考虑各种场景
     */
    protected void releaseCameraCarefully() {
        try {
            if (mCamera != null) {
                // Detach the callback first so no frame reaches onPreviewFrame while stopping.
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
            }
        } catch (Exception e) {
            IDCardOCRManager.logE(TAG, "releaseCameraCarefully----->", e);
        } finally {
            // Reset in finally so that even after a failed release the next startPreview can
            // reopen the camera.
            mCamera = null;
            isAlreadyStartPreview = false;
        }
    }

    /**
     * 释放解码线程，考虑各种场景
     */
    protected void releaseDecoderCarefully() {
        try {
            if (null != mFrameDataQueue) {
                // Drops any pending frame so the decoder does not check a stale one.
                mFrameDataQueue.clear();
            }
            if (null != mDecoder) {
                // interrupt wakes a thread blocked in take(), which then exits through the catch
                // in run; join waits for that exit.
                mDecoder.interrupt();
                mDecoder.join();
            }
        } catch (Exception e) {
            IDCardOCRManager.logE(TAG, "releaseDecoderCarefully----->", e);
        } finally {
            mDecoder = null;
        }
    }

    /**
     * 埋点上报
     */
    protected void report(String detail_info) {
        JSONObject sensor = new JSONObject();
        try {
            sensor.put("detail_info", detail_info);
        } catch (JSONException e) {
            IDCardOCRManager.logE(TAG, "", e);
            IDCardOCRManager.uploadException(e);
        }
        // The event is still reported if put failed, in that case as an empty object.
        IDCardOCRManager.eventReport(sensor);
    }

    /**
     * 设置进度弹窗是否可见
     */
    protected void setProgressVisible(boolean isVisible, String descStr) {
        if (!isVisible) {
            mLlPbContainer.setVisibility(View.GONE);
        } else {
            mLlPbContainer.setVisibility(View.VISIBLE);
            mTvPbDesc.setText(descStr);
        }
    }

    /**
     * 弹出相机未打开对话框，引导用户进入设置首页打开相机权限
     */
    protected void showCameraFailDialog() {
        // Skips the dialog on a closing page, since a dialog needs a live window.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // 相机未打开，弹出用户提示框
        mDialog = new AlertDialog.Builder(this).setTitle("后置摄像头打开失败")
                .setMessage("1.请在设置中开启应用的\"相机\"权限\n2.请确保后置摄像头正常可用\n3.请检查相机有无被占用")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            GotoAPPSystemSetting.gotoSystemSetting(LxIDCardScanActivity.this);
                        } catch (Exception e) {
                            toastShort("未知异常，无法跳转设置页面！");
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishWithoutAnim();
                    }
                }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            finishWithoutAnim();
                            return true;
                        }
                        return false;
                    }
                })
                .setCancelable(false)
                .create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        //存在相机权限问题时候在finish时候单独设置相机权限的状态码
        setResult(90110002);
        report("IDCardIdentify_Camera_OpenFail");
    }

    /**
     * SDK初始化失败弹窗，确认后关闭页面
     */
    protected void showInitFailDialog() {
        setProgressVisible(false, "");
        // Shown when model init fails after successful authorisation. Unlike the authorisation
        // dialog, it offers no retry, only closing.
        mDialog = new AlertDialog.Builder(LxIDCardScanActivity.this).setMessage("检测器初始化失败").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    finishWithoutAnim();
                    return true;
                }
                return false;
            }
        }).setCancelable(false).create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        setResult(90110005);
        report("IDCardIdentify_SDK_InitFail");
        IDCardOCRManager.uploadException("IDCardIdentify_SDK_InitFail");
    }

    /**
     * 图片处理失败弹窗，引导用户重新操作
     */
    protected void showProcessFailDialog(String messageStr) {
        // Confirm restarts scanning of the current side: the front after an upload failure, or the
        // same side after a crop or encode failure.
        mDialog = new AlertDialog.Builder(this).setMessage(messageStr).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                performScan();
            }
        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    finishWithoutAnim();
                    return true;
                }
                return false;
            }
        }).setCancelable(false).create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * 正面扫描完成，弹窗引导用户进行反面扫描
     */
    protected void showTurnBackDialog() {
        // There is no key listener, and setCancelable(false) makes back do nothing, so confirm is
        // the only way on.
        mDialog = new AlertDialog.Builder(this).setMessage("正面扫描完成，请继续扫描身份证反面").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // handleSuccess already released the camera and decoder, so performScan reopens
                // the preview and the next frame starts a new DecodeThread for the back.
                isFront = false;
                performScan();
            }
        }).setCancelable(false).create();
        mDialog.show();
    }

    /**
     * 手机相机完成开启，然后进行相机的所有基础参数设置，预览展示参数即可
     */
    protected void initCameraAndLayout() throws Exception {
        // Camera id 0, the same one getCameraAngle reads. open may throw, and startPreview catches
        // that.
        mCamera = Camera.open(0);
        if (mCamera == null) {
            //设备没有拍摄功能
            throw new IllegalStateException("the camera open failed !");
        }

        int screenWidth = getWindowManager().getDefaultDisplay().getWidth(); // 屏幕宽度像素值
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight(); // 屏幕高度像素值

        // 获得Parameters对象
        Camera.Parameters params = mCamera.getParameters();
        // Keeps the camera's current preview size rather than choosing among the supported sizes.
        mBestPreviewSize = params.getPreviewSize();
        // 设置预览图片的分辨率
        params.setPreviewSize(mBestPreviewSize.width, mBestPreviewSize.height);
        // 设置聚焦模式
        List<String> focusModes = params.getSupportedFocusModes();
        // Uses continuous focus only where supported; otherwise the default mode stays and a tap
        // calls autoFocus.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        // 设置参数
        mCamera.setParameters(params);

        // 自适应屏幕大小
        float widthRatio = 1.f * screenWidth / mBestPreviewSize.width;
        float heightRatio = 1.f * screenHeight / mBestPreviewSize.height;
        // Fits the frame inside the screen keeping its aspect. For a 1080x1920 screen and a
        // 1920x1080 preview, the ratios are 0.5625 and 1.78, so the centred view is 1080x607.
        float ratio = Math.min(widthRatio, heightRatio);
        int textareaWidth = (int) (ratio * mBestPreviewSize.width);
        int textureHeight = (int) (ratio * mBestPreviewSize.height);
        // 当方向为垂直方向时翻转宽高的值
        if (isVertical) {
            // The vertical case swaps the preview sides: the same screen and preview give ratios 1
            // and 1, so the view fills 1080x1920.
            widthRatio = 1.f * screenWidth / mBestPreviewSize.height;
            heightRatio = 1.f * screenHeight / mBestPreviewSize.width;
            ratio = Math.min(widthRatio, heightRatio);
            textareaWidth = (int) (ratio * mBestPreviewSize.height);
            textureHeight = (int) (ratio * mBestPreviewSize.width);
        }
        RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(textareaWidth, textureHeight);
        layout_params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTextureView.setLayoutParams(layout_params);

        // 设置预览输出目标
        mCamera.setPreviewTexture(mTextureView.getSurfaceTexture());
        // START THE PREVIEW
        mCamera.setPreviewCallback(this);
        mCamera.startPreview();
        // Display orientation changes only what is shown. Frames still arrive unrotated, which is
        // why DecodeThread rotates them by the same mCameraAngle.
        if (isVertical) {
            mCameraAngle = getCameraAngle();
            mCamera.setDisplayOrientation(mCameraAngle);
        }
    }

    /**
     * 自动聚焦
     */
    protected void autoFocus() {
        try {
            if (mCamera != null) {
                // Cancels any running focus before switching mode. The mode stays FOCUS_MODE_AUTO
                // after a tap until the camera is reopened.
                mCamera.cancelAutoFocus();
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                mCamera.setParameters(parameters);
                // 开启自动聚焦
                mCamera.autoFocus(null);
            }
        } catch (Exception e) {
            IDCardOCRManager.logE("", "", e);
            IDCardOCRManager.uploadException(e);
        }
    }

    /**
     * 简便的Toast封装
     */
    public void toastShort(@NonNull String messageStr) {
        // Must run on the main thread; DecodeThread reaches it only through the TOAST message.
        Toast.makeText(LxIDCardScanActivity.this, messageStr, Toast.LENGTH_SHORT).show();
    }

    /**
     * 解码线程，对预览帧调用SDK进行质量检测，检测通过后调用后台进行最终身份证信息获取
     */
    protected class DecodeThread extends Thread {
        /**
         * Belongs to each thread, so every new DecodeThread after a camera reopen starts with it
         * false.
         */
        boolean mHasSuccess = false; // 是否已检测成功，防止重复处理
        private IDCardQualityResult.IDCardResultType mLstErrType; // 上次提示错误类型
        /**
         * Starts at thread creation, so no hint appears during the first second of a session.
         */
        private long mLastToastTime = System.currentTimeMillis(); // 上次提示错误信息时间
        private String mLastErrorStr = "";// 最后检测错误信息

        /**
         * 错误类型与上次不同时，距上次提示超过一秒才提示；
         * 错误类型相同时，每五秒重复提示一次，以免导致刷屏。
         */
        private void handleFail(IDCardQualityResult idCardQualityResult) {
            IDCardQualityResult.IDCardResultType idCardResultType = idCardQualityResult.idCardResultType;
            if (null != idCardResultType) {
                long currentTime = System.currentTimeMillis();
                //当前异常错误和上次不同
                if (idCardResultType != mLstErrType) {
                    // For example, a new type 600 ms after the last hint is skipped and
                    // mLstErrType is not updated, so a later frame of that type is checked against
                    // the one-second rule again.
                    if (currentTime - mLastToastTime >= 1000L) {
                        mLstErrType = idCardResultType;
                        mLastErrorStr = ModelUtil.errorType2HumanStr(idCardResultType, getApplicationContext());
                        mLastToastTime = currentTime;
                        hintUserByToast(mLastErrorStr);
                    }
                } else {
                    //当前异常错误和上次相同
                    if (currentTime - mLastToastTime >= 5000L) {
                        mLastToastTime = currentTime;
                        hintUserByToast(mLastErrorStr);
                    }
                }
            }
        }

        /**
         * 质量检测成功，则进行图片整形、网络请求
         */
        private void handleSuccess(IDCardQualityResult idCardQualityResult) {
            //先关闭解码线程和相机
            releaseCameraCarefully();
            releaseDecoderCarefully();
            //通知UI展示识别中
            mIDCardHandler.sendEmptyMessage(mIDCardHandler.PROCESS_IMAGE);
            // 获取裁剪后的身份证图片
            Bitmap idCardImg = idCardQualityResult.croppedImageOfIDCard();
            // A null crop ends this attempt; the fail dialog's confirm rescans the same side.
            if (null == idCardImg) {
                sendFailMsg("图片截取失败，请重试");
                setResult(90110007);
                report("IDCardIdentify_IMG_CutFail");
                return;
            }
            //生成最终用于网络上传的图片
            String rawImgBase64 = null;
            try {
                // The same crop is encoded twice, with argument 70 for the upload image and 25 for
                // the display copy. Either failure is only logged here, and the empty check below
                // catches it.
                rawImgBase64 = Base64Util.noWrapEncode(IDCardUtil.bmp2ByteArr(idCardImg, 70));
            } catch (Exception e) {
                IDCardOCRManager.logE(TAG, "process rawImg", e);
            }
            //生成用于用户补录数据展示用的图片
            String jsImgBase64 = null;
            try {
                jsImgBase64 = Base64Util.noWrapEncode(IDCardUtil.bmp2ByteArr(idCardImg, 25));
            } catch (Exception e) {
                IDCardOCRManager.logE(TAG, "process jsImage", e);
            }
            // Recycled once both strings exist, so the bitmap must not be used after this point.
            if (!idCardImg.isRecycled()) {
                idCardImg.recycle();
            }
            if (TextUtils.isEmpty(rawImgBase64) || TextUtils.isEmpty(jsImgBase64)) {
                sendFailMsg("图片编码失败，请重试");
                setResult(90110003);
                report("IDCardIdentify_IMG_EncodeFail");
                return;
            }
            // Front side: keep both images and ask for the back via FRONT_TO_BACK; nothing is
            // uploaded yet.
            if (isFront) {
                mFrontImg = rawImgBase64;
                mJSFrontImg = jsImgBase64;
                mIDCardHandler.sendEmptyMessage(mIDCardHandler.FRONT_TO_BACK);
            } else {
                mBackImg = rawImgBase64;
                mJSBackImg = jsImgBase64;
                String ocrSceneStr = null;
                // 0 means unspecified and sends null; for example, 3 is sent as "3".
                if (0 != mOcrScene) {
                    ocrSceneStr = mOcrScene + "";
                }
                UploadIDCardBean uploadBean = new UploadIDCardBean(mFrontImg, mBackImg, mOrderId, ocrSceneStr, mBizType, mSourceId);
                try {
                    // Invalid JSON or a non-object value is only logged, and the request still
                    // goes out without ext_params.
                    if (!TextUtils.isEmpty(mExtParamsStr)) {
                        uploadBean.ext_params = new JsonParser().parse(mExtParamsStr).getAsJsonObject();
                    }
                } catch (Throwable throwable) {
                    SafeLog.e("idCardScan", "ext_params", throwable);
                }
                SafeRequest.doScene(uploadBean, IDCardBean.class, new OnNetCallBack<IDCardBean>() {
                    @Override
                    public void onSuccess(IDCardBean response) {
                        setProgressVisible(true, "识别成功");
                        if (isNeedJsImg) {
                            IDCardOCRManager.setJSImg(mJSFrontImg, mJSBackImg);
                        }
                        Intent intent = new Intent();
                        IDCardMsg msgResponse = new IDCardMsg();
                        // A null response still returns RESULT_OK, with an empty IDCardMsg.
                        if (response != null) {
                            msgResponse.citizenId = response.citizenId;
                            msgResponse.creditBack = response.creditBack;
                            msgResponse.creditFront = response.creditFront;
                            msgResponse.name = response.name;
                        }
                        intent.putExtra("id_card_msg", msgResponse);
                        setResult(Activity.RESULT_OK, intent);
                        report("IDCardIdentify_Server_IdentifySuccess");
                        finish();
                    }

                    @Override
                    public void onFailed(NetworkException networkException) {
                        SafeLog.e("idCardScan", "onFailed", networkException);
                        setProgressVisible(false, "");
                        // Resets to a full restart from the front; the fail dialog's confirm then
                        // calls performScan.
                        isFront = true;
                        mFrontImg = null;
                        mBackImg = null;
                        mJSFrontImg = null;
                        mJSBackImg = null;
                        // Four message forms: this error code shows the server text as is; no
                        // response code shows [errorCode]message; a non-OK code such as 500 shows
                        // [500] with a network hint; anything else shows [errorCode] with a
                        // scan-failed hint.
                        if (networkException.getErrorCode() == 16194218) {
                            sendFailMsg(networkException.getMessage());
                        } else if (networkException.getResponseCode() <= 0){
                            sendFailMsg("[" + networkException.getErrorCode() + "]" + networkException.getMessage());
                        } else if (!networkException.isResponseCodeOk()){
                            sendFailMsg("[" + networkException.getResponseCode() + "]" + "网络异常，请重试");
                        } else {
                            sendFailMsg("[" + networkException.getErrorCode() + "]" + "扫描失败，请重试");
                        }
                        setResult(90110006);
                        report("IDCardIdentify_Server_IdentifyFail");
                    }
                });
            }
        }

        /**
         * 通过Toast对用户进行操作提示
         */
        private void hintUserByToast(String failInfo) {
            // Toasts are sent through the main-thread handler because DecodeThread has no looper.
            Message msg = mIDCardHandler.obtainMessage();
            msg.what = mIDCardHandler.TOAST;
            msg.obj = failInfo;
            mIDCardHandler.sendMessage(msg);
        }

        /**
         * 识别失败
         */
        private void sendFailMsg(String failedToastMsgStr) {
            Bundle bundle = new Bundle();
            bundle.putString("content", failedToastMsgStr);
            Message message = mIDCardHandler.obtainMessage();
            // The text travels in the Bundle under "content"; an empty text falls back to a
            // default message in handleMessage.
            message.what = mIDCardHandler.PROCESS_IMAGE_FAIL;
            message.setData(bundle);
            mIDCardHandler.sendMessage(message);
        }

        /**
         * 解码运行线程，阻塞获取帧数据，根据获取的数据进行身份证质检
         */
        @Override
        public void run() {
            try {
                for (; ; ) {
                    // take blocks until a frame arrives. An interrupt from releaseDecoderCarefully
                    // makes it throw, which ends the loop through the catch below.
                    byte[] data = mFrameDataQueue.take();
                    if (null == data) {
                        return;
                    }
                    // Stops the loop on a closing page or after a success.
                    if (!mHasSuccess && !LxIDCardScanActivity.this.isFinishing()) {
                        int width = mBestPreviewSize.width;
                        int height = mBestPreviewSize.height;
                        // Rotated frames have their sides swapped, so width and height are
                        // exchanged to match.
                        if (isVertical) {
                            // 按相机角度旋转帧数据
                            data = RotateUtil.rotate(data, width, height, mCameraAngle);
                            width = mBestPreviewSize.height;
                            height = mBestPreviewSize.width;
                        }
                        // 取相机数据实际的检测位置: this screen shows no guide, so it is the whole frame
                        android.graphics.RectF pos = new android.graphics.RectF(0, 0, 1, 1);
                        // 转成Rect类型
                        android.graphics.Rect cardPos = new Rect();
                        // With pos 0,0,1,1 the rect equals the whole frame, for example
                        // 0,0,1920,1080.
                        cardPos.left = (int) (pos.left * width);
                        cardPos.top = (int) (pos.top * height);
                        cardPos.right = (int) (pos.right * width);
                        cardPos.bottom = (int) (pos.bottom * height);
                        // 将检测区域的边界修正为偶数，左上向内加1，右下向内减1
                        if (!isEven01(cardPos.left)) {
                            cardPos.left += 1;
                        }
                        if (!isEven01(cardPos.top)) {
                            cardPos.top += 1;
                        }
                        if (!isEven01(cardPos.right)) {
                            cardPos.right -= 1;
                        }
                        if (!isEven01(cardPos.bottom)) {
                            cardPos.bottom -= 1;
                        }
                        // A null result is ignored and the next frame is tried.
                        IDCardQualityResult idCardQualityResult = mQualityAssessment.getQuality(data, width, height, mSide, cardPos);
                        if (idCardQualityResult != null) {
                            // The first valid frame ends this thread after handleSuccess; invalid
                            // frames only produce throttled hints.
                            if (idCardQualityResult.isValid()) {
                                mHasSuccess = true;
                                handleSuccess(idCardQualityResult);
                                break;
                            } else {
                                handleFail(idCardQualityResult);
                            }
                        }
                    } else {
                        break;
                    }
                }
            } catch (Throwable t) {
                // Also catches the interrupt used to stop the thread; any throwable ends the loop.
                IDCardOCRManager.logE(TAG, "DecodeThread----->run", t);
            }
        }
    }

    /**
     * Bound to the main looper, so every message runs on the UI thread whichever thread sent it.
     * The message codes are instance fields, read through mIDCardHandler.
     */
    @SuppressLint("HandlerLeak")
    protected class IDCardHandler extends Handler {
        final int TOAST = 1; // 弹窗提示
        final int PROCESS_IMAGE = 2; // 图片预处理
        final int PROCESS_IMAGE_FAIL = 3; // 识别失败
        final int FRONT_TO_BACK = 4; // 正反面扫描切换

        IDCardHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages still queued when the page closes are dropped instead of showing toasts or
            // dialogs.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case TOAST:
                    toastShort((String) msg.obj);
                    break;
                case PROCESS_IMAGE:
                    setProgressVisible(true, "正在识别");
                    break;
                case PROCESS_IMAGE_FAIL:
                    // mDialog holds one dialog at a time, so the current one is dismissed before
                    // it is replaced.
                    dismissDialog(mDialog);
                    Bundle bundle = msg.getData();
                    String msgStr = null;
                    if (null != bundle) {
                        msgStr = bundle.getString("content");
                    }
                    msgStr = TextUtils.isEmpty(msgStr) ? "扫描失败，请重试" : msgStr;
                    showProcessFailDialog(msgStr);
                    break;
                case FRONT_TO_BACK:
                    dismissDialog(mDialog);
                    showTurnBackDialog();
                default:
                    break;
            }
        }
    }
}
