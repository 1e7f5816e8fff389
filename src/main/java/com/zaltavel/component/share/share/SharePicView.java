/*
 * Shows a full-screen overlay in the activity's content view that previews one image and offers a
 * five-platform share grid. The constructor builds the views and attaches them at once;
 * showAtLocation only plays the enter animation. A tap flows through onShareClick: the click is
 * reported, the image is shared with a result listener set on the platform, and the overlay slides
 * out without waiting. Share results arrive later through the platform listener. They are reported
 * to ShareResultListener at most once and shown as a toast.
 */
package com.zaltavel.component.share.share;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zaltavel.component.baseinterface.image.SafeImageLoad;
import com.zaltavel.component.baseinterface.share.ShareResultListener;
import com.zaltavel.component.share.R;
import com.zaltavel.component.tools.ScreenUtil;
import com.zaltavel.component.tools.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片分享弹出层
 */

public class SharePicView implements OnShareItemClickListener {
    /**
     * These ids go to the grid items as platformId and to click reporting; on success "_success"
     * is appended, for example "c1_success".
     */
    public static final String WECHAT_PIC = "c1";
    public static final String WECHAT_MOMENTS_PIC = "c2";
    public static final String SINA_WEIBO_PIC = "c3";
    public static final String QQ_PIC = "c4";
    public static final String Q_ZONE_PIC = "c5";
    /**
     * Result codes passed to ShareResultListener.onShareFinished.
     */
    private static final int SHARE_SUCCESS = 0;
    private static final int SHARE_FAIL = 1;
    private static final int SHARE_CANCEL = 2;
    private Activity mActivity;
    private ViewGroup mRootView;
    private View mVRootView;
    private View mVBackgroundView;
    private RelativeLayout mRlShare;
    private RelativeLayout mRlShareRoot;
    private GridLayout mGlShareContent;
    private ImageView mIvSharePic;
    private ShareResultListener mResultListener;
    private String mImageUrl;
    private String mPageId;

    /**
     * The animators are created on first use and reused on later shows and dismissals.
     */
    private ObjectAnimator mOutBackgroundAnim;
    private ObjectAnimator mObjectAnimator;
    private ObjectAnimator mBackgroundAnim;
    private ObjectAnimator mInAnim;
    private ObjectAnimator mOutAnim;

    /**
     * Building the instance already attaches its views to the activity's content view.
     */
    SharePicView(Activity activity, ShareResultListener resultListener, String imageUrl, String pageId) {
        this.mActivity = activity;
        this.mResultListener = resultListener;
        this.mImageUrl = imageUrl;
        this.mPageId = pageId;

        init();
    }

