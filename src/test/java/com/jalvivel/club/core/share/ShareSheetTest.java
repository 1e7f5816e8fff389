/*
 * Calls ShareManager.shareObject with a JSON share request and a result callback, then drives the
 * dialog it shows, where the platform list "1,2,6" yields two items. The first tap, with no WeChat
 * package installed, only shows a toast. After a package named com.tencent.mm is installed on the
 * shadow package manager, the same item shares and the callback receives exactly one result.
 */
package com.jalvivel.club.core.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvivel.club.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * A page's link share opens the sheet with the WeChat targets of its platform list; a
 * tap without WeChat only tells that it is missing, with WeChat the share goes to the platform and
 * its result reaches the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {

    @Test
    public void linkShareGoesThroughTheSheetToWeChat() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<ShareResult> results = new ArrayList<>();
        // Clears dialogs left by earlier tests so that getLatestDialog returns the sheet opened
        // here.
        ShadowDialog.reset();
        ShareManager.getInstance().shareObject(activity, new JSONObject("{\"scene\":5,\"platform\":\"1,2,6\","
                + "\"title\":\"Deal\",\"content\":\"Half price\",\"titleUrl\":\"https://m.shop.example/deal\"}"), 0,
                new ShareResultCallback() {
                    @Override
                    public void onShareFinished(ShareResult result) {
                        results.add(result);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_item_root);
        // Three platform codes give two items, so not every code in the list becomes an item.
        assertEquals(2, items.getChildCount());

        items.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast's text is read from its view; no result reaches the callback while WeChat is
        // missing.
        assertEquals("未安装微信或版本过低", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(0, results.size());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Only the package's presence changes between the two taps, so that alone lets the share
        // go ahead.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        items.getChildAt(0).performClick();
        // The first round idles without sleeping in case the result is already posted; later
        // rounds wait 20 ms, for up to 100 rounds.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(i == 0 ? 0 : 20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, results.size());
        assertEquals(0, results.get(0).code);
        // The parameters last handed to the WeChat platform show what was actually sent: the
        // request's title as a webpage share.
        Platform.ShareParams sent = ShareSDK.getPlatform(Wechat.NAME).getLastShareParams();
        assertEquals("Deal", sent.getTitle());
        assertEquals(Platform.SHARE_WEBPAGE, sent.getShareType());
    }
}
