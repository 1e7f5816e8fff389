/*
 * Runs a camera screen that captures an ID card one side at a time, front first and then back.
 * Camera preview frames go into a one-slot queue. A background DecodeThread takes each frame,
 * rotates it and runs the quality assessment against a region of interest (ROI) taken from the
 * on-screen guide frame. Failed frames drive timed hint toasts and blinking icons on the main
 * thread. A valid front side asks the user to turn the card over. A valid back side sends both
 * encoded images through SafeRequest.doScene. Scanning needs three volatile flags to be true
 * (surface, SDK, not yet previewing), and IDCardHandler carries the decoder's outcomes back to the
 * main looper.
 */
package com.megvii.idcard.demo.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonParser;
import com.zaltavel.component.baseinterface.log.SafeLog;
import com.zaltavel.component.baseinterface.net.SafeRequest;
import com.zaltavel.component.idcard.FaceWarrantyThread;
import com.zaltavel.component.idcard.IDCardBean;
import com.zaltavel.component.idcard.IDCardOCRManager;
import com.zaltavel.component.idcard.IDCardUtil;
import com.zaltavel.component.idcard.UploadIDCardBean;
import com.zaltavel.component.tools.Base64Util;
import com.megvii.idcard.R;
import com.megvii.idcard.demo.utils.CommonUtils;
import com.megvii.idcard.demo.utils.ICamera;
import com.megvii.idcard.demo.utils.ModelUtil;
import com.megvii.idcard.demo.utils.RotateUtil;
import com.megvii.idcard.demo.utils.StatusBarCompat;
import com.megvii.idcard.demo.view.IDCardGuide;
import com.megvii.idcard.demo.view.IDCardGuideH;
import com.megvii.idcardquality.IDCardQualityAssessment;
import com.megvii.idcardquality.IDCardQualityResult;
import com.megvii.idcardquality.bean.IDCardAttr;

import java.util.Timer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own TextureView listener, camera preview callback and click listener, so every
 * callback lands on this instance's shared fields.
 */
public class LxIDCardDetectActivity extends Activity implements TextureView.SurfaceTextureListener, Camera.PreviewCallback, View.OnClickListener {


    protected final String TAG = getClass().getSimpleName();
    /**
     * Created in bindView on the main looper; DecodeThread sends PROCESS_IMAGE, FRONT_TO_BACK and
     * PROCESS_IMAGE_FAIL through it.
     */
    protected IDCardHandler mIDCardHandler;//handler
    protected LinearLayout mLlPbContainer;
    protected TextView mTvPbDesc;

    protected RelativeLayout mRlRootView;
    protected TextureView mTextureView;
    protected RelativeLayout mTitleBar;

    protected RelativeLayout mTitleBarH;
    protected RelativeLayout mRlMegviiGoBack, mRlMegviiGoBackH;


    /**
     * the IDCardGuide view
     */
    protected IDCardGuide mIdcardGuide;
    protected IDCardGuideH mIdcardGuideH;
    protected TextView mTvMegviiTips, mTvMegviiTipsH;
    /**
     * decode IDCard image thread
     */
    protected DecodeThread mDecoder = null;

    /**
     * IDCard sdk
     */
    protected IDCardQualityAssessment mQualityAssessment = null;
    protected ICamera mICamera;
    /**
     * Gate read by onPreviewFrame and by the decoder loop; startPreview sets it true once the
     * preview runs, and FRONT_TO_BACK clears it so no more frames are judged.
     */
    protected boolean isCanDetected = false;//是否调用接口
    /**
     * ROI in rotated camera-frame pixels with every edge forced even; initIdCardRect builds it and
     * it is passed to each getQuality call.
     */
    protected Rect mRoi;
    /**
     * Guide rectangle in screen pixels, used only to place the overlay views around the guide.
     */
    protected RectF mRectScreen;
    /**
     * Rewritten by the decoder thread for every frame it assesses; the width and height below are
     * swapped in portrait to match the rotated data.
     */
    protected byte[] mImgData = null;//data
    protected int mImageHeight;//height of the frame
    protected int mImageWidth;//width of the frame
    protected FaceWarrantyThread mWarrantyThread;//Authorization  thread

    /**
     * which idcard is to be detected, 1 is the front
     */
    public int mCardType = 1;
    protected IDCardAttr.IDCardSide mSide;//Enumeration type
    /**
     * The four volatile flags are read on both the main and decoder threads; startPreview proceeds
     * only when the surface and SDK flags are true and the preview flag is false.
     */
    protected volatile boolean isVertical = false;//vertical
    protected volatile boolean isSurfaceAvailable = false;
    protected volatile boolean isInitSDKSuccess = false;
    protected volatile boolean isAlreadyStartPreview = false;

    //animal
    protected ObjectAnimator mTipAlphaAnimation;
    protected ObjectAnimator mCardAlphaAnimation;
    protected ObjectAnimator mChinaIconAlphaAnimation;
    protected ObjectAnimator mPeopleIconAlphaAnimation;
    protected ImageView mIbAnimalBreathView;//animal  view
    protected ImageView mIbAnimalOneView;

    protected RelativeLayout mLayoutToast;//toast
    protected TextView mToastTitle;//toast
    protected ImageView mToastTip;
    protected ObjectAnimator mToastAnimation;
    protected TextView mTvTipText;
    protected ImageView mIvPeopleIconLightView;
    protected ImageView mIvChinaIconLightView;

    /**
     * The front images are kept here after the front succeeds, so the back-side upload can send
     * both sides together.
     */
    protected String mOrderId = null;
    protected String mFrontImg = null;
    protected String mBackImg = null;
    protected String mJSFrontImg = null;
    protected String mJSBackImg = null;
    /**
     * Zero means no scene: handleSuccess then passes a null scene string to the upload bean.
     */
    protected int mOcrScene = 0;

    protected Dialog mDialog;

    protected String mBizType;
    protected String mSourceId;
    protected String mExtParamsStr;

    //animal
    protected ImageView mIvIconSuccess;
    /**
     * Read by reportResult to choose between "success" and "fail".
     */
    protected boolean isDetectSuccess = false;

    protected boolean isNeedJsImg = false;
    protected boolean isResume = true;

