/*
 * IShare implementation that turns a JSON share request into a ShareBuilder and hands it to
 * SharePlatform. SDK setup and local sharing are forwarded directly. clear drops the platform
 * click listener held by PlatformClickManager.
 */
package com.zaltavel.component.share.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zaltavel.component.baseinterface.share.IShare;
import com.zaltavel.component.baseinterface.share.PlatformClickListener;
import com.zaltavel.component.baseinterface.share.ReportMsgListener;
import com.zaltavel.component.baseinterface.share.ShareResultListener;
import com.zaltavel.component.share.share.builder.ShareBuilder;
import com.zaltavel.component.share.share.manager.PlatformClickManager;

import org.json.JSONObject;

public class ShareImpl implements IShare {

    /**
     * Does nothing. SDK setup happens in initShareSdk.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void initShareSdk(String appKey, String purChaseCode, ReportMsgListener listener) {
        SharePlatform.init(appKey,purChaseCode,listener);
    }

    @Override
    public void showShare(Activity activity, JSONObject shareParam, int requestCode, ShareResultListener callback) {
        // Delegates with no platform click listener.
        showShare( activity,  shareParam,  requestCode,  callback,null) ;
    }

    @Override
    public void showShare(Activity activity, JSONObject shareParam, int requestCode, ShareResultListener callback,PlatformClickListener platformClickListener) {
        // Returns silently, without calling the callback, when the activity or the request is
        // null.
        if (activity == null || shareParam == null) {
            return;
        }

        String title = shareParam.optString("title");
        String titleUrl = shareParam.optString("titleUrl");
        String content = shareParam.optString("content");
        String imgUrl = shareParam.optString("imgUrl");

        // Falls back to the lowercase "imgurl" key when "imgUrl" is absent or empty. optString
        // gives "" for missing keys.
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = shareParam.optString("imgurl");
        }

        String platform = shareParam.optString("platform");
        String singleImgUrl = shareParam.optString("singleImgUrl");
        String pageId = shareParam.optString("pageId");
        // Only an exact value of 1 turns on these flags. A missing key reads as 0.
        boolean isPreShow = shareParam.optInt("isPreShow") == 1;
        String tip = shareParam.optString("tip");
        boolean isSingleImageShareType = shareParam.optInt("imageShareType") == 1;//为1时为纯图分享
        int shareType = shareParam.optInt("shareType");
        String wxUserName = shareParam.optString("wxUserName");
        String wxPath = shareParam.optString("wxPath");
        String wxImgUrl = shareParam.optString("wxImgUrl");
        String wxMiniProgramType = shareParam.optString("wxMiniProgramType");

        ShareBuilder builder = new ShareBuilder();
        // The column count is fixed at 4 here regardless of the request. Missing string fields
        // arrive as empty strings.
        builder.setTitle(title)
                .setTitleUrl(titleUrl)
                .setContent(content)
                .setImgUrl(imgUrl)
                .setPlatformList(platform)
                .setSingleImgUrl(singleImgUrl)
                .setPageId(pageId)
                .setColumn(4)
                .setTip(tip)
                .setPreShow(isPreShow)
                .setSingleImageShareType(isSingleImageShareType)
                .setShareType(shareType)
                .setRequestCode(requestCode)
                .setWxImgUrl(wxImgUrl)
                .setWxUserName(wxUserName)
                .setWxPath(wxPath)
                .setWxMiniProgramType(wxMiniProgramType)
                .setResultListener(callback);

        // The click listener may be null when the four-argument overload was used.
        SharePlatform.showShare(activity,builder,platformClickListener);
    }

    @Override
    public void showLocalShare(Activity activity, String title, String content, String imgUrl) {
        SharePlatform.showLocalShare(activity,title,content,imgUrl);
    }

    @Override
    public void clear() {
        // Clears the listener shared through the PlatformClickManager singleton, so it is not kept
        // after the share UI is done.
        PlatformClickManager.getInstance().setPlatformListener(null);
    }
}
