/*
 * Launches a mini-program request through WXMiniProgramLauncher on the Robolectric application,
 * where no WeChat package is installed. Every WXLaunchResult the callback receives goes into a
 * list, so a repeated delivery would show.
 */
package com.jalvivel.club.core.pay.wechat;

import static org.junit.Assert.assertEquals;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Opening a WeChat mini program from a page, on a device without WeChat. */
@RunWith(RobolectricTestRunner.class)
public class WXMiniProgramLauncherTest {

    @Test
    public void withoutWeChatTheCallerHearsOnceThatItIsMissing() {
        final List<WXLaunchResult> results = new ArrayList<>();
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "gh_program";

        WXMiniProgramLauncher.launch(RuntimeEnvironment.getApplication(), req, new WXLaunchCallback() {
            @Override
            public void onResult(WXLaunchResult launchResult) {
                results.add(launchResult);
            }
        });

        // The callback has run before launch returns, with no looper idling, and exactly once;
        // code -1 and the fixed message tell the caller that WeChat is missing.
        assertEquals(1, results.size());
        assertEquals(-1, results.get(0).code);
        assertEquals("请先安装微信后再使用", results.get(0).message);
    }
}