    /**
     * Last quality failure seen by showFailToast; startPreview seeds it with UNKNOWN so the first
     * real failure counts as a new error type.
     */
    protected IDCardQualityResult.IDCardResultType lastFailType;
    /**
     * Start of the current preview; showFailToast stays silent for the first 5000 ms after it.
     */
    protected long mBeginTime;
    //time
    protected long mStartTime;

    /**
     * Must run after setContentView and after isVertical is read, because it looks up views and
     * builds the ICamera with the orientation.
     */
    protected void bindView() {
        mIDCardHandler = new IDCardHandler();
        mLlPbContainer = findViewById(R.id.ll_pb_container);//loading
        mTvPbDesc = findViewById(R.id.tv_pb_desc);

        mRlRootView = (RelativeLayout) findViewById(R.id.rl_idcard_cn_root_view);//root view idcard
        mRlMegviiGoBack = (RelativeLayout) findViewById(R.id.rl_megvii_idcard_cn_back);//返回 vertical
        mRlMegviiGoBackH = (RelativeLayout) findViewById(R.id.rl_megvii_idcard_cn_back_h);//返回 Horizontal
        mTextureView = (TextureView) findViewById(R.id.tv_scan_surface);
        mTitleBar = (RelativeLayout) findViewById(R.id.in_idcard_cn_title_bar);
        mTitleBarH = (RelativeLayout) findViewById(R.id.rl_megvii_idcard_cn_title_bar_h);

        mTvMegviiTips = (TextView) findViewById(R.id.tv_megvii_idcard_cn_tips);
        mTvMegviiTipsH = (TextView) findViewById(R.id.tv_megvii_idcard_cn_tips_h);

        mIvPeopleIconLightView = (ImageView) findViewById(R.id.iv_people_light_icon);
        mIvChinaIconLightView = (ImageView) findViewById(R.id.iv_china_light_icon);

        mIbAnimalBreathView = (ImageView) findViewById(R.id.ib_animal_breath_view);
        mIbAnimalOneView = (ImageView) findViewById(R.id.ib_animal_one_view);

        // animal toast
        mToastTitle = (TextView) findViewById(R.id.toast_tv);//showToast
        mToastTip = (ImageView) findViewById(R.id.iv_auth_toast_tip);
        mLayoutToast = (RelativeLayout) findViewById(R.id.layout_toast);

        mTvTipText = (TextView) findViewById(R.id.tv_tip_text);//toast text

        mIvIconSuccess = (ImageView) findViewById(R.id.iv_success);//success img

        mIdcardGuide = (IDCardGuide) findViewById(R.id.scan_cn_layout_guide);//click focus
        mIdcardGuideH = (IDCardGuideH) findViewById(R.id.scan_cn_layout_guide_h);//click focus h


        mIdcardGuide.setOnClickListener(this);
        mIdcardGuideH.setOnClickListener(this);
        mRlMegviiGoBack.setOnClickListener(this);
        mRlMegviiGoBackH.setOnClickListener(this);
        mTextureView.setOnClickListener(this);
        mRlRootView.setOnClickListener(this);
        // Surface availability triggers onSurfaceTextureAvailable, which is one of the two paths
        // into startPreview.
        mTextureView.setSurfaceTextureListener(this);

        mIbAnimalOneView.setVisibility(View.INVISIBLE);
        mIbAnimalBreathView.setVisibility(View.INVISIBLE);

        // Portrait uses the IDCardGuide view and the top title bar, while landscape uses the H
        // variants. Both tip texts stay hidden until initIdCardRect shows the one for the current
        // orientation.
        if (isVertical) {
            mRlRootView.setBackgroundColor(0xff000000);
            mIdcardGuide.setVisibility(View.VISIBLE);
            mIdcardGuideH.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.VISIBLE);
            mTitleBarH.setVisibility(View.GONE);
            mTvMegviiTips.setVisibility(View.GONE);
            mTvMegviiTipsH.setVisibility(View.GONE);
            mIdcardGuide.setDrawRect(false);
        } else {
            mRlRootView.setBackgroundColor(0xff000000);
            mIdcardGuide.setVisibility(View.GONE);
            mIdcardGuideH.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.GONE);
            mTitleBarH.setVisibility(View.VISIBLE);
            mTvMegviiTips.setVisibility(View.GONE);
            mTvMegviiTipsH.setVisibility(View.GONE);
            mIdcardGuideH.setDrawRect(false);
        }
        mICamera = new ICamera(isVertical);

        // Capacity 1 means at most one frame waits; offer in onPreviewFrame fails while that slot
        // is full, so frames that arrive while the decoder is busy are dropped.
        mFrameDataQueue = new LinkedBlockingDeque<>(1);// 最多放置一张照片

    }

    /**
     * Cancels both breathing animators started in initIdCardRect and nulls them, so a second call
     * is a no-op; it hides the breath view but leaves the tip text visible.
     */
    protected void cancelCardAlphaAnimation() {
        if (mCardAlphaAnimation != null) {
            mCardAlphaAnimation.cancel();
            mCardAlphaAnimation = null;
        }
        if (mTipAlphaAnimation != null) {
            mTipAlphaAnimation.cancel();
            mTipAlphaAnimation = null;
        }


        mIbAnimalBreathView.setVisibility(View.GONE);
    }

    protected void cancelChinaIconAlphaAnimation() {
        if (mChinaIconAlphaAnimation != null) {
            mChinaIconAlphaAnimation.cancel();
            mChinaIconAlphaAnimation = null;
        }
        mIvChinaIconLightView.setVisibility(View.GONE);
    }

    /**
     * Hides the custom toast and stops its blinking tip icon together, so no tip keeps animating
     * behind a hidden toast.
     */
    protected void cancelMyToast() {
        mLayoutToast.setVisibility(View.GONE);
        cancelToastTipAnimal();
    }

    protected void cancelPeopleIconAlphaAnimation() {
        if (mPeopleIconAlphaAnimation != null) {
            mPeopleIconAlphaAnimation.cancel();
            mPeopleIconAlphaAnimation = null;
        }
        mIvPeopleIconLightView.setVisibility(View.GONE);
    }

    public void cancelToastTipAnimal() {
        if (mToastAnimation != null) {
            mToastAnimation.cancel();
            mToastAnimation = null;
        }
        mToastTip.setVisibility(View.GONE);
    }

    /**
     * A null dialog or one that is not showing is left alone, so callers can pass mDialog without
     * checking it.
     */
    protected void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected void dismissIcon() {
        mIbAnimalOneView.setVisibility(View.GONE);
    }

    /**
     * Dialogs and animators are cleared before super.finish. The session report is sent
     * afterwards, so both the back key and the back buttons report through this one path.
     */
    @Override
    public void finish() {
        dismissDialog(mDialog);
        removeAllAnimation();
        super.finish();

        reportResult();
    }

    /**
     * The guide's getPosition rectangle is treated as fractions of the frame, because each edge is
     * multiplied by the frame size. For example, a 1920x1080 camera in portrait gives width 1080
     * and height 1920; with left 0.1, top 0.25, right 0.9 and bottom 0.6, the ROI is 108, 480,
     * 972, 1152.
     */
    protected void initIdCardRect() {
        int width = mICamera.cameraWidth;
        int height = mICamera.cameraHeight;

        if (isVertical) {
            width = mICamera.cameraHeight;
            height = mICamera.cameraWidth;
        }

        RectF rect = null;
        if (isVertical) {
            rect = mIdcardGuide.getPosition();
        } else {
            rect = mIdcardGuideH.getPosition();
        }
        mRoi = new Rect();
        mRoi.left = (int) (rect.left * width);
        mRoi.top = (int) (rect.top * height);
        mRoi.right = (int) (rect.right * width);
        mRoi.bottom = (int) (rect.bottom * height);


        // Odd edges move inward: left and top go up by one, right and bottom go down by one. For
        // example, a left of 107 becomes 108 and a right of 973 becomes 972, so the ROI only ever
        // shrinks.
        if (!isEven01(mRoi.left)) {
            mRoi.left = mRoi.left + 1;
        }
        if (!isEven01(mRoi.top)) {
            mRoi.top = mRoi.top + 1;
        }
        if (!isEven01(mRoi.right)) {
            mRoi.right = mRoi.right - 1;
        }
        if (!isEven01(mRoi.bottom)) {
            mRoi.bottom = mRoi.bottom - 1;
        }

        if (isVertical) {
            mRectScreen = mIdcardGuide.getScreenPosition();
        } else {
            mRectScreen = mIdcardGuideH.getScreenPosition();
        }
        // The overlay frame is the guide's screen size plus posiOffset, lifted by half the offset
        // so the extra space is split above and below. With top 300, height 400 and offset 40, the
        // frame spans 280 to 720 around a guide at 300 to 700.
        int realOneWidth = (int) (mRectScreen.right - mRectScreen.left);
        int realOneHeight = (int) (mRectScreen.bottom - mRectScreen.top);

        LayoutParams lp = new LayoutParams(mIbAnimalOneView.getLayoutParams());
        int posiOffset = (int) getResources().getDimension(R.dimen.idcard_check_rect_big_offset);
        lp.width = realOneWidth + posiOffset;
        lp.height = realOneHeight + posiOffset;
        lp.topMargin = (int) mRectScreen.top - posiOffset / 2;
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        mIbAnimalOneView.setVisibility(View.VISIBLE);
        mIbAnimalBreathView.setVisibility(View.VISIBLE);

        mIbAnimalOneView.setLayoutParams(lp);
        mIbAnimalBreathView.setLayoutParams(lp);
        // The same params go to all four overlay views so the breath, icon and highlight images
        // line up exactly.
        mIvChinaIconLightView.setLayoutParams(lp);
        mIvPeopleIconLightView.setLayoutParams(lp);

        // In portrait, the tips fill the space below the guide view at the bottom of the root. In
        // landscape, the title bar is stretched to end where the guide starts.
        if (isVertical) {
            mTvMegviiTips.setVisibility(View.VISIBLE);
            LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp2.height = mRlRootView.getHeight() - mIdcardGuide.getHeight();
            lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mTvMegviiTips.setLayoutParams(lp2);
        } else {
            mTvMegviiTipsH.setVisibility(View.VISIBLE);
            LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp2.height = (int) mRectScreen.top;
            mTitleBarH.setLayoutParams(lp2);
        }

        // In portrait, the tip text sits just below the enlarged frame; in landscape, it fills the
        // band from the guide's bottom edge to the root's bottom edge.
        LayoutParams lpTips = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (isVertical) {
            lpTips.topMargin = (int) (mRectScreen.bottom + posiOffset);
        } else {
            lpTips.height = (int) (mRlRootView.getHeight() - mRectScreen.bottom);
            lpTips.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        mTvTipText.setLayoutParams(lpTips);
        mTvTipText.setGravity(Gravity.CENTER);


        LayoutParams lpLOOT = new LayoutParams(mLayoutToast.getLayoutParams());
        lpLOOT.width = LayoutParams.WRAP_CONTENT;
        lpLOOT.height = LayoutParams.WRAP_CONTENT;
        // Centers the toast on the frame's middle, lp.topMargin + lp.height / 2, raised by a
        // padding dimension.
        lpLOOT.topMargin = lp.topMargin + lp.height / 2 - (int) getResources().getDimension(R.dimen.idcard_check_toast_text_padding_height);
        lpLOOT.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mLayoutToast.setLayoutParams(lpLOOT);

        LayoutParams lpSuccess = new LayoutParams(mIvIconSuccess.getLayoutParams());
        lpSuccess.width = LayoutParams.WRAP_CONTENT;
        lpSuccess.height = LayoutParams.WRAP_CONTENT;
        // Centers the success icon on the frame. For example, top 280 and height 440 give a middle
        // of 500; with an icon height of 120, the top margin is 440.
        lpSuccess.topMargin = lp.topMargin + lp.height / 2 - (int) getResources().getDimension(R.dimen.idcard_icon_success_height) / 2;
        lpSuccess.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mIvIconSuccess.setLayoutParams(lpSuccess);


        LayoutParams lploading = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Uses the progress panel's current measured height, so its centering depends on it having
        // been laid out already.
        lploading.topMargin = lp.topMargin + lp.height / 2 - mLlPbContainer.getHeight() / 2;
        lploading.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mLlPbContainer.setLayoutParams(lploading);


        // These two animators run until cancelCardAlphaAnimation cancels them, which happens
        // through removeAllAnimation.
        mTvTipText.setText(getResources().getString(R.string.idcard_tip_rect_first_tip));
        mTipAlphaAnimation = startBreatheAlphaAnimation(mTvTipText);// start
        mCardAlphaAnimation = startBreatheAlphaAnimation(mIbAnimalBreathView);// start

    }

    protected void initIdcardGuide() {

        // One LayoutParams object is shared by the guide view and the texture view, so the guide
        // overlay and the preview share one size and position; in landscape both are also centered
        // horizontally.
        RelativeLayout.LayoutParams layoutParam = mICamera.getLayoutParam(this);

        if (isVertical) {

            mIdcardGuide.setLayoutParams(layoutParam);
            mIdcardGuide.setDrawRect(true);
        } else {
            layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mIdcardGuideH.setLayoutParams(layoutParam);
            mIdcardGuideH.setDrawRect(true);
        }
        mTextureView.setLayoutParams(layoutParam);
    }

    /**
     * Shows the progress panel first. If the license already succeeded, it goes straight to
     * performScan. Otherwise it starts a FaceWarrantyThread with a LicenseCallback, unless one is
     * still running, in which case repeated calls only keep the progress panel visible.
     */
    public void initSDK() {
        setProgressVisible(true, "初始化中");
        if (isInitSDKSuccess) {
            performScan();
            return;
        }

        if (mWarrantyThread != null && mWarrantyThread.isRunning()) {
            return;
        }

        mWarrantyThread = new FaceWarrantyThread(LxIDCardDetectActivity.this, new LicenseCallback(LxIDCardDetectActivity.this));
        mWarrantyThread.start();
    }

    /**
     * Uses n % 2 == 0, so negative odd values, which give -1, also count as odd.
     */
    public boolean isEven01(int n) {
        return n % 2 == 0;
    }

    protected boolean isMyToastShown() {
        return mLayoutToast.getVisibility() == View.VISIBLE;
    }

    /**
     * The back buttons set RESULT_CANCELED before finishing. Taps on either guide or the preview
     * request autofocus. The root view is registered but matches no branch, so its clicks do
     * nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_megvii_idcard_cn_back || id == R.id.rl_megvii_idcard_cn_back_h) {     //back
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.scan_cn_layout_guide || id == R.id.scan_cn_layout_guide_h || id == R.id.tv_scan_surface) {// Click to focus
            if (mICamera != null)
                mICamera.autoFocus();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is the start point for the "time" value in reportResult.
        mStartTime = System.currentTimeMillis();

        Intent intent = getIntent();
        if (intent != null) {
            // The extras are read before bindView because the view setup and the ICamera depend on
            // isVertical.
            isVertical = intent.getBooleanExtra("screen_vertical", false);

            isNeedJsImg = intent.getBooleanExtra("need_js_img", false);
            mOrderId = intent.getStringExtra("order_id");
            mOcrScene = intent.getIntExtra("ocr_scene_int", 0);
            mBizType = intent.getStringExtra("biz_type");
            mSourceId = intent.getStringExtra("source_id");
            mExtParamsStr = intent.getStringExtra("ext_params_str");
        }
        // The theme is set before setContentView so the layout inflates with it.
        setTheme(R.style.idcard_cn_NoActionBarTheme);

        if (isVertical) {
            StatusBarCompat.compat(this, Color.WHITE, 0xffd9d9d9);
            // Orientation is requested only when it differs from the current request, which avoids
            // asking for the same change again.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            CommonUtils.setFullScreen(this);
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        setContentView(R.layout.activity_idcard_detect);
        bindView();

        // Passes null for both images to IDCardOCRManager.setJSImg on every creation of this
        // screen.
        IDCardOCRManager.setJSImg(null, null);
    }

    /**
     * Releases the license thread, drops pending handler messages so no UI work runs after
     * destroy, then closes the camera, stops the decoder and releases the assessment. All steps
     * share one try, so an exception skips the remaining ones and is not logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mWarrantyThread != null) {
                mWarrantyThread.release();
            }
            if (mIDCardHandler != null) {
                mIDCardHandler.removeCallbacksAndMessages(null);
            }
            releaseCameraCarefully();
            releaseDecoderCarefully();
            if (mQualityAssessment != null) {
                mQualityAssessment.release();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes directly without calling setResult, so the result stays at whatever code
        // was last set, such as a failure code from a dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The camera and decoder are torn down here. releaseCameraCarefully clears
     * isAlreadyStartPreview, so the init posted by onResume can open the camera again.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
        dismissDialog(mDialog);
        releaseCameraCarefully();
        releaseDecoderCarefully();
    }

    /**
     * Runs on the camera's callback thread. offer never blocks, so this thread is never held up by
     * a slow assessment.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!isCanDetected) return;
        //将每一帧照片送去检测，忽略正在检测的照片
        mFrameDataQueue.offer(data);
    }

    /**
     * Posts an InitSdkRunnable to the main-looper handler so it runs after onResume returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        dismissDialog(mDialog);
        //start main线程去执行
        mIDCardHandler.post(new InitSdkRunnable(LxIDCardDetectActivity.this));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Only one of startPreview's preconditions; if the SDK is not ready yet, startPreview
        // returns and a later performScan retries.
        isSurfaceAvailable = true;
        startPreview();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        isSurfaceAvailable = false;
        // Clearing isSurfaceAvailable makes later startPreview calls return early until a new
        // surface arrives.
        mICamera.closeCamera();
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        //not care
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        //not care
    }

    /**
     * refreshSide runs first so mSide already names the right card side when the decoder starts
     * calling getQuality.
     */
    public void performScan() {
        refreshSide();
        startPreview();
    }

    /**
     * Picks the side passed to getQuality, the overlay image and the tip text from mCardType, and
     * turns off the match line that setBlueLine turns on after a success.
     */
    protected void refreshSide() {
        if (mCardType == 1) {//front
            mSide = IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT;//front itemType
            mIbAnimalOneView.setBackgroundResource(R.mipmap.bg_people_icon);
            if (isVertical) {
                mTvMegviiTips.setText(getResources().getString(R.string.idcard_cn_tips_face));
            } else {
                mTvMegviiTipsH.setText(getResources().getString(R.string.idcard_cn_tips_face));
            }
        } else {//back
            mSide = IDCardAttr.IDCardSide.IDCARD_SIDE_BACK;//back itemType
            mIbAnimalOneView.setBackgroundResource(R.mipmap.bg_china_icon);
            if (isVertical) {
                mTvMegviiTips.setText(getResources().getString(R.string.idcard_cn_tips_emblem));
            } else {
                mTvMegviiTipsH.setText(getResources().getString(R.string.idcard_cn_tips_emblem));
            }
        }
        if (isVertical) {
            mIdcardGuide.setDrawMatchLine(false);
        } else {
            mIdcardGuideH.setDrawMatchLine(false);
        }

    }

    /**
     * The finally block resets isAlreadyStartPreview even if closing throws, so the next
     * startPreview can open the camera again.
     */
    protected void releaseCameraCarefully() {
        try {
            if (mICamera != null) mICamera.closeCamera();
        } catch (Exception e) {
            IDCardOCRManager.logE(TAG, "releaseCameraCarefully----->", e);
        } finally {
            isAlreadyStartPreview = false;
        }
    }

    /**
     * Clears the queued frame, marks the thread finished so its loop exits, interrupts it to wake
     * a blocked take, and joins until run returns. mDecoder is nulled so startPreview builds a new
     * thread, since a finished Thread cannot be started again.
     */
    protected void releaseDecoderCarefully() {
        try {
            if (mFrameDataQueue != null) mFrameDataQueue.clear();
            if (mDecoder != null) {
                mDecoder.setHasSuccess(true);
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
     * Stops the toast, breathing, emblem and portrait animations in one call; used by finish and
     * by the PROCESS_IMAGE step.
     */
    protected void removeAllAnimation() {
        cancelMyToast();
        cancelCardAlphaAnimation();
        cancelChinaIconAlphaAnimation();
        cancelPeopleIconAlphaAnimation();
    }

    /**
     * Sends the text under "detail_info". If put throws, the exception is logged and uploaded, and
     * the object is still reported without that key.
     */
    protected void report(String errorInfoStr) {
        JSONObject mJsonObj = new JSONObject();
        try {
            mJsonObj.put("detail_info", errorInfoStr);
        } catch (JSONException e) {
            IDCardOCRManager.logE(TAG, "", e);
            IDCardOCRManager.uploadException(e);
        }
        IDCardOCRManager.eventReport(mJsonObj);
    }

    /**
     * Reports "result", "screenVertical" and "time"; "time" is the milliseconds since onCreate.
     */
    protected void reportResult() {
        JSONObject mJsonObj = new JSONObject();
        try {
            mJsonObj.put("result", isDetectSuccess ? "success" : "fail");
            mJsonObj.put("screenVertical", isVertical);
            mJsonObj.put("time", System.currentTimeMillis() - mStartTime);
        } catch (Exception e) {
            IDCardOCRManager.logE(TAG, "", e);
            IDCardOCRManager.uploadException(e);
        }
        IDCardOCRManager.eventReport(mJsonObj);
    }

    /**
     * Turns on the guide's match line; refreshSide turns it off again when a new side starts.
     */
    protected void setBlueLine() {
        if (isVertical) {
            mIdcardGuide.setDrawMatchLine(true);
        } else {
            mIdcardGuideH.setDrawMatchLine(true);
        }
    }

    /**
     * The description is applied only when showing; hiding keeps the old text.
     */
    protected void setProgressVisible(boolean isVisible, String desc) {
        if (isVisible) {
            mLlPbContainer.setVisibility(View.VISIBLE);
            mTvPbDesc.setText(desc);
        } else {
            mLlPbContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Skipped when the activity is finishing or destroyed, so no dialog is shown on a window that
     * is going away. Otherwise it sets this failure's result code and reports the open-fail event
     * once per dialog shown.
     */
    protected void showCameraFailDialog() {
        if (!isFinishing() && !isDestroyed()) {
            mDialog = new AlertDialog.Builder(this)
                    .setTitle("后置摄像头打开失败")
                    .setMessage("1.请在设置中开启应用的\"相机\"权限\n2.请确保后置摄像头正常可用\n3.请检查相机有无被占用")
                    .setPositiveButton("去设置", new SettingsClickListener(this))
                    .setNegativeButton("取消", new CloseDialogClickListener(this))
                    .setOnKeyListener(new BackKeyDismissListener(this))
                    .setCancelable(false)
                    .create();
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            setResult(90110002);
            report("IDCardIdentify_Camera_OpenFail");
        }
    }

    /**
     * Nothing happens in the first 5000 ms after mBeginTime, or within 500 ms of the last toast. A
     * repeat of the same type extends lastTime; a new type restarts firstTime and lastTime. If a
     * toast is showing when the type changes, the toast is hidden and the call returns, so the new
     * hint waits at least 500 ms.
     */
    protected void showFailToast(IDCardQualityResult.IDCardResultType type) {
        try {
            long currentTime = System.currentTimeMillis();
            if (currentTime - mBeginTime <= 5000) return;

            long mToastDelayTime = 500;// 连着的不截取
            if (currentTime - toastTime < mToastDelayTime) return;

            //如果是同一类型的错误，更新lastTime的时间
            if (type == lastFailType) {
                isTheSameError = true;
                // The first repeat in the whole session restarts the window. For example, with a
                // type first seen at t=6000 and repeated at t=6600, firstTime becomes 6600, so the
                // icons need a repeat after t=8600.
                if (isFirstToast) {
                    firstTime = currentTime;
                    lastTime = firstTime;
                    isFirstToast = false;
                }
                // Equivalent to lastTime = currentTime; firstTime is left unchanged so the span
                // keeps growing while the same type repeats.
                lastTime += (currentTime - lastTime);
            } else {//如果是另一种错误，更新firstTime
                isTheSameError = false;
                firstTime = currentTime;
                lastTime = firstTime;

                // toast
                if (isMyToastShown()) {
                    lastFailType = type;
                    cancelMyToast();
                    toastTime = currentTime;
                    return;
                }
            }

            // canShowAnimal lets the blinking tip, the matching portrait or emblem highlight and
            // one autofocus start once per stretch of more than 2000 ms. A shorter span re-arms
            // the flag and stops those animations.
            if (lastTime - firstTime > 2000) {//判断是否是同一类型错误时间超过两秒~
                if (canShowAnimal) {//保证只执行一次
                    canShowAnimal = false;
                    // start
                    startToastTipAnimal();
                    if (type == IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_NEEDFRONT) {
                        startPeopleIconAlphaAnimation();
                    } else if (type == IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_NEEDBACK) {
                        startChinaIconAlphaAnimation();
                    }
                    // refresh
                    if (mICamera != null)
                        mICamera.autoFocus();
                }
            } else {
                canShowAnimal = true;
                cancelToastTipAnimal();
                cancelPeopleIconAlphaAnimation();
                cancelChinaIconAlphaAnimation();
            }

            lastFailType = type;

            // An empty text from errorType2HumanStr shows no toast and leaves toastTime unchanged,
            // so the next call is not held back by the 500 ms rule.
            String errorText = ModelUtil.errorType2HumanStr(type, getApplicationContext());
            if (!"".equals(errorText)) {
                // A repeated error keeps its toast up; a new error's toast gets a ToastTimerTask
                // scheduled for 1000 ms later.
                if (isTheSameError) {//同一类型错误，不启动定时任务
                    showMyToast(errorText, false);
                } else {//不是同一类型错误，1秒后执行定时任务
                    showMyToast(errorText, true);
                }
                toastTime = System.currentTimeMillis();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected void showIcon() {
        mIbAnimalOneView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the progress panel and shows a non-cancelable dialog whose button goes to
     * FinishClickListener. It sets the init-fail result code, then both reports and uploads the
     * same event name.
     */
    protected void showInitFailDialog() {
        setProgressVisible(false, "");
        mDialog = new AlertDialog.Builder(this).setMessage("检测器初始化失败")
                .setPositiveButton("确定", new FinishClickListener(this))
                .setOnKeyListener(new BackKeyExitListener(this))
                .setCancelable(false).create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        setResult(90110005);
        report("IDCardIdentify_SDK_InitFail");
        IDCardOCRManager.uploadException("IDCardIdentify_SDK_InitFail");
    }

    /**
     * Offers retry or cancel through the two listeners. Unlike the other dialogs, it keeps the
     * builder's default cancelable setting and does not block outside touches.
     */
    protected void showLicenseFailDialog() {
        mDialog = new AlertDialog.Builder(getCrtActivity()).setMessage("授权失败，请核准手机系统时间，保持网络畅通！")
                .setPositiveButton("重试", new RetryInitClickListener(this))
                .setNegativeButton("取消", new FinishDialogClickListener(this))
                .create();
        mDialog.show();
    }

    /**
     * Does nothing while the toast is already visible, so a newer text is dropped until the toast
     * is hidden. Each timed call creates its own Timer, whose task runs on that timer's thread
     * after 1000 ms.
     */
    protected void showMyToast(String text, boolean isBySelf) {
        if (!isMyToastShown()) {
            mLayoutToast.setVisibility(View.VISIBLE);
            mToastTitle.setText(text);
            if (isBySelf) {
                Timer timer = new Timer();
                timer.schedule(new ToastTimerTask(this), 1000);
            }
        }
    }

    /**
     * The dialog cannot be cancelled or closed by touching outside it, so the user must press the
     * button, which goes to RescanClickListener, or the back key, which goes to
     * BackKeyFinishListener.
     */
    protected void showProcessFailDialog(String errorMsg) {
        mDialog = new AlertDialog.Builder(getCrtActivity()).setMessage(errorMsg)
                .setPositiveButton("确定", new RescanClickListener(this))
                .setOnKeyListener(new BackKeyFinishListener(this))
                .setCancelable(false)
                .create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * Shown by FRONT_TO_BACK after the front image is stored; its only way out is the button
     * handled by ScanClickListener.
     */
    protected void showTurnBackDialog() {
        mDialog = new AlertDialog.Builder(getCrtActivity())
                .setMessage("正面扫描完成，请继续扫描身份证反面")
                .setPositiveButton("确定", new ScanClickListener(this))
                .setCancelable(false)
                .create();
        mDialog.show();
    }

    /**
     * Makes the view visible and starts an endless reversing fade. The tip text dips only to 0.3
     * alpha so it stays readable; other views fade fully. The caller must keep the returned
     * animator to cancel it.
     */
    protected ObjectAnimator startBreatheAlphaAnimation(View view) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator oa;
        if (view == mTvTipText) {
            oa = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.3f, 1f);
        } else {
            oa = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f, 1f);
        }
        oa.setDuration(1500);
        oa.setRepeatCount(ValueAnimator.INFINITE);
        oa.setRepeatMode(ValueAnimator.REVERSE);
        oa.start();
        return oa;
    }

    protected void startChinaIconAlphaAnimation() {
        mIvChinaIconLightView.setVisibility(View.VISIBLE);
        // 100 repeats at 500 ms each, plus the first pass, give 101 passes, about 50.5 s of
        // blinking unless cancelled earlier.
        mChinaIconAlphaAnimation = ObjectAnimator.ofFloat(mIvChinaIconLightView, "alpha", 0.2f, 0.8f, 0.2f);
        mChinaIconAlphaAnimation.setDuration(500);
        mChinaIconAlphaAnimation.setRepeatCount(100);
        mChinaIconAlphaAnimation.setInterpolator(new LinearInterpolator());
        mChinaIconAlphaAnimation.setRepeatMode(ValueAnimator.REVERSE);
        mChinaIconAlphaAnimation.start();
    }

    protected void startPeopleIconAlphaAnimation() {
        mIvPeopleIconLightView.setVisibility(View.VISIBLE);
        // Same timing as the emblem highlight: 101 linear passes of 500 ms, reversing between 0.2
        // and 0.8 alpha.
        mPeopleIconAlphaAnimation = ObjectAnimator.ofFloat(mIvPeopleIconLightView, "alpha", 0.2f, 0.8f, 0.2f);
        mPeopleIconAlphaAnimation.setDuration(500);
        mPeopleIconAlphaAnimation.setRepeatCount(100);
        mPeopleIconAlphaAnimation.setInterpolator(new LinearInterpolator());
        mPeopleIconAlphaAnimation.setRepeatMode(ValueAnimator.REVERSE);
        mPeopleIconAlphaAnimation.start();
    }

    /**
     * Synchronized so the isAlreadyStartPreview check and set happen as one step for this
     * instance. The permission check comes before the other guards, so a missing camera permission
     * shows the dialog even before the surface or SDK is ready.
     */
    protected synchronized void startPreview() {
        // 6.0及以上检查相机权限
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            setProgressVisible(false, "");
            showCameraFailDialog();
            return;
        }
        if (isAlreadyStartPreview) return;
        if (!isSurfaceAvailable) return;
        if (!isInitSDKSuccess) return;

        // Set before opening the camera so re-entrant calls return. After a failed open it stays
        // true until releaseCameraCarefully resets it.
        isAlreadyStartPreview = true;

        Camera mCamera = mICamera.openCamera(this);

        if (mCamera != null) {
            setProgressVisible(false, "");

            initIdcardGuide();
            // The preview callback is attached after the preview starts and before isCanDetected
            // opens the gate.
            mICamera.startPreview(mTextureView.getSurfaceTexture());
            mICamera.setPreviewCallback(this);

            // Resetting the failure type and mBeginTime restarts showFailToast's 5000 ms quiet
            // period for every new preview.
            lastFailType = IDCardQualityResult.IDCardResultType.IDCARD_QUALITY_FAILED_UNKNOWN;
            mBeginTime = System.currentTimeMillis();
            isCanDetected = true;

            // Deferred with post on the texture view instead of running inline.
            mTextureView.post(new InitRectRunnable(LxIDCardDetectActivity.this));

            // A new thread is created only after releaseDecoderCarefully nulled the old one, and
            // start is skipped while a thread is alive.
            if (mDecoder == null) mDecoder = new DecodeThread();
            if (!mDecoder.isAlive()) mDecoder.start();

        } else {
            setProgressVisible(false, "");
            showCameraFailDialog();
        }
    }

    /**
     * 300 repeats of 500 ms mean 301 passes, about 150.5 s, unless cancelToastTipAnimal stops it
     * first.
     */
    public void startToastTipAnimal() {
        mToastTip.setVisibility(View.VISIBLE);
        mToastAnimation = ObjectAnimator.ofFloat(mToastTip, "alpha", 0.3f, 0.8f, 0.3f);
        mToastAnimation.setDuration(500);
        mToastAnimation.setRepeatCount(300);
        mToastAnimation.setInterpolator(new LinearInterpolator());
        mToastAnimation.setRepeatMode(ValueAnimator.REVERSE);
        mToastAnimation.start();
    }

    protected void toastShort(@NonNull String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns this activity; the dialog builders and the decoder thread use it as the context.
     */
    public LxIDCardDetectActivity getCrtActivity() {
        return this;
    }

    @SuppressLint("HandlerLeak")
    protected class IDCardHandler extends Handler {
        final int TOAST = 1;
        final int PROCESS_IMAGE = 2;
        final int PROCESS_IMAGE_FAIL = 3;
        final int FRONT_TO_BACK = 4;

        IDCardHandler() {
            // Binding to the main looper makes every message sent from the decoder thread run on
            // the UI thread.
            super(Looper.getMainLooper());// 加载主线程的<消息队列>
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity starts finishing are dropped, so no dialog
            // or view change runs on a dying screen.
            if (isFinishing() || isDestroyed()) return;

            switch (msg.what) {
                case TOAST: {
                    String toastText = (String) msg.obj;
                    toastShort(toastText);
                }
                break;

                // Clears any dialog and the progress panel, asks for the back side, and closes the
                // detection gate so stray frames are ignored.
                case FRONT_TO_BACK: {
                    dismissDialog(mDialog);
                    setProgressVisible(false, "");
                    showTurnBackDialog();
                    isCanDetected = false;
                }
                break;

                // handleSuccess sends this before it starts encoding. The screen shows the match
                // line, stops all animations and closes the camera. Then releaseDecoderCarefully
                // joins the decoder, which waits for that handleSuccess call to return.
                case PROCESS_IMAGE: {
                    setBlueLine();
                    removeAllAnimation();
                    releaseCameraCarefully();
                    releaseDecoderCarefully();
                    setProgressVisible(true, "正在识别");
                }
                break;

                case PROCESS_IMAGE_FAIL: {
                    dismissDialog(mDialog);

                    // The text comes from the "content" key that sendFailMsg stores; if it is
                    // missing or empty, a default retry message is used.
                    Bundle data = msg.getData();
                    String errorMsg = null;
                    if (data != null) {
                        errorMsg = data.getString("content");
                    }
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = "扫描失败，请重试";
                    }
                    setProgressVisible(false, "");
                    showProcessFailDialog(errorMsg);
                }
                break;
            }
        }
    }

    /**
     * Shared by the camera callback thread, which offers frames, and the decoder thread, which
     * takes them; created in bindView.
     */
    protected BlockingQueue<byte[]> mFrameDataQueue;
    /**
     * The fields below hold showFailToast's timing state. isFirstToast is cleared on the first
     * same-type repeat and is not set back in this class.
     */
    protected boolean isFirstToast = true;
    protected boolean canShowAnimal = true;

    protected boolean isTheSameError = true;
    /**
     * Time of the last toast shown or hidden by showFailToast; it enforces the 500 ms gap.
     */
    protected long toastTime = 0;
    protected long lastTime = 0;
    protected long firstTime = 0;

    /**
     * One instance exists per preview run; it ends after the first valid frame, when its stop flag
     * is set, or when it is interrupted.
     */
    protected class DecodeThread extends Thread {
        final LxIDCardDetectActivity activity = LxIDCardDetectActivity.this;
        boolean mHasFinished = false;

        /**
         * Posts a DecodeResultRunnable to the UI thread for each failed frame.
         */
        protected void handleFail(IDCardQualityResult result) {
            runOnUiThread(new DecodeResultRunnable(this, result));
        }

        /**
         * Each failure path sends PROCESS_IMAGE_FAIL with its own message, sets a distinct result
         * code and reports an event, then returns before any image is stored.
         */
        protected void handleSuccess(IDCardQualityResult result) {
            mIDCardHandler.sendEmptyMessage(mIDCardHandler.PROCESS_IMAGE);
            Bitmap mBitmap = result.croppedImageOfIDCard();

            if (mBitmap == null) {
                sendFailMsg("图片截取失败，请重试");
                setResult(90110007);
                report("IDCardIdentify_IMG_CutFail");
                return;
            }
            String rawImg = null;
            try {
                // The bitmap is encoded twice, once with 70 and once with 25 passed to
                // bmp2ByteArr, as no-wrap Base64. The bitmap is recycled only after both
                // encodings.
                rawImg = Base64Util.noWrapEncode(IDCardUtil.bmp2ByteArr(mBitmap, 70));//normal img
            } catch (Exception e) {
                IDCardOCRManager.logE(TAG, "process rawImg", e);
            }

            String jsImage = null;//small img
            try {
                jsImage = Base64Util.noWrapEncode(IDCardUtil.bmp2ByteArr(mBitmap, 25));//small img
            } catch (Exception e) {
                IDCardOCRManager.logE(TAG, "process jsImage", e);
            }

            if (!mBitmap.isRecycled()) mBitmap.recycle();

            if (TextUtils.isEmpty(rawImg) || TextUtils.isEmpty(jsImage)) {
                sendFailMsg("图片编码失败，请重试");
                setResult(90110003);
                report("IDCardIdentify_IMG_EncodeFail");
                return;
            }

            // The front result is stored and the user is asked for the back side. The back result
            // uploads both larger encodings; the smaller ones are kept only in the mJS fields.
            if (mCardType == 1) {// front side
                mFrontImg = rawImg;
                mJSFrontImg = jsImage;
                mIDCardHandler.sendEmptyMessage(mIDCardHandler.FRONT_TO_BACK);//handler
            } else {
                mBackImg = rawImg;
                mJSBackImg = jsImage;
                String ocrScene = null;
                // Nonzero scenes are sent as text; for example, a scene of 3 becomes "3".
                if (mOcrScene != 0) {
                    ocrScene = mOcrScene + "";
                }

                UploadIDCardBean bean = new UploadIDCardBean(mFrontImg, mBackImg, mOrderId, ocrScene, mBizType, mSourceId);
                try {
                    // The extra parameters must parse as a JSON object. Any parse failure is
                    // logged and the upload goes ahead without ext_params.
                    if (!TextUtils.isEmpty(mExtParamsStr)) {
                        bean.ext_params = new JsonParser().parse(mExtParamsStr).getAsJsonObject();
                    }
                } catch (Throwable ignore) {
                    SafeLog.e("idCardScan", "ext_params", ignore);
                }
                SafeRequest.doScene(bean, IDCardBean.class, new IdCardNetCallback(this));//Callback
            }
        }

        @Override
        public void run() {
            try {
                while (true) {
                    byte[] mSourceData = null;
                    // Blocks until a frame is queued; an interrupt from releaseDecoderCarefully
                    // ends the wait with InterruptedException.
                    mSourceData = mFrameDataQueue.take();

                    if (mSourceData == null) return;
                    if (mHasFinished || isFinishing() || isDestroyed()) return;
                    // Frames taken while detection is off are discarded, but the loop stays alive
                    // for later frames.
                    if (!isCanDetected) continue;

                    mImageWidth = mICamera.cameraWidth;
                    mImageHeight = mICamera.cameraHeight;

                    // Rotation uses the camera's own width and height. In portrait the sizes are
                    // swapped afterwards, so a 1920x1080 frame is assessed as 1080x1920, which
                    // matches the swapped sizes used for mRoi.
                    mImgData = RotateUtil.rotate(mSourceData, mImageWidth, mImageHeight, mICamera.getCameraAngle(getCrtActivity()));

                    if (isVertical) {
                        mImageWidth = mICamera.cameraHeight;
                        mImageHeight = mICamera.cameraWidth;
                    }

                    IDCardQualityResult result = mQualityAssessment.getQuality(mImgData, mImageWidth, mImageHeight, mSide, mRoi);

                    // A null result is skipped without counting as a failure.
                    if (result == null) continue;

                    boolean isSuccess = result.isValid();

                    // Stored through the activity's mDecoder reference; a true value makes later
                    // loop checks stop.
                    mDecoder.setHasSuccess(isSuccess);

                    if (isFinishing() || isDestroyed()) return;
                    if (isSuccess) {
                        handleSuccess(result);//success
                        // The thread ends after the first valid frame; a new DecodeThread is
                        // needed for the next side.
                        return;
                    } else {
                        handleFail(result);//failed
                    }
                }
            } catch (Throwable e) {
                // An interrupt is the normal stop path and is ignored. Any other error is logged
                // and handed to the UI thread through a DecodeErrorRunnable.
                if (e instanceof InterruptedException) {
                    // interrupted when the decoder is released
                } else {
                    IDCardOCRManager.logE(TAG, "decode", e);
                    runOnUiThread(new DecodeErrorRunnable(this, e));
                }

            }
        }

        /**
         * Packs the message under "content", the key PROCESS_IMAGE_FAIL reads, and sends it to the
         * main-looper handler.
         */
        protected void sendFailMsg(String content) {
            Bundle data = new Bundle();
            data.putString("content", content);
            Message message = mIDCardHandler.obtainMessage();
            message.what = mIDCardHandler.PROCESS_IMAGE_FAIL;
            message.setData(data);
            mIDCardHandler.sendMessage(message);//handler
        }

        /**
         * Any true value stops the loop. releaseDecoderCarefully passes true only to stop the
         * thread, not to signal a success.
         */
        public void setHasSuccess(boolean isSuccess) {
            mHasFinished = isSuccess;
        }
    }

}
