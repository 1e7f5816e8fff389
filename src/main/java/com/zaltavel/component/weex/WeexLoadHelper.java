/*
 * Pre-downloads Weex bundles into a cache directory. startPreDownload reads a list of keys from
 * the lx_preload static router config and looks up each key's RouterItem. download then parses
 * that item's mWeex JSON and fetches its url into getDir(), named after the key plus .lx. A static
 * latch and a static counter limit how much is fetched across calls.
 */
package com.zaltavel.component.weex;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.zaltavel.component.basebizinterface.approuter.RouterItem;
import com.zaltavel.component.basebizinterface.approuter.SafeRouter;
import com.zaltavel.component.basebizinterface.approuter.StaticItem;
import com.zaltavel.component.baseinterface.errorreport.SafeErrorReport;
import com.zaltavel.component.baseinterface.net.SafeRequest;
import com.zaltavel.component.tools.NetWorkInfo;

import java.io.File;

import org.apache.weex.utils.WXSoInstallMgrSdk;
import org.json.JSONArray;
import org.json.JSONObject;

public class WeexLoadHelper {
    /**
     * Set once a run has started downloading, or once the device is found unable to use Weex;
     * while it is set, startPreDownload returns at once.
     */
    private static volatile boolean isAlreadyLoad;
    private static String sDirPath = "";
    /**
     * The number of keys processed, kept across calls and compared against the per-run limit.
     */
    private static volatile int sCount;

    private static void download(String name, RouterItem routerItem) {
        if (routerItem != null) {
            String code = routerItem.mWeex;
            if (!TextUtils.isEmpty(code)) {
                try {
                    JSONObject object = new JSONObject(code);
                    int enable = object.optInt("enable");
                    // Only an enable value of exactly 1 proceeds; a missing field reads as 0.
                    boolean preload = enable == 1;
                    if (!preload) return;
                    String url = object.optString("url");
                    if (TextUtils.isEmpty(url)) return;
                    // The key becomes the file name, so a key home is saved as home.lx.
                    String newName = name + ".lx";
                    SafeRequest.download(url, getDir(), newName, null);
                } catch (Exception e) {
                    SafeErrorReport.report(90050001, e, 5);
                }

            }
        }
    }

    public static String getDir() {
        // The path is computed once and reused; it ends with a separator so that callers can
        // append a file name.
        if (!TextUtils.isEmpty(sDirPath)) return sDirPath;
        File file = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = WxManager.sContent.getExternalCacheDir();
        }
        // Falls back to the internal cache when external storage is not mounted or its cache
        // directory is missing.
        if (file == null || !file.exists()) {
            file = WxManager.sContent.getCacheDir();
        }
        sDirPath = file.getAbsolutePath() + File.separator + "download" + File.separator + "weex" + File.separator;
        return sDirPath;

    }

    public static synchronized void startPreDownload() {
        if (isAlreadyLoad) return;
        // On an SDK below 16, or on an unsupported CPU, the latch is set so that every later call
        // returns straight away.
        boolean preload = Build.VERSION.SDK_INT >= 16 && WXSoInstallMgrSdk.isCPUSupport();
        if (!preload) {
            isAlreadyLoad = true;
            return;
        }
        StaticItem staticItem = SafeRouter.getStaticItemByKey("lx_preload");
        // A missing or disabled config returns without setting the latch, so a later call checks
        // again.
        if (staticItem == null) return;
        String code = staticItem.mArguments;
        if (TextUtils.isEmpty(code)) return;
        try {
            JSONObject object = new JSONObject(code);
            int enable = object.optInt("enable");
            preload = enable == 1;
            if (!preload) return;
            JSONArray keys = object.optJSONArray("preload_keys");
            if (keys == null || keys.length() == 0) return;
            isAlreadyLoad = true;
            // Off Wi-Fi, at most 5 keys are processed in total; for example, 8 listed keys give 5
            // attempts. The count includes keys whose router item is null or disabled, while empty
            // names are skipped without being counted.
            int maxCount = NetWorkInfo.isWifi(WxManager.sContent) ? Integer.MAX_VALUE : 5;
            for (int i = 0, n = keys.length(); i < n; i++) {
                if (sCount >= maxCount) return;
                String name = keys.optString(i);
                if (TextUtils.isEmpty(name)) continue;
                RouterItem routerItem = SafeRouter.getRouterItemByKey(name);
                download(name, routerItem);
                sCount++;
            }
        } catch (Exception e) {
            SafeErrorReport.report(90050001, e, 5);
        }
    }
}
