/*
 * Shows a bottom share sheet: a horizontal strip of platform buttons, one per accepted ShareParams
 * entry, plus an optional product card inflated from a ViewStub. setShareContents fills platforms
 * and shareContents together and rebuilds the strip. animateIn and animateOut slide the strip and,
 * for scene 1, fade the card, using two animators that are created once and reused.
 * shareToPlatform reads shareContent, whose scene decides how Platform.ShareParams is filled: card
 * screenshot, local image with a rendered footer, mini program, image or link. It then registers a
 * result listener, starts the share and dismisses the dialog, and notifyShareResult passes
 * outcomes to the stored callback and shows a toast.
 */
package com.jalvivel.club.core.share;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import cn.sharesdk.framework.Platform;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.ColorUtils;
import com.jalvivel.club.common.tools.CommonUtils;
import com.jalvivel.club.common.tools.DrawableBuilder;
import com.jalvivel.club.common.tools.EmptyUtils;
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
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public final class ShareListSender extends BaseDialog {
    /**
     * Entry that shareToPlatform, bindProductCard and reportPlatformClick read. Its scene picks
     * the product card visibility, the share payload and the reported event data.
     */
    ShareParams shareContent;
    /**
     * Accepted entries from setShareContents, kept index for index with platforms. Its first entry
     * decides whether the card fades during animateIn and animateOut.
     */
    List<ShareParams> shareContents;
    private ShareResultCallback shareCallback;
    /**
     * Strip moved by slideAnimator. Its layout height sets how far below its resting place the
     * slide starts.
     */
    HorizontalScrollView platformScroll;
    /**
     * Null until bindProductCard inflates the stub. After that it is the faded card and the source
     * of the scene 1 screenshot.
     */
    ViewGroup productView;
    private LinearLayout itemContainer;
    /**
     * Created by initAnimators on first use and then reused. Each run replaces its listeners
     * rather than adding to them.
     */
    private ObjectAnimator slideAnimator;
    private ObjectAnimator fadeAnimator;
    /**
     * One item per accepted entry. An item's position equals its entry's position in shareContents
     * and its view tag.
     */
    private ArrayList<SharePlatformItem> platforms = new ArrayList<>(5);

    /**
     * Registering the show listener here means every showing of the dialog passes through it.
     */
    public ShareListSender(Activity activity) {
        super(activity);
        addOnShowListener(new ShareSheetShowListener(this));
    }

    /**
     * Used by animateIn and animateOut so that a show or hide request during a running slide or
     * fade is ignored instead of restarting it.
     */
    private boolean isAnimating() {
        if (this.slideAnimator != null && this.slideAnimator.isRunning()) {
            return true;
        }
        return this.fadeAnimator != null && this.fadeAnimator.isRunning();
    }

    /**
     * The first entry of shareContents, when there is one, decides whether the product card
     * fades in. Listeners are cleared before each run so handlers from earlier runs do not stack
     * up.
     */
    void animateIn() {
        // A request made while an animation runs is dropped, not queued.
        if (isAnimating()) {
            return;
        }
        // Needs platformScroll's layout params, so createContentView must already have run.
        initAnimators();
        this.slideAnimator.removeAllListeners();
        this.slideAnimator.addListener(new ShareSheetShowAnimatorListener(this));
        this.slideAnimator.start();
        ShareParams shareWrapper = this.shareContents.isEmpty() ? null : this.shareContents.get(0);
        // Only scene 1 fades the card in. The target is set again because the animator may have
        // been created while productView was still null.
        if (EmptyUtils.isNotEmpty(shareWrapper) && shareWrapper.scene == 1) {
            this.fadeAnimator.setTarget(this.productView);
            this.fadeAnimator.removeAllListeners();
            this.fadeAnimator.addListener(new ShareSheetFadeInListener(this));
            this.fadeAnimator.start();
        }
        // When the mini program is the only platform, the share starts at once with no tap. The
        // strip's slide-in is already under way.
        if (this.platforms.size() == 1 && SupportSharePlatform.WECHAT_MINI_PROGRAM.getValue().equals(this.platforms.get(0).platformKey)) {
            shareToPlatform(this.platforms.get(0));
        }
    }

    /**
     * Plays both animators backwards: the strip moves from 0 back to its offset and the card's
     * alpha goes from 1 to 0. onBackPressed calls this. A back press during a running animation is
     * consumed and does nothing.
     */
    void animateOut() {
        if (isAnimating()) {
            return;
        }
        initAnimators();
        this.slideAnimator.removeAllListeners();
        this.slideAnimator.addListener(new ShareSheetSlideOutListener(this));
        this.slideAnimator.reverse();
        ShareParams shareContent = this.shareContents.isEmpty() ? null : this.shareContents.get(0);
        if (EmptyUtils.isNotEmpty(shareContent) && shareContent.scene == 1) {
            this.fadeAnimator.setTarget(this.productView);
            this.fadeAnimator.removeAllListeners();
            this.fadeAnimator.addListener(new ShareSheetFadeOutListener(this));
            this.fadeAnimator.reverse();
        }
    }

    /**
     * Each animator is built once. The strip offset is therefore fixed from platformScroll's
     * height at the first call.
     */
    private void initAnimators() {
        if (this.slideAnimator == null) {
            // Starts below the resting place by the layout height plus 10dp. For example, a height
            // of 300px at density 3 gives 300 + 30 = 330px, ending at 0 after 300ms.
            this.slideAnimator = ObjectAnimator.ofFloat(this.platformScroll, View.TRANSLATION_Y, this.platformScroll.getLayoutParams().height + ((int) ScreenUtil.dip2px(this.activity, 10.0f)), 0.0f);
            this.slideAnimator.setInterpolator(new LinearInterpolator());
            this.slideAnimator.setDuration(300L);
        }
        if (this.fadeAnimator == null) {
            // productView may still be null here. For that reason animateIn and animateOut set the
            // target before each run.
            this.fadeAnimator = ObjectAnimator.ofFloat(this.productView, View.ALPHA, 0.0f, 1.0f);
            this.fadeAnimator.setInterpolator(new LinearInterpolator());
            this.fadeAnimator.setDuration(300L);
        }
    }

    /**
     * Builds the footer that attachShareImage places under a shared picture. The view is never
     * attached, so it is measured and laid out by hand before it is captured.
     */
    private Bitmap renderFooterBitmap() {
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.layout_share_bottom, null);
        ((TextView) inflate.findViewById(R.id.tv_share_desc)).setText(String.valueOf(ShareParams.newDetailConfig().shareDesc));
        inflate.setBackgroundResource(R.color.white);
        // 1073741824 is MeasureSpec.EXACTLY (1 << 30). The footer is the window width by 72dp, for
        // example 216px tall at density 3.
        inflate.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtil.getWindowWidth(this.activity), 1073741824), View.MeasureSpec.makeMeasureSpec((int) ScreenUtil.dip2px(this.activity, 72.0f), 1073741824));
        // Without this layout pass the detached view has no size and would capture as empty.
        inflate.layout(0, 0, inflate.getMeasuredWidth(), inflate.getMeasuredHeight());
        return CommonUtils.captureView(inflate);
    }

    /**
     * Rebuilds the strip from platforms. It resets the scroll position so the first item is in
     * view.
     */
    private void refreshPlatformItems() {
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        this.platformScroll.setScrollX(0);
        this.itemContainer.removeAllViews();
        int size = this.platforms.size();
        for (int i = 0; i < size; i++) {
            SharePlatformItem item = this.platforms.get(i);
            View view = inflater.inflate(R.layout.item_share, this.itemContainer, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_share_logo);
            ((TextView) view.findViewById(R.id.tv_share_name)).setText(item.label);
            imageView.setImageResource(item.iconRes);
            // The tag is the index that links this view to the same position in platforms and
            // shareContents.
            view.setTag(Integer.valueOf(i));
            view.setOnClickListener(new ShareSheetItemClickListener(this, item));
            // -2 is WRAP_CONTENT for both width and height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            if (i != 0) {
                // Each item after the first sits 74dp from the one before it.
                layoutParams.leftMargin = (int) ScreenUtil.dip2px(this.activity, 74.0f);
            }
            this.itemContainer.addView(view, layoutParams);
        }
        if (this.productView != null) {
            // 8 is GONE. The card is hidden whenever the strip is rebuilt.
            this.productView.setVisibility(8);
        }
    }

    /**
     * Fills the card with the current user's avatar and nickname and with the image from
     * shareContent.data. getUserInfo must not return null, because its fields are read directly.
     */
    void bindProductCard() {
        float dip2px = ScreenUtil.dip2px(this.activity, 9.0f);
        if (this.productView == null) {
            // The stub can only be inflated once, so the inflated view is kept and reused on later
            // calls.
            this.productView = (ViewGroup) ((ViewStub) this.contentView.findViewById(R.id.stub_share_product_detail)).inflate();
            DrawableBuilder create = DrawableBuilder.create();
            create.setRadius(dip2px);
            create.setColor(ColorUtils.getColorRes(R.color.white));
            this.productView.setBackground(create.build());
        }
        // 4 is INVISIBLE. The card keeps its laid-out size for the screenshot and the fade, but is
        // not drawn. For any other scene the visibility is left as it was.
        if (this.shareContent.scene == 1 || this.shareContent.scene == 3) {
            this.productView.setVisibility(4);
        }
        RoundImageView roundImageView = (RoundImageView) this.productView.findViewById(R.id.iv_avatar);
        TextView textView = (TextView) this.productView.findViewById(R.id.tv_share_nick);
        RoundImageView roundImageView2 = (RoundImageView) this.productView.findViewById(R.id.iv_share_product);
        ImageView imageView = (ImageView) this.productView.findViewById(R.id.iv_loading_logo);
        // 0 is VISIBLE. The loading logo shows before the product image is requested.
        imageView.setVisibility(0);
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        ImageUtils.loadWithPlaceholder(userInfo.userIconUrl, roundImageView, R.drawable.icon_default_user_icon, R.drawable.icon_default_user_icon);
        // The nickname and the configured title are joined with no separator.
        textView.setText(String.format("%s%s", String.valueOf(userInfo.userName), String.valueOf(ShareParams.newDetailConfig().shareTitle)));
        DrawableBuilder create2 = DrawableBuilder.create();
        create2.setColor(ColorUtils.getColorRes(R.color.gray_1));
        // A flat gray placeholder stays in place until the image listener gets a result, or for
        // good when data is null.
        roundImageView2.setImageDrawable(create2.build());
        ShareParams.ShareData shareData = this.shareContent.data;
        if (shareData != null) {
            ImageUtils.loadImageWithListener(shareData.imgUrl, roundImageView2, new ShareSheetImageLoadListener(this, imageView, roundImageView2));
        }
    }

    /**
     * The two views found here are what setShareContents and the animators need, so this must run
     * before either.
     */
    @Override // com.jalvivel.club.ui.base.BaseDialog
    protected View createContentView() {
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.dialog_share, null);
        this.platformScroll = (HorizontalScrollView) inflate.findViewById(R.id.hsv_bottom);
        this.itemContainer = (LinearLayout) inflate.findViewById(R.id.ll_share_item_root);
        float dip2px = ScreenUtil.dip2px(this.activity, 8.0f);
        DrawableBuilder create = DrawableBuilder.create();
        create.setColor(ColorUtils.getColorRes(R.color.white));
        // Only the top two corners are rounded, 8dp each.
        create.setRadii(dip2px, dip2px, 0.0f, 0.0f);
        this.platformScroll.setBackground(create.build());
        // A click handler goes on the whole root view. Platform items get their own handlers in
        // refreshPlatformItems.
        inflate.setOnClickListener(new ShareSheetDismissListener(this));
        return inflate;
    }

    /**
     * Returns true to consume the back press and closes through the slide-out animation instead.
     */
    @Override // com.jalvivel.club.ui.base.BaseDialog
    protected boolean onBackPressed() {
        animateOut();
        return true;
    }

    /**
     * Platforms follow the list order. Entries with an empty or unknown platform add no item and
     * are dropped, so that shareContents and platforms stay index for index. A null list is not
     * accepted.
     */
    public void setShareContents(List<ShareParams> list) {
        // A new list on each call, so earlier entries are replaced, not kept. For example, entries
        // with a WeChat key, an empty key and an unknown key leave one item and one entry.
        this.shareContents = new ArrayList<>();
        this.platforms.clear();
        for (ShareParams shareWrapper : list) {
            if (EmptyUtils.isNotEmpty(shareWrapper.platform)) {
                // Platforms are resolved one entry at a time so each resulting item can be paired
                // with the entry that produced it.
                ArrayList<SharePlatformItem> buildPlatformItems = ShareUtils.buildPlatformItems(this.activity,
                        Collections.singletonList(shareWrapper.platform));
                if (!buildPlatformItems.isEmpty()) {
                    this.platforms.addAll(buildPlatformItems);
                    this.shareContents.add(shareWrapper);
                }
            }
        }
        // Needs itemContainer and platformScroll from createContentView.
        refreshPlatformItems();
    }

    /**
     * Runs a share for one platform item. Both an item tap and the single mini program case in
     * animateIn come here.
     */
    void shareToPlatform(SharePlatformItem item) {
        // The report is sent before the install and platform checks, so it is recorded even when
        // the share never starts.
        reportPlatformClick(item);
        if (!ShareUtils.checkAppInstalled(this.activity, item.platformKey)) {
            return;
        }
        Platform platform = item.platform;
        // Only keys for WeChat, mini program and Moments give SharePlatformItem a Platform. Any
        // other key stops here, with no progress shown.
        if (platform == null) {
            return;
        }
        setLoading(true);
        if (this.activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) this.activity;
            // Hide the progress indicator once the share target app takes over
            baseActivity.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override // androidx.lifecycle.LifecycleEventObserver
                public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_PAUSE) {
                        // The observer removes itself first, so only the first pause after this
                        // share hides the progress.
                        baseActivity.getLifecycle().removeObserver(this);
                        baseActivity.hideProgress();
                    }
                }
            });
        }
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // Set from the entry first. The scene 3 Moments branch overrides it with type 2.
        shareParams.setShareType(this.shareContent.shareType);
        // Any scene other than 1 to 5 leaves only the share type set.
        switch (this.shareContent.scene) {
            case 1:
                attachScreenshot(shareParams);
                break;
            case 2:
                attachShareImage(this.shareContent, shareParams);
                break;
            case 3:
                // In scene 3, WeChat and mini program get mini program fields. Moments gets type 2
                // with a card screenshot. Any other key gets nothing beyond the share type.
                if (!SupportSharePlatform.WECHAT.getValue().equals(item.platformKey) && !SupportSharePlatform.WECHAT_MINI_PROGRAM.getValue().equals(item.platformKey)) {
                    if (SupportSharePlatform.WECHAT_MOMENTS.getValue().equals(item.platformKey)) {
                        shareParams.setShareType(2);
                        attachScreenshot(shareParams);
                        break;
                    }
                } else {
                    fillMiniProgramParams(this.shareContent, shareParams);
                    break;
                }
                break;
            case 4:
                fillImageParams(this.shareContent, shareParams);
                break;
            case 5:
                fillLinkParams(this.shareContent, shareParams);
                break;
        }
        // The listener is attached before share() so it is in place for the result.
        setActionListener(this.activity, platform, item.platformKey);
        platform.share(shareParams);
        // Closes the dialog directly, without animateOut, as soon as the share starts.
        dismiss();
    }

    /**
     * Sends the scene as a string, plus the data as JSON when present. Any exception is printed
     * and swallowed, so a failed report never blocks the share.
     */
    private void reportPlatformClick(SharePlatformItem item) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("scene", String.valueOf(this.shareContent.scene));
            if (this.shareContent.data != null) {
                jSONObject.put("extraData", this.shareContent.data.toJsonString());
            }
            ShareUtils.reportShareEvent(item.platformKey, jSONObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats shareSubtitle as a local file path. If it is empty or the file cannot be decoded, no
     * image is set.
     */
    private void attachShareImage(ShareParams shareWrapper, Platform.ShareParams shareParams) {
        Bitmap bitmap;
        if (!TextUtils.isEmpty(shareWrapper.shareSubtitle) && (bitmap = BitmapFactory.decodeFile(shareWrapper.shareSubtitle)) != null) {
            Bitmap renderFooterBitmap = renderFooterBitmap();
            // The combined bitmap is as wide as the picture and as tall as both parts. For
            // example, 1080x1920 plus a 216px footer gives 1080x2136.
            Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + renderFooterBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            canvas.drawBitmap(renderFooterBitmap, 0.0f, bitmap.getHeight(), null);
            // Both source bitmaps are recycled once drawn and must not be used again. Only
            // createBitmap goes to the share.
            bitmap.recycle();
            renderFooterBitmap.recycle();
            shareParams.setImageData(createBitmap);
        }
    }

    /**
     * Copies the card at its current size. The card must have been laid out with a non-zero size,
     * because Bitmap.createBitmap rejects zero dimensions.
     */
    private void attachScreenshot(Platform.ShareParams shareParams) {
        if (this.productView != null) {
            Bitmap createBitmap = Bitmap.createBitmap(this.productView.getWidth(), this.productView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            // -1 is opaque white. Parts the card leaves transparent, such as its rounded corners,
            // come out white.
            canvas.drawColor(-1);
            this.productView.draw(canvas);
            shareParams.setImageData(createBitmap);
        }
    }

    private void fillMiniProgramParams(ShareParams shareWrapper, Platform.ShareParams shareParams) {
        shareParams.setTitle(shareWrapper.title);
        shareParams.setText(shareWrapper.content);
        shareParams.setUrl(shareWrapper.titleUrl);
        shareParams.setWxUserName(shareWrapper.wxUserName);
        shareParams.setWxPath(shareWrapper.wxPath);
        shareParams.setImageUrl(shareWrapper.wxImgUrl);
        // 0 is the fallback passed for wxMiniProgramType.
        shareParams.setWxMiniProgramType(NumberFormatUtils.parseIntOrDefault(shareWrapper.wxMiniProgramType, 0));
    }

    /**
     * Link shares set a URL. Unlike fillImageParams, they otherwise use the same optional remote
     * image and local path from shareSubtitle.
     */
    private static void fillLinkParams(ShareParams shareWrapper, Platform.ShareParams shareParams) {
        shareParams.setTitle(shareWrapper.title);
        shareParams.setText(shareWrapper.content);
        shareParams.setUrl(shareWrapper.titleUrl);
        if (!TextUtils.isEmpty(shareWrapper.imgUrl)) {
            shareParams.setImageUrl(shareWrapper.imgUrl);
        }
        if (!TextUtils.isEmpty(shareWrapper.shareSubtitle)) {
            shareParams.setImagePath(shareWrapper.shareSubtitle);
        }
    }

    /**
     * Gives title, text and optional images but no URL. Empty fields are skipped so earlier values
     * in shareParams are not overwritten.
     */
    private static void fillImageParams(ShareParams shareWrapper, Platform.ShareParams shareParams) {
        shareParams.setTitle(shareWrapper.title);
        shareParams.setText(shareWrapper.content);
        if (!TextUtils.isEmpty(shareWrapper.imgUrl)) {
            shareParams.setImageUrl(shareWrapper.imgUrl);
        }
        if (!TextUtils.isEmpty(shareWrapper.shareSubtitle)) {
            shareParams.setImagePath(shareWrapper.shareSubtitle);
        }
    }

    public void setShareCallback(ShareResultCallback shareResultCallback) {
        this.shareCallback = shareResultCallback;
    }

    /**
     * Does nothing unless the host is a BaseActivity that is neither finishing nor destroyed, so a
     * closing screen is never asked to show or hide progress.
     */
    void setLoading(boolean show) {
        if ((this.activity instanceof BaseActivity) && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
            if (show) {
                ((BaseActivity) this.activity).showProgress(true, false);
            } else {
                ((BaseActivity) this.activity).hideProgress();
            }
        }
    }

    /**
     * The listener gets both the raw key and the supported-platform string that ShareUtils maps it
     * to.
     */
    private void setActionListener(final Context context, Platform platform, String platformKey) {
        if (platform != null) {
            final String sharePlatform = ShareUtils.toSupportedPlatform(platformKey);
            platform.setPlatformActionListener(new ShareListActionListener(this, context, sharePlatform, platformKey));
        }
    }

    /**
     * The callback, when set, receives the result code with the platform string in message. The
     * toast is shown whether or not a callback exists.
     */
    void notifyShareResult(Context context, int resultCode, String sharePlatform, String toastText) {
        if (this.shareCallback != null) {
            ShareResult result = new ShareResult(resultCode);
            result.message = sharePlatform;
            this.shareCallback.onShareFinished(result);
        }
        ToastUtils.showToast(context, toastText, 0);
    }
}