    private void init() {
        // The background is clickable so taps on it are consumed instead of reaching views
        // underneath.
        mVBackgroundView = new View(mActivity);
        mVBackgroundView.setClickable(true);
        // Inflated without a parent; layout params are supplied when it is added below.
        mVRootView = LayoutInflater.from(mActivity).inflate(R.layout.share_activity_pre_image_share, null);
        mGlShareContent = (GridLayout) mVRootView.findViewById(R.id.mGlShareContent);
        mRlShareRoot = (RelativeLayout) mVRootView.findViewById(R.id.mRlShareRoot);
        mRlShare = (RelativeLayout) mVRootView.findViewById(R.id.mRlShare);

        mRootView = ShareUtil.getContentView(mActivity);
        // The background is added first so the share panel draws above it.
        mRootView.addView(mVBackgroundView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView.addView(mVRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The back key is seen only while mRlShareRoot has focus, which is why it is made
        // focusable and asks for focus below.
        mRlShareRoot.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        mRlShareRoot.setFocusable(true);
        mRlShareRoot.setFocusableInTouchMode(true);
        mRlShareRoot.requestFocus();

        initShareContent();
    }

    private void initShareContent() {
        // Looks the grid up again from mRlShareRoot, replacing the earlier lookup.
        mGlShareContent = (GridLayout) mRlShareRoot.findViewById(R.id.mGlShareContent);
        mIvSharePic = (ImageView) mRlShareRoot.findViewById(R.id.mIvSharePic);
        ImageView ivClose = (ImageView) mRlShareRoot.findViewById(R.id.mIvClose);

        // Five columns for the five platforms from setPlatform, so they fill a single row.
        final int SPAN_COUNT = 5;
        mGlShareContent.setColumnCount(SPAN_COUNT);
        ArrayList<ShareContentItem> items = setPlatform();
        // The adapter is not stored in a field; only its wiring to the grid and this click
        // listener is set up here.
        if (!Util.isEmpty(items)) {
            ShareContentAdapter adapter = new ShareContentAdapter(mActivity, mGlShareContent, SPAN_COUNT);
            adapter.setItems(items);
            adapter.setOnShareClickListener(this);
        }
        // Posting the load defers it until the ImageView has been attached.
        mIvSharePic.post(new Runnable() {
            @Override
            public void run() {
                SafeImageLoad.load(mImageUrl, mIvSharePic, "share_pic_type");
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The listener is cleared after its first call, so later callbacks only show a toast.
     */
    private void returnResultCode(int resultCode, String message) {
        if (mResultListener != null) {
            mResultListener.onShareFinished(resultCode);
            mResultListener = null;
        }
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Order is WeChat, Moments, QQ, QZone, Weibo, and each item gets its own fresh ShareParams.
     */
    private ArrayList<ShareContentItem> setPlatform() {
        ArrayList<ShareContentItem> items = new ArrayList<>();
        items.add(new ShareContentItem(ShareSDK.getPlatform(Wechat.NAME), new Platform.ShareParams()
                , R.drawable.share_icon_weixin_image, mActivity.getResources().getString(R.string.ssdk_wechat)
                , WECHAT_PIC, R.color.share_white));
        items.add(new ShareContentItem(ShareSDK.getPlatform(WechatMoments.NAME), new Platform.ShareParams()
                , R.drawable.share_icon_wechatmoments_image, mActivity.getResources().getString(R.string.ssdk_wechatmoments)
                , WECHAT_MOMENTS_PIC, R.color.share_white));
        items.add(new ShareContentItem(ShareSDK.getPlatform(QQ.NAME), new Platform.ShareParams()
                , R.drawable.share_icon_qq_image, mActivity.getResources().getString(R.string.ssdk_qq)
                , QQ_PIC, R.color.share_white));
        items.add(new ShareContentItem(ShareSDK.getPlatform(QZone.NAME), new Platform.ShareParams()
                , R.drawable.share_icon_qzone_image, mActivity.getResources().getString(R.string.ssdk_qzone)
                , Q_ZONE_PIC, R.color.share_white));
        items.add(new ShareContentItem(ShareSDK.getPlatform(SinaWeibo.NAME), new Platform.ShareParams()
                , R.drawable.share_icon_weibo_image, mActivity.getResources().getString(R.string.ssdk_sinaweibo)
                , SINA_WEIBO_PIC, R.color.share_white));
        return items;
    }

    @Override
    public void onShareClick(String text, Platform.ShareParams sp, Platform plat, String platformId) {
        // The click is reported and the share started before the overlay dismisses; the result
        // comes later through the platform listener.
        uploadClick(platformId);
        singleImgShare(sp, plat, platformId);
        dismiss();
    }

    /**
     * 单张图片分享时要处理
     */
    private void singleImgShare(Platform.ShareParams sp, Platform plat, String platformId) {
        // If either is null, nothing is shared, but the caller still dismisses.
        if (sp == null || plat == null) return;
        sp.setShareType(Platform.SHARE_IMAGE);// 设置分享类型为图片
        sp.setSite(Util.getAppName(mActivity));

        // An empty URL shows a toast, yet the share below still runs without an image URL.
        if (!TextUtils.isEmpty(mImageUrl)) {
            sp.setImageUrl(mImageUrl);
        } else {
            Toast.makeText(mActivity, "图片链接不能为空", Toast.LENGTH_SHORT).show();
        }

        // 设置分享监听器
        setPlatformListener(plat, platformId);
        // 分享
        plat.share(sp);
    }

    private void setPlatformListener(final Platform plat, final String platformId) {

        if (plat == null) {
            return;
        }

        // Set before plat.share so the results for this share reach this instance; it replaces any
        // listener already on the platform object.
        plat.setPlatformActionListener(new PlatformActionListener() {
            public void onError(Platform platform, int action, Throwable t) {
                // The error is uploaded with its throwable before the failure result is reported.
                ShareUtil.baseErrorMsgUpload(90160000, t, 16);
                returnResultCode(SHARE_FAIL, "分享失败");
            }

            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> result) {
                returnResultCode(SHARE_SUCCESS, "分享成功");
                // Only a completed share reports the suffixed click id.
                uploadClick(platformId + "_success");
            }

            public void onCancel(Platform platform, int action) {
                returnResultCode(SHARE_CANCEL, "分享已取消");
            }
        });
    }

    /**
     * 页面关闭时的动效
     */
    private void dismissWithAnim() {
        // Both fade animators are created together, so checking one is enough.
        if (mOutBackgroundAnim == null) {
            mOutBackgroundAnim = ObjectAnimator.ofFloat(mVBackgroundView, "alpha", 1, 0);
            mObjectAnimator = ObjectAnimator.ofFloat(mRlShareRoot, "alpha", 1, 0);
        }
        mOutBackgroundAnim.setDuration(200);
        mObjectAnimator.setDuration(200);
        // The background view is removed only when its 200 ms fade ends.
        mOutBackgroundAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mRootView != null) {
                    mRootView.removeView(mVBackgroundView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mOutBackgroundAnim.start();
        mObjectAnimator.start();
        if (mOutAnim == null) {
            // The panel slides down by the window height.
            mOutAnim = ObjectAnimator.ofFloat(mRlShare, "translationY", 0,
                    ScreenUtil.getWindowHeight(mActivity));
        }
        mOutAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mRootView != null) {
                    // Removing the panel root when the slide ends takes the whole overlay off the
                    // content view.
                    mRootView.removeView(mVRootView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // 500 ms, longer than the 200 ms fades, so the slide finishes last.
        mOutAnim.setDuration(200 + 300);
        mOutAnim.start();
    }

    /**
     * 在屏幕弹出时的动效
     */
    private void startByAnim() {
        // On enter the background fades in over 200 ms while the panel slides up from the window
        // height to 0 over 500 ms.
        mVBackgroundView.setVisibility(View.VISIBLE);
        if (mBackgroundAnim == null) {
            mBackgroundAnim = ObjectAnimator.ofFloat(mVBackgroundView, "alpha", 0, 1);
        }
        mBackgroundAnim.setDuration(200);
        mBackgroundAnim.start();

        if (mInAnim == null) {
            mInAnim = ObjectAnimator.ofFloat(mRlShare, "translationY", ScreenUtil
                    .getWindowHeight(mActivity), 0);
        }
        mInAnim.setDuration(200 + 300);
        mInAnim.start();
    }

    View getBackgroundView() {
        return mVBackgroundView;
    }

    /**
     * Runs only the enter animation, because the views were attached in the constructor.
     */
    void showAtLocation() {
        startByAnim();
    }

    private void dismiss() {
        dismissWithAnim();
    }

    private void uploadClick(String buttonType) {
        // Each report carries the image URL and page id, plus the platform id or its "_success"
        // form as the button type.
        ShareUtil.uploadClick(mImageUrl, mPageId, buttonType);
    }
}
