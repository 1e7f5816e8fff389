/*
 * Builds the share panel over the activity's content view and sends a platform pick to its action.
 * The constructor builds the background and panel only when preShow is off, so showAtLocation
 * checks preShow again and hands off to SharePicView. In panel mode the background is added first,
 * so taps outside the panel dismiss it. Each pick dismisses the panel, logs the click and then
 * shares, opens the poster screen or copies the link. returnResult clears the listener after its
 * first call, so only one result is delivered.
 */
package com.zaltavel.component.share.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zaltavel.component.baseinterface.share.ShareResultListener;
import com.zaltavel.component.share.R;
import com.zaltavel.component.share.share.builder.ShareBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The share panel: the platforms of the builder's platform list on pages of a grid, two rows of
 * builder-column items each, over a dimmed background on the activity's content view. With
 * preShow set the image-preview overlay (SharePicView) shows instead. A pick hands the builder's
 * content to the platform, opens the poster screen (SHARE_PIC) or copies the link (COPY_LINK);
 * the result reaches the builder's ShareResultListener once.
 */
public class SharePopWindow implements OnShareItemClickListener {

    /**
     * Rows per page; with 4 columns a page holds 8 items.
     */
    private static final int ROWS = 2;

    private final Activity mActivity;
    private final ShareBuilder mBuilder;
    /**
     * Not final because returnResult clears it after the first result.
     */
    private ShareResultListener mResultListener;
    private ViewGroup mRootView;
    private View mBackgroundView;
    /**
     * mBackgroundView and mPanel stay null in preShow mode.
     */
    private View mPanel;

    public SharePopWindow(Activity activity, ShareBuilder builder) {
        mActivity = activity;
        mBuilder = builder;
        mResultListener = builder.getResultListener();
        if (builder.isPreShow()) {
            return;
        }
        mBackgroundView = new View(activity);
        // Clickable, so taps on the dimmed area are taken here and dismiss the panel instead of
        // reaching the views below.
        mBackgroundView.setClickable(true);
        mBackgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mPanel = LayoutInflater.from(activity).inflate(R.layout.share_pop_window, null);
        TextView tip = (TextView) mPanel.findViewById(R.id.share_tv_tip);
        tip.setText(builder.getTip());
        // The tip is hidden when it is null or empty.
        tip.setVisibility(TextUtils.isEmpty(builder.getTip()) ? View.GONE : View.VISIBLE);
        mPanel.findViewById(R.id.share_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initPages();
    }

    private void initPages() {
        // The column count defaults to 4 when the builder's value is 0 or less.
        int column = mBuilder.getColumn() > 0 ? mBuilder.getColumn() : 4;
        List<ShareContentItem> items = new ShareItemFactory().getPlatform(mActivity, mBuilder.getPlatformList());
        int perPage = column * ROWS;
        List<GridLayout> pages = new ArrayList<>();
        // Example: 10 items with 4 columns give 8 per page, so two pages of 8 and 2; no items give
        // no pages and an indicator with 0 dots.
        for (int start = 0; start < items.size(); start += perPage) {
            GridLayout page = new GridLayout(mActivity);
            page.setColumnCount(column);
            ShareContentAdapter adapter = new ShareContentAdapter(mActivity, page, column);
            adapter.setItems(items.subList(start, Math.min(items.size(), start + perPage)));
            adapter.setOnShareClickListener(this);
            pages.add(page);
        }
        ViewPager pager = (ViewPager) mPanel.findViewById(R.id.share_vp_platform);
        final MyPageIndicator indicator = (MyPageIndicator) mPanel.findViewById(R.id.share_page_indicator);
        pager.setAdapter(new MyViewPagerAdapter(mActivity, pages));
        indicator.initIndicatorItems(pages.size());
        // Selects dot 0 so the first page is marked before any swipe.
        indicator.onPageSelected(0);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
    }

    public void setBackgroundViewColor(int colorRes) {
        // Does nothing in preShow mode, where the background does not exist.
        if (mBackgroundView != null) {
            mBackgroundView.setBackgroundColor(mActivity.getResources().getColor(colorRes));
        }
    }

    public void showAtLocation() {
        if (mBuilder.isPreShow()) {
            new SharePicView(mActivity, mResultListener, mBuilder.getSingleImgUrl(), mBuilder.getPageId()).showAtLocation();
            return;
        }
        // Adds views that must have no parent, so call this only while the panel is not shown;
        // after dismiss they can be added again.
        mRootView = ShareUtil.getContentView(mActivity);
        mRootView.addView(mBackgroundView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView.addView(mPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private void dismiss() {
        // mRootView null means the panel is not shown, so a second dismiss does nothing.
        if (mRootView != null) {
            mRootView.removeView(mPanel);
            mRootView.removeView(mBackgroundView);
            mRootView = null;
        }
    }

    @Override
    public void onShareClick(String text, Platform.ShareParams params, Platform platform, String id) {
        // The panel leaves before the share UI, poster screen or toast appears.
        dismiss();
        ShareUtil.uploadClick(mBuilder.getTitleUrl(), mBuilder.getPageId(), id);
        // The constant's value is compared first, so a null id falls through without an exception.
        if (SupportSharePlatform.SHARE_PIC.getValue().equals(id)) {
            SharePictureActivity.startSharePictureActivity(mActivity, mBuilder.getSingleImgUrl(), mBuilder.getPageId(),
                    mBuilder.getRequestCode());
        } else if (SupportSharePlatform.COPY_LINK.getValue().equals(id)) {
            ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(mBuilder.getTitle(), mBuilder.getTitleUrl()));
            // Copying a link reports success at once; a SHARE_PIC pick delivers no result from
            // this class.
            returnResult(ShareResultListener.SHARE_SUCCESS, "链接已复制");
        } else if (platform != null) {
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                    returnResult(ShareResultListener.SHARE_SUCCESS, "分享成功");
                }

                @Override
                public void onError(Platform platform, int action, Throwable t) {
                    ShareUtil.baseErrorMsgUpload(ErrorImplShare.Code.ERROR_CODE_SHARE_FAIL_EXCEPTION, t,
                            ErrorImplShare.Type.SHARE);
                    returnResult(ShareResultListener.SHARE_FAIL, "分享失败");
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    returnResult(ShareResultListener.SHARE_CANCEL, "分享已取消");
                }
            });
            // A single-image builder overrides the builder's share type with 2.
            int shareType = mBuilder.isSingleImageShareType() ? 2 : mBuilder.getShareType();
            ShareParamsManager.share(mActivity, mBuilder, platform, params, shareType, id);
        }
    }

    private void returnResult(int resultCode, String message) {
        if (mResultListener != null) {
            // The listener is cleared so later platform callbacks cannot report again; the toast
            // still shows each time.
            mResultListener.onShareFinished(resultCode);
            mResultListener = null;
        }
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }
}
