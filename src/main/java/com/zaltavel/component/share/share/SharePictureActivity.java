/*
 * Shows a poster image, given by URL in the launching intent, above a five-column grid of share
 * targets, and shares that image to the one the user taps. startSharePictureActivity launches it
 * for a result, passing the URL and a page id as extras. onCreate binds the views and calls init,
 * which fills the grid through ShareContentAdapter, reads the extras into mImageUrl and mPageId,
 * and loads the image. A tap reaches onShareClick, which reports the click and calls
 * singleImgShare; that method attaches a listener and starts the share. Every listener callback
 * ends in returnResultCode, which posts the outcome and finishes the activity.
 */
package com.zaltavel.component.share.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ImageView;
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
import com.zaltavel.component.share.R;
import com.zaltavel.component.tools.Util;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * Description: 分享海报格式页面
 */
public class SharePictureActivity extends Activity implements OnShareItemClickListener {
    /**
     * Type codes handed to each ShareContentItem in setPlatform; the code that reaches
     * onShareClick is sent as the event id by uploadClick.
     */
    private static final String WECHAT_PIC = "c1";
    private static final String WECHAT_MOMENTS_PIC = "c2";
    private static final String SINA_WEIBO_PIC = "c3";
    private static final String QQ_PIC = "c4";
    private static final String Q_ZONE_PIC = "c5";
    /**
     * Values stored under SHARE_PICTURE_KEY in the result intent by returnResultCode.
     */
    private static final int SHARE_SUCCESS = 0;
    private static final int SHARE_FAIL = 1;
    private static final int SHARE_CANCEL = 2;
    /**
     * SHARE_PICTURE_KEY names the result extra; SHARE_PICTURE_URL and SHARE_PAGE_ID are input
     * extras written by startSharePictureActivity and read back in init.
     */
    public static final String SHARE_PICTURE_KEY = "SHARE_PICTURE_KEY";
    public static final String SHARE_PICTURE_URL = "SHARE_PICTURE_URL";
    public static final String SHARE_PAGE_ID = "SHARE_PAGE_ID";
    private String mImageUrl;
    private String mPageId;

    GridLayout mGlShareContent;
    ImageView mIvSharePic;

    private void init() {
        // Five columns match the span given to the adapter and the five items from setPlatform,
        // one item per column.
        mGlShareContent.setColumnCount(5);
        // A Throwable while building the grid is reported and swallowed, so the screen still opens
        // and the image still loads, only without share buttons.
        try {
            ArrayList<ShareContentItem> items = setPlatform();
            if (!Util.isEmpty(items)) {
                ShareContentAdapter adapter = new ShareContentAdapter(this, mGlShareContent, 5);
                adapter.setItems(items);
                adapter.setOnShareClickListener(this);
            }
        } catch (Throwable e) {
            ShareUtil.baseErrorMsgUpload(90160000, e, 16);
        }

        // Missing extras come back as "", so an absent URL skips the image load and leaves
        // mImageUrl empty for later shares.
        mImageUrl = getStringByKey(SHARE_PICTURE_URL);
        mPageId = getStringByKey(SHARE_PAGE_ID);
        if (TextUtils.isEmpty(mImageUrl)) {
            return;
        }
        SafeImageLoad.load(mImageUrl, mIvSharePic);
    }

