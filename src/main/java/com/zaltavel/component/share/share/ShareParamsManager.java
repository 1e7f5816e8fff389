/*
 * Fills a ShareSDK Platform.ShareParams from a ShareBuilder and hands it to the given platform,
 * choosing fields by platform id and share type. The entry point, share, returns early on a null
 * platform, creates params when none are passed, sends the WeChat mini-program id to
 * shareMiniProgram before any type check, and otherwise maps the caller's type to image or web
 * page and dispatches. The image and web-page paths finish with a synchronous plat.share(params).
 * The mini-program path may share later, from an image-load callback.
 */
package com.zaltavel.component.share.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

import com.zaltavel.component.baseinterface.image.IImageLoad;
import com.zaltavel.component.baseinterface.image.SafeImageLoad;
import com.zaltavel.component.baseinterface.log.SafeLog;
import com.zaltavel.component.share.R;
import com.zaltavel.component.share.share.builder.ShareBuilder;
import com.zaltavel.component.tools.Util;

public class ShareParamsManager {
    public static final String SHARE_TAG = "SHARE_TAG";

    /**
     * 设置分享图片参数，链接和路径不为空时分别设置
     */
    private static void setImage(Platform.ShareParams params, String imageUrl, String imagePath) {
        SafeLog.d(SHARE_TAG, "imageUrl:" + imageUrl + " imagePath:" + imagePath);
        // Each source is set only when non-empty, so both URL and path can end up set, and empty
        // values leave params untouched.
        if (!TextUtils.isEmpty(imageUrl)) {
            params.setImageUrl(imageUrl);
        }
        if (!TextUtils.isEmpty(imagePath)) {
            params.setImagePath(imagePath);
        }
    }
    public static void share(Context context, ShareBuilder builder, Platform plat, Platform.ShareParams params
            , int shareType, String platformId) {
        SafeLog.d(SHARE_TAG, "platformId:" + platformId);
        // A null platform ends the call silently: nothing is shared and no callback runs.
        if (plat == null){
            return;
        }

        // Callers may pass null params; a fresh ShareParams is filled in that case.
        if (params == null) {
            params = new Platform.ShareParams();
        }
        // Computed before the mini-program check, but that path never reads it.
        int formatShareType = formatShareType(shareType);
        // The platform id wins over the type: shareType 2 with the mini-program id still takes the
        // mini-program path.
        if(SupportSharePlatform.WECHAT_MINI_PROGRAM.getValue().equals(platformId)) {
            SafeLog.d(SHARE_TAG, "mini share");
            shareMiniProgram(context, builder, plat, params);
            return;
        }
        switch (formatShareType) {
            case Platform.SHARE_IMAGE:
                SafeLog.d(SHARE_TAG, "image share");
                params.setShareType(formatShareType);
                shareImage(context, builder, plat, params, platformId);
                break;
            case Platform.SHARE_WEBPAGE:
                SafeLog.d(SHARE_TAG, "web share");
                params.setShareType(formatShareType);
                shareWebPage(context, builder, plat, params, platformId);
                break;
            default:
                break;

        }
    }

    /**
     * Only 2 maps to an image share; every other value, for example 0 or 1, becomes a web-page
     * share.
     */
    private static int formatShareType(int shareType) {
        switch (shareType) {
            case 2:
                return Platform.SHARE_IMAGE;
            default:
                return Platform.SHARE_WEBPAGE;

        }
    }

