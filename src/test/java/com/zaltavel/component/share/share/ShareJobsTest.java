/*
 * Exercises the share component through the IShare that ARouter provides, initialised so its click
 * reports land in clicks. Each test opens a share UI and walks the view tree to find the first
 * item with the share-content id. It clicks that item, runs the main looper, and reads what the
 * SDK platform last received and which result code came back. The poster screen test instead
 * builds SharePictureActivity from the intent it was started with and checks the result that
 * screen sets.
 */
package com.zaltavel.component.share.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zaltavel.android.arouter.launcher.ARouter;
import com.zaltavel.component.baseinterface.share.IShare;
import com.zaltavel.component.baseinterface.share.PlatformClickListener;
import com.zaltavel.component.baseinterface.share.ReportMsgListener;
import com.zaltavel.component.baseinterface.share.ShareResultListener;
import com.zaltavel.component.share.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** The share panel, the poster screen and the preview overlay. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    /**
     * Result codes from every listener made by resultListener, in arrival order.
     */
    private final List<Integer> results = new ArrayList<>();
    /**
     * Only the value argument of uploadClick is kept.
     */
    private final List<String> clicks = new ArrayList<>();
    private Activity activity;
    private IShare share;

    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
        share = ARouter.getInstance().navigation(IShare.class);
        share.initShareSdk("key", "secret", new ReportMsgListener() {
            @Override
            public void baseErrorMsgUpload(int eventId, Throwable t, int msgType) {
            }

            @Override
            public void uploadClick(String page, String type, String value) {
                clicks.add(value);
            }
        });
        // A fresh activity for each test hosts the panels, which are then searched under its
        // content view.
        activity = Robolectric.setupActivity(Activity.class);
    }

    private ShareResultListener resultListener() {
        return new ShareResultListener() {
            @Override
            public void onShareFinished(int shareResult) {
                results.add(shareResult);
            }
        };
    }

    /**
     * Collects every view with the id in depth-first order, parent before children, and returns
     * the one at index; an index past the matches throws.
     */
    private static View find(View root, int id, int index) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found.get(index);
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    @Test
    public void panelClickSharesTheBuiltContentToThePickedPlatform() throws Exception {
        // platform holds the values of two supported platforms joined together, so the panel
        // offers both; picked shows that the first item maps to the first of them.
        JSONObject json = new JSONObject().put("title", "T").put("content", "C").put("titleUrl", "http://u")
                .put("imgUrl", "http://i").put("platform", SupportSharePlatform.WECHAT.getValue()
                        + SupportSharePlatform.SINA_WEIBO.getValue());
        final List<String> picked = new ArrayList<>();
        share.showShare(activity, json, 5, resultListener(), new PlatformClickListener() {
            @Override
            public void onSharePlatformClick(String platform) {
                picked.add(platform);
            }
        });
        // Runs posted work so the panel is attached before the tree is searched.
        shadowOf(Looper.getMainLooper()).idle();
        View content = activity.findViewById(android.R.id.content);
        find(content, R.id.mRlItemShareContent, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Platform.ShareParams sent = ShareSDK.getPlatform(Wechat.NAME).getLastShareParams();
        assertEquals("T", sent.getTitle());
        assertEquals("C", sent.getText());
        assertEquals("http://u", sent.getUrl());
        assertEquals("http://i", sent.getImageUrl());
        // Title, text, URL and image together are expected to go out as a web page share.
        assertEquals(Platform.SHARE_WEBPAGE, sent.getShareType());
        assertEquals(SupportSharePlatform.WECHAT.getValue(), picked.get(0));
        assertEquals(ShareResultListener.SHARE_SUCCESS, (int) results.get(0));
    }

    @Test
    public void previewOverlaySharesTheImageOnce() throws Exception {
        // With isPreShow set, the image goes through the preview overlay; results must hold
        // exactly one entry, which shows the image was shared once.
        JSONObject json = new JSONObject().put("singleImgUrl", "http://poster").put("isPreShow", 1).put("platform", "1");
        share.showShare(activity, json, 5, resultListener());
        View content = activity.findViewById(android.R.id.content);
        find(content, R.id.mRlItemShareContent, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("http://poster", ShareSDK.getPlatform(Wechat.NAME).getLastShareParams().getImageUrl());
        assertEquals(1, results.size());
        assertEquals(ShareResultListener.SHARE_SUCCESS, (int) results.get(0));
        // The last click report must be WECHAT_PIC with _success appended.
        assertEquals(SharePicView.WECHAT_PIC + "_success", clicks.get(clicks.size() - 1));
    }

    @Test
    public void posterScreenReturnsTheShareResult() {
        // The screen is started for a result, so its intent is read back from the shadow and used
        // to build the activity.
        SharePictureActivity.startSharePictureActivity(activity, "http://poster", "page", 9);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        SharePictureActivity poster = Robolectric.buildActivity(SharePictureActivity.class, started).setup().get();
        // The click target is looked up inside the share-content grid of the poster screen.
        poster.findViewById(R.id.mGlShareContent).findViewById(R.id.mRlItemShareContent).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(poster).getResultCode());
        Intent result = shadowOf(poster).getResultIntent();
        assertNotNull(result);
        // The extra defaults to -1 when absent, so reading 0 proves it was set.
        assertEquals(0, result.getIntExtra(SharePictureActivity.SHARE_PICTURE_KEY, -1));
    }
}