    /**
     * The result code is always RESULT_OK, so callers must read the SHARE_PICTURE_KEY extra
     * (SHARE_SUCCESS, SHARE_FAIL or SHARE_CANCEL). The close button finishes without this, leaving
     * RESULT_CANCELED and no extra.
     */
    private void returnResultCode(int code, String message) {
        Toast.makeText(SharePictureActivity.this, message, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.putExtra(SHARE_PICTURE_KEY, code);
        setResult(RESULT_OK, intent);
        finish();
    }

    private ArrayList<ShareContentItem> setPlatform() {
        ArrayList<ShareContentItem> shareItems = new ArrayList<>();
        // The order of these adds sets the grid order. Each item gets its own empty ShareParams,
        // which singleImgShare fills in on click.
        shareItems.add(new ShareContentItem(ShareSDK.getPlatform(Wechat.NAME),
                new Platform.ShareParams(),
                R.drawable.share_ssdk_oks_classic_wechat,
                getResources().getString(R.string.ssdk_wechat), WECHAT_PIC));
        shareItems.add( new ShareContentItem(ShareSDK.getPlatform(WechatMoments.NAME),
                new Platform.ShareParams(),
                R.drawable.share_ssdk_oks_classic_wechatmoments,
                getResources().getString(R.string.ssdk_wechatmoments), WECHAT_MOMENTS_PIC));
        shareItems.add(new ShareContentItem(ShareSDK.getPlatform(QQ.NAME),
                new Platform.ShareParams(),
                R.drawable.share_ssdk_oks_classic_qq,
                getResources().getString(R.string.ssdk_qq), QQ_PIC));
        shareItems.add(new ShareContentItem(ShareSDK.getPlatform(QZone.NAME),
                new Platform.ShareParams(),
                R.drawable.share_ssdk_oks_classic_qzone,
                getResources().getString(R.string.ssdk_qzone), Q_ZONE_PIC));
        shareItems.add(new ShareContentItem(ShareSDK.getPlatform(SinaWeibo.NAME),
                new Platform.ShareParams(),
                R.drawable.share_ssdk_oks_classic_sinaweibo,
                getResources().getString(R.string.ssdk_sinaweibo), SINA_WEIBO_PIC));
        return shareItems;
    }

    /**
     * Called before every share, so the listener set here replaces any earlier one on the same
     * platform object.
     */
    private void setPlatformListener(Platform platform, final String shareTypeCode) {
        if (platform == null) {
            return;
        }
        platform.setPlatformActionListener(new PlatformActionListener() {

            public void onCancel(Platform platform, int action) {
                returnResultCode(SHARE_CANCEL, "分享已取消");
            }

            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> result) {
                returnResultCode(SHARE_SUCCESS, "分享成功");
            }

            // The error is reported before the result is posted, because returnResultCode finishes
            // the activity.
            public void onError(Platform platform, int action, Throwable t) {
                ShareUtil.baseErrorMsgUpload(90160000, t, 16);
                returnResultCode(SHARE_FAIL, "分享失败");
            }
        });
    }

    private void singleImgShare(Context context, Platform.ShareParams shareParams, Platform platform, String shareTypeCode) {
        if (shareParams == null || platform == null) {
            return;
        }
        // Sets an image-only share, with the app name as the site.
        shareParams.setShareType(Platform.SHARE_IMAGE);
        shareParams.setSite(Util.getAppName(context));
        // With an empty URL only a toast is shown; the listener is still attached and the share
        // still runs below.
        if (!TextUtils.isEmpty(mImageUrl)) {
            shareParams.setImageUrl(mImageUrl);
        } else {
            Toast.makeText(context, "图片链接不能为空", Toast.LENGTH_SHORT).show();
        }
        // The listener must be in place before share() so that the callbacks reach this activity
        // and close it.
        setPlatformListener(platform, shareTypeCode);
        platform.share(shareParams);
    }

    /**
     * 分享开始入口
     *
     * @param context
     * @param shareImgUrl
     * @param pageId
     * @param requestCode
     */
    public static void startSharePictureActivity(Activity context, String shareImgUrl, String pageId, int requestCode) {
        Intent intent = new Intent(context, SharePictureActivity.class);
        intent.putExtra(SHARE_PICTURE_URL, shareImgUrl);
        intent.putExtra(SHARE_PAGE_ID, pageId);

        // The caller gets the outcome in onActivityResult under requestCode.
        // overridePendingTransition has to follow startActivityForResult for the fade animations
        // to apply.
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.share_fade_in_center, R.anim.share_fade_out_center);
    }

    private void uploadClick(String eventId) {
        ShareUtil.uploadClick(mImageUrl, mPageId, eventId);
    }

    protected String getStringByKey(String key) {
        return getStringByKey(key, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are set before setContentView, so the layout is laid out fullscreen
        // from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.share_activity_share_picture);

        mIvSharePic = (ImageView) findViewById(R.id.mIvSharePic);
        findViewById(R.id.mIvClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The grid has to be bound before init, because init uses mGlShareContent right away.
        mGlShareContent = (GridLayout) findViewById(R.id.mGlShareContent);
        init();
    }

    @Override
    public void onShareClick(String shareChannel, Platform.ShareParams shareParams, cn.sharesdk.framework.Platform platform, String shareTypeCode) {
        // The click is reported first, with the item's type code and the current mImageUrl and
        // mPageId.
        uploadClick(shareTypeCode);
        singleImgShare(this, shareParams, platform, shareTypeCode);
    }

    protected String getStringByKey(String key, String defaultValue) {
        // getExtras() is null when the intent carries no extras; in that case defaultValue is
        // returned.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            return bundle.getString(key, defaultValue);
        } else {
            return defaultValue;
        }
    }
}