    /**
     * Decodes the bundled drawable as image data; with a null context the share still goes ahead,
     * just without image data.
     */
    private static void shareWithDefaultImg(Context context, Platform.ShareParams params, Platform plat) {
        if (context != null) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_ic_default_wx_mini_program);
            params.setImageData(bitmap);
        }
        plat.share(params);
    }

    private static void shareMiniProgram(final Context context, ShareBuilder builder, final Platform plat, final Platform.ShareParams params) {
        // The type is fixed here, whatever the caller asked for.
        params.setShareType(Platform.SHARE_WXMINIPROGRAM);
        // With a null builder nothing is set and plat.share is never called, so nothing is shared.
        if(builder != null) {
            params.setTitle(builder.getTitle());
            params.setText(builder.getContent());
            params.setUrl(builder.getTitleUrl());
            params.setWxUserName(builder.getWxUserName());
            params.setWxPath(builder.getWxPath());
            String wxMiniProgramType = builder.getWxMiniProgramType();
            // 只接受 "0"、"1"、"2"，其余按 0 处理
            int miniProgramType = 0;
            // The whitelist keeps Integer.valueOf from seeing non-numeric input: "2" gives 2,
            // while "3", "" or null give 0.
            if("0".equals(wxMiniProgramType) || "1".equals(wxMiniProgramType)
                    || "2".equals(wxMiniProgramType)){
                miniProgramType = Integer.valueOf(wxMiniProgramType);
            }
            params.setWxMiniProgramType(miniProgramType);

            String imgUrl = builder.getWxImgUrl();
            if(!TextUtils.isEmpty(imgUrl)){
                // The image loads asynchronously, so the share happens inside the callback; a null
                // bitmap falls back to the default image.
                SafeImageLoad.getBitmap(context, imgUrl, new IImageLoad.OnBitmapLoad() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        if(bitmap == null){
                            shareWithDefaultImg(context, params, plat);
                        }else {
                            params.setImageData(bitmap);
                            plat.share(params);
                        }
                    }
                });

            }else {
                // With no image URL, the default image is used and the share happens at once.
                shareWithDefaultImg(context,params, plat);
            }
        }
    }

    /**
     * builder must be non-null. platformId is compared against SupportSharePlatform values.
     */
    private static void shareWebPage(Context context, ShareBuilder builder, Platform platform
            , Platform.ShareParams params, String platformId) {
        String title = builder.getTitle();
        String url = builder.getTitleUrl();
        String content = builder.getContent();
        String imageUrl = builder.getImgUrl();
        String imagePath = builder.getImgFilePath();
        // Each branch compares platformId against a known value; a null or unknown id matches none
        // and falls to the final else.
        if (SupportSharePlatform.SINA_WEIBO.getValue().equals(platformId)) {
            // 把title和url拼在text中
            params.setText(title + content + url);
        } else if (SupportSharePlatform.SHORT_MESSAGE.getValue().equals(platformId)) {
            String text = title + url;
            params.setTitle(title);
            params.setText(text);
        } else if (SupportSharePlatform.Q_ZONE.getValue().equals(platformId)) {
            // An empty URL becomes the literal "分享", which is then used as both the title URL and
            // the site URL.
            url = TextUtils.isEmpty(url) ? "分享" : url;
            params.setTitle(title);
            params.setTitleUrl(url);
            params.setText(content);
            setImage(params, imageUrl, imagePath);
            params.setSite(Util.getAppName(context));
            params.setSiteUrl(url);
        } else if (SupportSharePlatform.WECHAT.getValue().equals(platformId)) {
            // WeChat puts the link in setUrl, not setTitleUrl.
            params.setTitle(title);
            params.setText(content);
            params.setUrl(url);
            setImage(params, imageUrl, imagePath);
        } else if (SupportSharePlatform.WECHAT_MOMENTS.getValue().equals(platformId)) {
            // 微信朋友圈和微信一个路子
            params.setTitle(title);
            params.setText(content);
            params.setUrl(url);
            setImage(params, imageUrl, imagePath);
        } else if (SupportSharePlatform.S_QQ.getValue().equals(platformId)) {
            // QQ gets the same "分享" placeholder as QZone, but no site fields.
            url = TextUtils.isEmpty(url) ? "分享" : url;
            params.setTitle(title);
            params.setTitleUrl(url);
            params.setText(content);
            setImage(params, imageUrl, imagePath);
        } else {
            // For other platforms both URL fields and the site URL carry the same link, with the
            // app name as the site.
            params.setTitle(title);
            params.setText(content);
            params.setTitleUrl(url);
            params.setUrl(url);
            // siteUrl用到了标题url
            params.setSite(Util.getAppName(context));
            params.setSiteUrl(url);
        }
        // One share call follows whichever branch ran.
        platform.share(params);
    }

    private static void shareImage(Context context, ShareBuilder builder, Platform platform
            , Platform.ShareParams params, String platformId) {
        String title = builder.getTitle();
        String url = builder.getTitleUrl();
        String content = builder.getContent();
        // Image shares read the single-image URL, not the one used for web pages.
        String imageUrl = builder.getSingleImgUrl();
        String imagePath = builder.getImgFilePath();
        // Weibo, SMS and QQ receive only the image, with no title or text.
        if (SupportSharePlatform.SINA_WEIBO.getValue().equals(platformId)) {
            setImage(params, imageUrl, imagePath);
        } else if (SupportSharePlatform.SHORT_MESSAGE.getValue().equals(platformId)) {
            setImage(params, imageUrl, imagePath);
        } else if (SupportSharePlatform.Q_ZONE.getValue().equals(platformId)) {
            // Unlike the web-page path, an empty URL is passed through here unchanged.
            params.setTitle(title);
            params.setTitleUrl(url);
            params.setText(content);
            setImage(params, imageUrl, imagePath);
            params.setSite(Util.getAppName(context));
            params.setSiteUrl(url);
        } else if (SupportSharePlatform.WECHAT.getValue().equals(platformId)) {
            params.setTitle(title);
            params.setText(content);
            setImage(params, imageUrl, imagePath);
        } else if (SupportSharePlatform.WECHAT_MOMENTS.getValue().equals(platformId)) {
            // 微信朋友圈和微信一个路子
            params.setTitle(title);
            params.setText(content);
            setImage(params, imageUrl, imagePath);
        } else if (SupportSharePlatform.S_QQ.getValue().equals(platformId)) {
            setImage(params, imageUrl, imagePath);
        } else {
            // Other platforms get the image plus title, text, app name and the link in all three
            // URL fields.
            setImage(params, imageUrl, imagePath);
            params.setTitle(title);
            params.setText(content);
            // siteUrl用到了标题url
            params.setSite(Util.getAppName(context));
            params.setTitleUrl(url);
            params.setUrl(url);
            params.setSiteUrl(url);
        }
        platform.share(params);
    }
}
