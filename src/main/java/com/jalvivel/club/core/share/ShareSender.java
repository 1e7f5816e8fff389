/*
 * Bottom-sheet dialog that lists share platforms, can show a product card, and hands the chosen
 * content to the share SDK. setShareContent stores the content and rebuilds the platform buttons;
 * for scenes 1 and 3 it also binds the card. show2 slides the platform bar up and, in scene 1,
 * fades the card in. hide plays the same animators in reverse and dismisses the dialog at the end.
 * A button tap reaches share(), which reports the click and fills Platform.ShareParams by scene.
 * It then attaches a ShareActionListener that routes results through notifyResult, and dismisses
 * the dialog at once.
 */
package com.jalvivel.club.core.share;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import cn.sharesdk.framework.Platform;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.ColorUtils;
import com.jalvivel.club.common.tools.CommonUtils;
import com.jalvivel.club.common.tools.DrawableBuilder;
import com.jalvivel.club.common.tools.ImageUtils;
import com.jalvivel.club.common.tools.NumberFormatUtils;
import com.jalvivel.club.common.tools.ToastUtils;
import com.jalvivel.club.common.view.RoundImageView;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.core.account.UserInfo;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.ui.base.BaseDialog;
import com.zaltavel.component.share.share.SupportSharePlatform;
import com.zaltavel.component.tools.ScreenUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ShareSender extends BaseDialog {

    /**
     * Set by setShareContent and read by show2, hide, share and the binders, so it must be set
     * before the dialog is shown or a button is tapped.
     */
    ShareParams shareContent;
    private LinearLayout itemRoot;
    HorizontalScrollView scrollView;
    /**
     * Product card, inflated from a ViewStub on first use. It stays null until a scene 1 or 3 is
     * bound, which is why callers check it for null.
     */
    ViewGroup imageContainer;

    private ShareResultCallback callback;

    private ObjectAnimator translateAnimator;
    private ObjectAnimator fadeAnimator;

    /**
     * Platforms for the current content, replaced on each setShareContent. A list holding exactly
     * one mini-program target makes show2 share straight away.
     */
    private ArrayList<SharePlatformItem> shareTargets = new ArrayList<>(5);

    public ShareSender(Activity activity) {
        super(activity);
        // Registers the show hook, which posts a delayed task 30 ms after the dialog appears.
        addOnShowListener(new ShareWorker(this));
    }

    /**
     * Populate the sharing list according to the input content.
     */
    private void populateItems() {

        LayoutInflater inflater = LayoutInflater.from(activity);
        scrollView.setScrollX(0); // reset the scroll to the first item.
        // 清除所有item
        itemRoot.removeAllViews();

        int size = shareTargets.size();
        for (int i = 0; i < size; i++) {
            SharePlatformItem target = shareTargets.get(i);

            // itemRoot is passed only so the layout params can be resolved. attachToRoot is false
            // because addView below adds the view with its own params.
            View parent = inflater.inflate(R.layout.item_share, itemRoot, false);

            ImageView logo = parent.findViewById(R.id.iv_share_logo);
            TextView nameView = parent.findViewById(R.id.tv_share_name);

            nameView.setText(target.label);
            logo.setImageResource(target.iconRes);

            parent.setOnClickListener(new ShareItemClickListener(this, target));

            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Spacing goes before every item except the first. With three targets, items 2 and 3
            // get a 74 dp left margin and item 1 gets none.
            if (i != 0) {
                lp.leftMargin = (int) ScreenUtil.dip2px(activity, 74F);
            }
            itemRoot.addView(parent, lp);
        }

        // 场景1和3时显示物品详情，其它场景隐藏
        if (shareContent.scene == 1 ||
                shareContent.scene == 3) {
            bindProductDetail();
        } else if (imageContainer != null) {
            // Other scenes hide a card that is already inflated; if it was never inflated, there
            // is nothing to hide.
            imageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定物品详情卡片：头像、昵称和物品图片
     */
    private void bindProductDetail() {
        // 绑定物品详情
        if (imageContainer == null) {
            // A ViewStub inflates only once, so the inflated view is kept in imageContainer and
            // reused on later binds. Its white background with 9 dp rounded corners is also set
            // only here.
            ViewStub viewStub = contentView.findViewById(R.id.stub_share_product_detail);
            // 填充内容布局
            imageContainer = (ViewGroup) viewStub.inflate();

            DrawableBuilder builder = DrawableBuilder.create();
            float radNorm = (float) ScreenUtil.dip2px(activity, 9.0F);
            builder.setRadius(radNorm);
            builder.setColor(ColorUtils.getColorRes(R.color.white));
            Drawable d = builder.build();
            imageContainer.setBackground(d);
        }

        // 先隐藏物品卡片
        if (shareContent.scene == 1 ||
                shareContent.scene == 3) {
            // The card stays invisible until FadeInAnimatorListener shows it as the fade starts.
            imageContainer.setVisibility(View.INVISIBLE);
        }

        RoundImageView head = imageContainer.findViewById(R.id.iv_avatar);
        TextView nickName = imageContainer.findViewById(R.id.tv_share_nick);
        RoundImageView product = imageContainer.findViewById(R.id.iv_share_product);
        ImageView loading = imageContainer.findViewById(R.id.iv_loading_logo);
        // The loading logo stays until ProductImageLoadListener hides it after a successful load.
        loading.setVisibility(View.VISIBLE);

        /*
         * 添加个人信息上去
         */
        UserInfo user = AccountManager.getInstance().getUserInfo();
        ImageUtils.loadWithPlaceholder(user.userIconUrl,
                head, R.drawable.icon_default_user_icon, R.drawable.icon_default_user_icon);

        ShareParams.ShareDetailConfig detailConfig = ShareParams.newDetailConfig();
        // The nickname is the user name followed directly by the configured title text, with no
        // separator.
        nickName.setText(String.format("%s%s", user.userName, detailConfig.shareTitle));

        DrawableBuilder builder = DrawableBuilder.create();
        builder.setColor(ColorUtils.getColorRes(R.color.gray_1));
        // A gray drawable fills the product image until the real picture arrives.
        product.setImageDrawable(builder.build());

        /*
         * 加载物品图片，加载完成后按比例调整大小
         */
        if (shareContent.data != null) {
            // On success the listener resizes the card to the picture's ratio. Without data no
            // load starts and the gray placeholder remains.
            ImageUtils.loadImageWithListener(shareContent.data.imgUrl,
                    product, new ProductImageLoadListener(this, loading, product));

        }
    }

    /**
     * 检查是否当前正在进行动画。
     */
    private boolean isAnimating() {
        // True while either animator runs. show2 and hide use this to ignore calls made
        // mid-animation, so the two directions never overlap.
        if (translateAnimator != null && translateAnimator.isRunning()) {
            return true;
        }

        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            return true;
        }

        return false;
    }

    final void show2() {

        if (isAnimating()) {
            return;
        }

        // 动画效果
        ensureAnimators();

        // The same animator serves both showing and hiding, so listeners are swapped on each run.
        // A leftover SlideOutAnimatorListener would otherwise dismiss the dialog at the end of the
        // show.
        translateAnimator.removeAllListeners();
        translateAnimator.addListener(new ShowAnimatorListener(this));
        translateAnimator.start();
        int shareScene = shareContent.scene;
        // Only scene 1 fades the card in. The target is set again because the animator may have
        // been built while imageContainer was still null.
        if (shareScene == 1) {
            fadeAnimator.setTarget(imageContainer);
            fadeAnimator.removeAllListeners();
            fadeAnimator.addListener(new FadeInAnimatorListener(this));
            fadeAnimator.start();
        }

        // A single mini-program target skips the tap and shares immediately. A single target of
        // any other kind still waits for a tap.
        if (shareTargets.size() == 1) {
            // 只有微信小程序一个分享目标时，直接分享
            String platformName = shareTargets.get(0).platformKey;
            if (SupportSharePlatform.WECHAT_MINI_PROGRAM.getValue().equals(platformName)) {
                share(shareTargets.get(0));
            }
        }
    }

    /**
     * 设置其它基础信息
     */
    private static void fillBasicParams(ShareParams content, Platform.ShareParams wechatParams) {
        // Title and text are always set. The image URL and path are added only when non-empty, and
        // the path is taken from shareSubtitle.
        wechatParams.setTitle(content.title);
        wechatParams.setText(content.content);

        if (!TextUtils.isEmpty(content.imgUrl)) {
            wechatParams.setImageUrl(content.imgUrl);
        }

        if (!TextUtils.isEmpty(content.shareSubtitle)) {
            wechatParams.setImagePath(content.shareSubtitle);
        }
    }

    final void hide() {

        if (isAnimating()) {
            return;
        }

        ensureAnimators();

        translateAnimator.removeAllListeners();
        translateAnimator.addListener(new SlideOutAnimatorListener(this));
        // reverse() runs the slide backwards, from rest down by the bar height plus 10 dp.
        // SlideOutAnimatorListener then dismisses the dialog.
        translateAnimator.reverse();

        // Scene 1 fades the card out with the same animator reversed; other scenes leave it as it
        // is until the dismiss.
        if (shareContent.scene == 1) {
            fadeAnimator.setTarget(imageContainer);
            fadeAnimator.removeAllListeners();
            fadeAnimator.addListener(new FadeOutAnimatorListener(this));
            fadeAnimator.reverse();
        }

    }

    /**
     * Build the bottom part for sharing image.
     **/
    private Bitmap buildBottomBitmap() {

        // Inflated without a parent because the view is never attached; it is only drawn to a
        // bitmap.
        View content = LayoutInflater.from(activity).inflate(R.layout.layout_share_bottom, null);

        TextView descView = content.findViewById(R.id.tv_share_desc);

        ShareParams.ShareDetailConfig detailConfig = ShareParams.newDetailConfig();

        descView.setText(String.valueOf(detailConfig.shareDesc));

        content.setBackgroundResource(R.color.white);

        // An unattached view has no size, so it is measured and laid out by hand at exactly the
        // window width by 72 dp. For example, a 1080 px window at 3x density gives 1080 × 216.
        content.measure(
                View.MeasureSpec.makeMeasureSpec(ScreenUtil.getWindowWidth(activity), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) ScreenUtil.dip2px(activity, 72F), View.MeasureSpec.EXACTLY)
        );
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());

        return CommonUtils.captureView(content);
    }

    private void ensureAnimators() {
        if (translateAnimator == null) {
            // The start offset puts the bar fully below its rest position: its layout height plus
            // 10 dp, for example 600 + 30 = 630 px at 3x. It is computed once, so the bar's layout
            // params height must already be set.
            int offsetY =
                    scrollView.getLayoutParams().height + (int) ScreenUtil.dip2px(activity, 10F);

            translateAnimator = ObjectAnimator.ofFloat(scrollView, View.TRANSLATION_Y, offsetY, 0F);

            translateAnimator.setInterpolator(new LinearInterpolator());
            translateAnimator.setDuration(300L);
        }

        if (fadeAnimator == null) {
            // Built with imageContainer as its target even when that is still null, because show2
            // and hide call setTarget before each use.
            fadeAnimator = ObjectAnimator.ofFloat(imageContainer, View.ALPHA, 0F, 1F);

            fadeAnimator.setInterpolator(new LinearInterpolator());
            fadeAnimator.setDuration(300L);
        }
    }

    /**
     * 创建弹窗的内容视图。
     */
    @Override
    protected View createContentView() {
        View sendDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);

        scrollView = sendDialogView.findViewById(R.id.hsv_bottom);
        itemRoot = sendDialogView.findViewById(R.id.ll_share_item_root);

        float radius = ScreenUtil.dip2px(activity, 8F);
        DrawableBuilder builder = DrawableBuilder.create();
        builder.setColor(ColorUtils.getColorRes(R.color.white));
        builder.setRadii(radius, radius, 0F, 0F);
        Drawable d = builder.build();
        scrollView.setBackground(d);

        // Taps on the root that no child handles start the animated hide.
        sendDialogView.setOnClickListener(new DismissClickListener(this));

        return sendDialogView;
    }

    @Override
    protected boolean onBackPressed() {
        // 返回键先执行隐藏动画。
        hide();
        // Returns true so the press counts as handled. The dialog is closed by the slide-out
        // listener when hide's animation ends.
        return true;
    }

    /**
     * 带链接的分享参数
     */
    private static void fillParamsWithUrl(ShareParams content, Platform.ShareParams shareParams) {
        shareParams.setTitle(content.title);
        shareParams.setText(content.content);
        // The same fields as fillBasicParams, plus the link taken from titleUrl.
        shareParams.setUrl(content.titleUrl);

        if (!TextUtils.isEmpty(content.imgUrl)) {
            shareParams.setImageUrl(content.imgUrl);
        }

        // 本地图片路径
        if (!TextUtils.isEmpty(content.shareSubtitle)) {
            shareParams.setImagePath(content.shareSubtitle);
        }
    }

    /**
     * 设置分享内容,以及刷新内容列表
     */
    public void setShareContent(ShareParams shareContent) {
        this.shareContent = shareContent;

        // Cleared before refilling so no target from the previous content remains. An empty result
        // leaves both the list and the button row empty.
        shareTargets.clear();
        ArrayList<SharePlatformItem> targets = ShareUtils.getPlatformItems(activity, shareContent.platform);
        if (!targets.isEmpty()) {
            shareTargets.addAll(targets);
        }

        // The rebuild relies on scrollView and itemRoot, which createContentView sets.
        populateItems();
    }

    /**
     * 分享SDK
     */
    void share(SharePlatformItem target) {

        // The click is reported before the install check, so a tap on a platform whose app is
        // missing is still counted.
        reportClick(target);

        // Stops when the app is missing or the item has no SDK platform. In both cases no progress
        // is shown and the dialog stays open.
        if (!ShareUtils.checkAppInstalled(activity, target.platformKey)) {
            return;
        }

        if (target.platform == null) {
            return;
        }

        // This progress indicator is hidden by ShareActionListener on any outcome. It is also
        // hidden by the observer below once the activity pauses, for example when another app
        // comes to the front.
        showProgress2(true);
        Activity activity = this.activity;
        if (activity instanceof BaseActivity) {

            final BaseActivity baseActivity = (BaseActivity) activity;

            // 在当前界面被隐藏时，停止Loading。
            baseActivity.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {

                    if (event == Lifecycle.Event.ON_PAUSE) {
                        // The observer removes itself on the first pause, so each share hides the
                        // loading only once and leaves no observer behind.
                        baseActivity.getLifecycle().removeObserver(this);
                        baseActivity.hideProgress();
                    }
                }
            });
        }

        Platform platform = target.platform;

        Platform.ShareParams shareParams = new Platform.ShareParams();
        // The content's share type is the default; scene 3 changes it to 2 when the target is
        // moments.
        shareParams.setShareType(shareContent.shareType);

        // The scene decides the payload. Scene 1 sends a card screenshot and scene 2 a long image
        // with a footer. Scene 3 sends mini-program parameters for WeChat targets or a card
        // screenshot for moments. Scene 4 sends title, text and image, and scene 5 adds a link.
        // Any other scene sends only the share type.
        switch (shareContent.scene) {
            case 1:
                attachScreenshot(shareParams);
                break;
            case 3:
                if (SupportSharePlatform.WECHAT.getValue().equals(target.platformKey) ||
                        SupportSharePlatform.WECHAT_MINI_PROGRAM.getValue().equals(target.platformKey)) {

                    fillWechatParams(shareContent, shareParams);
                } else if (SupportSharePlatform.WECHAT_MOMENTS.getValue().equals(target.platformKey)) {
                    shareParams.setShareType(2);
                    attachScreenshot(shareParams);
                }
                break;
            // 长图
            case 2:

                attachImageData(shareContent, shareParams);
                break;
            case 5:
                fillParamsWithUrl(shareContent, shareParams);
                break;
            // 图片和文字分享
            case 4:
                fillBasicParams(shareContent, shareParams);
                break;
            default:
                break;
        }

        // The result listener is attached before share() runs, so it is already in place for the
        // SDK's callback.
        setListener(activity, platform, target.platformKey);
        platform.share(shareParams);
        // Dismissed directly, without the slide-out animation. Any card screenshot was already
        // captured above, while the card was still drawn.
        dismiss();
    }

    /**
     * 绑定分享的数据到平台接口
     */
    private void attachImageData(ShareParams content, Platform.ShareParams shareParams) {

        // shareSubtitle is read as a file path. An empty path or a file that cannot be decoded
        // leaves the params without image data.
        if (TextUtils.isEmpty(content.shareSubtitle)) {
            return;
        }

        Bitmap imgMain = BitmapFactory.decodeFile(content.shareSubtitle);
        if (imgMain == null) {
            return;
        }

        Bitmap imgBottom = buildBottomBitmap();

        // The footer is stacked below the main image, so a 1080 × 3000 image with a 1080 × 216
        // footer gives 1080 × 3216. The canvas takes the main image's width, so a wider footer is
        // cut off at the right.
        int bitmapHeight = imgMain.getHeight() + imgBottom.getHeight();

        Bitmap res = Bitmap.createBitmap(imgMain.getWidth(), bitmapHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(res);
        canvas.drawBitmap(imgMain, 0, 0, null);
        canvas.drawBitmap(imgBottom, 0, imgMain.getHeight(), null);

        // Both sources are recycled once drawn, and only res is passed on.
        imgMain.recycle();
        imgBottom.recycle();

        shareParams.setImageData(res);
    }

    /**
     * 上报点击分享
     */
    private void reportClick(SharePlatformItem target) {
        // Any failure while building or sending the event is printed and swallowed, so the share
        // itself goes on.
        JSONObject json = new JSONObject();
        try {
            json.put("scene", String.valueOf(shareContent.scene));
            if (shareContent.data != null) {
                json.put("extraData", shareContent.data.toJsonString());
            }
            ShareUtils.reportShareEvent(target.platformKey, json);

        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public void setCallback(ShareResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Internal method to set the share listener in accordance to share results
     */
    private void setListener(Context context, Platform platform, String target) {
        if (platform == null) {
            return;
        }
        // The unified key goes into the result message, and the raw key names the success event.
        String unifiedKey = ShareUtils.toSupportedPlatform(target);
        platform.setPlatformActionListener(new ShareActionListener(this, context, unifiedKey, target));

    }

    final void notifyResult(Context context, int resultCode, String unifiedKey, String toast) {
        // Without a callback only the toast appears. The message carries the unified platform key,
        // not the toast text.
        if (callback != null) {
            ShareResult result = new ShareResult(resultCode);
            result.message = unifiedKey;
            callback.onShareFinished(result);
        }

        ToastUtils.showToast(context, toast, Toast.LENGTH_SHORT);
    }

    /**
     * 将分享弹窗的图像分享到各个分享平台;
     */
    private void attachScreenshot(Platform.ShareParams shareParams) {
        // With no card there is nothing to capture, and the params keep no image data.
        if (imageContainer == null) {
            return;
        }
        // The bitmap takes the card's current width and height, so the card must already be laid
        // out. White is painted first so that any transparent areas come out white.
        Bitmap bitmap = Bitmap.createBitmap(imageContainer.getWidth(),
                imageContainer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawColor(Color.WHITE);
        imageContainer.draw(c);
        shareParams.setImageData(bitmap);
    }

    /**
     * 设置微信的分享参数
     */
    private void fillWechatParams(ShareParams content, Platform.ShareParams shareParams) {
        shareParams.setTitle(content.title);
        shareParams.setText(content.content);
        shareParams.setUrl(content.titleUrl);
        shareParams.setWxUserName(content.wxUserName);
        shareParams.setWxPath(content.wxPath);
        shareParams.setImageUrl(content.wxImgUrl);
        shareParams.setWxMiniProgramType(NumberFormatUtils.parseIntOrDefault(content.wxMiniProgramType, 0));
    }

    // 显示进度圈
    void showProgress2(boolean show) {
        // Does nothing for activities that are not a BaseActivity or are finishing or destroyed,
        // so results arriving after the screen closed touch no UI.
        if (activity instanceof BaseActivity && !activity.isFinishing() && !activity.isDestroyed()) {
            if (show) {
                ((BaseActivity) activity).showProgress(true, false);
            } else {
                ((BaseActivity) activity).hideProgress();
            }
        }
    }

}
