/*
 * Answers Flutter method-channel calls for a host BaseActivity: cache size and cleanup, version,
 * status bar height, user info, logout, cookies and system parameters, tab titles, page routing
 * and update checks. Most methods reply on result at once with a JSON string, or "" if anything
 * throws. clearCache, requestSceneData and checkUpdate instead hand result to a callback object
 * that replies later. jsController is built from the same activity and runs native events such as
 * QR capture and URL opening, so the host must forward its activity and permission results here.
 */
package com.jalvivel.club.flutter;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.jalvivel.club.feature.debug.DebugHelper;
import com.jalvivel.club.common.base.AppPreferences;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.AppUtils;
import com.jalvivel.club.common.tools.DirCleanThread;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.jalvivel.club.common.tools.GsonUtil;
import com.jalvivel.club.core.account.AccountManager;
import com.jalvivel.club.core.account.UserInfo;
import com.jalvivel.club.core.update.UpdateManager;
import com.jalvivel.club.account.AccountLogoutRequest;
import com.jalvivel.club.clipboard.LekaRequest;
import com.jalvivel.club.ui.base.BaseActivity;
import com.jalvivel.club.web.base.FQLWebViewManager;
import com.jalvivel.club.web.calback.CaptureQREvent;
import com.jalvivel.club.web.calback.OpenUrlEvent;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.basebizinterface.approuter.RouterItem;
import com.zaltavel.component.basebizinterface.approuter.SafeRouter;
import com.zaltavel.component.basebizinterface.approuter.SidebarItem;
import com.zaltavel.component.baseinterface.net.BaseResultData;
import com.zaltavel.component.netok.BaseEntity;
import com.zaltavel.component.netok.HttpManager;
import com.zaltavel.component.netok.bean.PostSystem;
import com.zaltavel.component.weex.WeexLxCache;
import com.tencent.mars.xlog.Log;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class FlutterEventModule {
    private BaseActivity activity;
    /**
     * Passed to DirCleanThread on every clean. Nothing here changes it from 0.
     */
    private volatile int cleanState = 0;
    private ActivityJsController jsController;
    private UpdateManager updateChecker;

    public FlutterEventModule(BaseActivity activity) {
        this.activity = activity;
        this.jsController = new ActivityJsController(activity);
        this.updateChecker = new UpdateManager();
    }

    /**
     * The Weex and Glide memory caches are cleared synchronously on the calling thread. The same
     * three directories that getCacheSize measures go to DirCleanThread, which answers result
     * through CacheCleanCallback.
     */
    public void clearCache(MethodChannel.Result result) {
        WeexLxCache.instance().clear();
        Glide.get(activity).clearMemory();
        File baseCacheDirFile = BaseApp.getInstance().getCacheDir();
        File externalCacheDirFile = BaseApp.getInstance().getExternalCacheDir();
        // Sibling directory of the app cache dir, built from the cache dir's parent path.
        File dirDefaultFile = new File(baseCacheDirFile.getParentFile().getPath() + File.separator + "app_x5webview");

        CacheCleanCallback cacheCleanCallback = new CacheCleanCallback(this, result);
        new DirCleanThread(activity, cleanState, cacheCleanCallback, baseCacheDirFile, externalCacheDirFile, dirDefaultFile).start();
    }

    /**
     * Sums the sizes of the three directories and replies {"appCacheSize": text}, where the text
     * comes from Formatter.formatFileSize for the activity's locale.
     */
    public void getCacheSize(MethodChannel.Result result) {
        try {
            File baseCacheDirFile = BaseApp.getInstance().getCacheDir();
            // getExternalCacheDir can return null when external storage is unavailable.
            // calculateDirSize counts that case as 0.
            File externalCacheDirFile = BaseApp.getInstance().getExternalCacheDir();
            File dirDefaultFile = new File(baseCacheDirFile.getParentFile().getPath() + File.separator + "app_x5webview");

            long baseCacheSize = calculateDirSize(baseCacheDirFile);
            long externalCacheSize = calculateDirSize(externalCacheDirFile);
            long dirCacheSize = calculateDirSize(dirDefaultFile);
            long cacheSize = baseCacheSize + externalCacheSize + dirCacheSize;
            String formattedCacheSize = Formatter.formatFileSize(activity, cacheSize);

            JSONObject cacheSizeInfo = new JSONObject();
            cacheSizeInfo.put("appCacheSize", formattedCacheSize);
            result.success(cacheSizeInfo.toString());
        } catch (Throwable e) {
            LogUtils.e("FlutterEventModule", e);
            result.success("");
        }
    }

    /**
     * Because the label is lowercased first, "V2.3.1" becomes "2.3.1". Every "v" is removed, not
     * only a leading one. A null label gives {"new_version":""}.
     */
    public void getNewVersion(MethodChannel.Result result) {
        try {
            String newVersion = "";
            if (DebugHelper.getVersionLabel() != null) {
                //去掉 v + 统一小写
                newVersion = DebugHelper.getVersionLabel().toLowerCase().replace("v", "");
            }
            JSONObject newVersionJson = new JSONObject();
            newVersionJson.put("new_version", newVersion);
            result.success(newVersionJson.toString());
        } catch (Throwable e) {
            LogUtils.e("FlutterEventModule", e);
            result.success("");
        }
    }

    public void getStatusBarHeight(MethodChannel.Result result) {
        try {
            JSONObject statusBarInfo = new JSONObject();
            // Converts the system dimen's pixel height to dp with AppUtils.px2dp before sending
            // it.
            int statusBarHeight = AppUtils.px2dp(activity, readStatusBarHeight());
            statusBarInfo.put("statusBarHeight", statusBarHeight);
            result.success(statusBarInfo.toString());
        } catch (Throwable e) {
            LogUtils.e("FlutterEventModule", e);
            result.success("");
        }
    }

    /**
     * loginStatus and wxLoginStatus are sent as 1 or 0. On any throw, the reply is the text
     * "getUserInfo,  error" rather than the "" used elsewhere.
     */
    public void getUserInfo(MethodChannel.Result result) {
        try {
            AccountManager accountManager = AccountManager.getInstance();
            UserInfo userInfo = accountManager.getUserInfo();
            JSONObject userInfoJson = new JSONObject();
            userInfoJson.put("nickName", userInfo.userName);
            userInfoJson.put("userIcon", userInfo.userIconUrl);
            userInfoJson.put("sex", userInfo.sex);
            userInfoJson.put("starPoint", userInfo.starPoint);
            userInfoJson.put("level", userInfo.userLevel);
            userInfoJson.put("loginStatus", accountManager.isLogin()?1:0);
            userInfoJson.put("wxLoginStatus",accountManager.isWxLogin()?1:0);
            result.success(userInfoJson.toString());

            // Logs the full user JSON after replying.
            LogUtils.i("FlutterEventModule", userInfoJson.toString());

        } catch (Throwable e) {
            LogUtils.e("FlutterEventModule", e);
            result.success("getUserInfo,  error");
        }
    }

    /**
     * Sends an AccountLogoutRequest, after which LogoutCallback logs out locally. When the user is
     * not logged in, no request is made and result is answered "" at once.
     */
    public void requestSceneData(MethodChannel.Result result) {
        AccountManager accountManager = AccountManager.getInstance();
        if (accountManager.isLogin()) {
            AccountLogoutRequest request = new AccountLogoutRequest();
            BaseEntity entity = new BaseEntity(new LogoutCallback(this, result), request, BaseResultData.class, activity.lifecycle());
            HttpManager.doScene(entity);
        } else {
            result.success("");
        }
    }

    /** Hands the host's activity results to the events started through this module (captureQR). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        jsController.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Forwards permission results to jsController, in the same way as onActivityResult.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        jsController.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The capture result comes back only if the host forwards onActivityResult.
     */
    public void scanQrCode() {
        if (jsController != null) {
            new CaptureQREvent(jsController).execute();
        }
    }

    /**
     * Recursively sums file lengths. A missing directory, a non-directory, or one whose listFiles
     * returns null counts as 0. Example: a 100-byte file plus a subdirectory holding a 50-byte
     * file gives 150.
     */
    private long calculateDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return 0;
        }
        long dirSize = 0;
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return 0;
        }
        for (File file : files) {
            if (file.isFile()) {
                dirSize += file.length();
            } else if (file.isDirectory()) {
                dirSize += calculateDirSize(file);
            }
        }
        return dirSize;
    }

    private int readStatusBarHeight() {
        Resources resources = activity.getResources();
        // getIdentifier returns 0 when the dimen is not found. getDimensionPixelSize(0) then
        // throws, and getStatusBarHeight catches it and replies "".
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Serializes a signed PostSystem with Gson into JSON. Returns null on failure, and Android's
     * JSONObject.put with a null value leaves the "sys" key out.
     */
    private JSONObject buildSysInfo() {
        JSONObject flutterSysInfo = null;
        try {
            LekaRequest lekaRequest = new LekaRequest("", "");
            PostSystem sys = lekaRequest.getPostSystem("");
            sys.generateSign(new JsonObject(), false);
            String flutterSysData = GsonUtil.toJson(sys);
            LogUtils.i("FlutterEventModule", flutterSysData);
            flutterSysInfo = new JSONObject(flutterSysData);
        } catch (Throwable e) {
            LogUtils.e("FlutterEventModule", e);
        }
        return flutterSysInfo;
    }

    /**
     * The reply is {"cookie":{...},"sys":{...}}. A null from either builder leaves out that key.
     */
    public void getCookieAndSys(MethodChannel.Result result, String url) {
        try {
            JSONObject sysInfo = buildSysInfo();
            JSONObject cookie = buildCookie(url);
            JSONObject json = new JSONObject();
            json.put("cookie", cookie);
            json.put("sys", sysInfo);
            // 只记录字段名，不把 token 和 session 写进日志
            Log.e("FlutterEventModule", "getCookieAndSys:" + json.names());
            result.success(json.toString());
        } catch (Throwable e) {
            LogUtils.e("FlutterEventModule", e);
            result.success("");
        }
    }

    public void checkUpdate(MethodChannel.Result result) {
        updateChecker.checkUpdate(activity, new UpdateCheckResultCallback(this, result));
    }

    /**
     * The device code goes under three keys (_SUTC, mc, fs_tag), and app_id is added only when url
     * contains the host checked below. On an exception, the error is reported under a fixed code
     * and null is returned.
     */
    private JSONObject buildCookie(String url) {
        try {
            JSONObject jsonObject = new JSONObject();
            String deviceCode = BaseApp.getInstance().getDeviceUniqueCode();
            String imei = AppPreferences.getInstance().getStoreImei();

            jsonObject.put("www_token_id", AccountManager.getInstance().currentTokenId());
            jsonObject.put("session", AccountManager.getInstance().currentSessionId());
            jsonObject.put("_SUTC", deviceCode);
            // Appending "" turns the channel into a string whatever its type.
            jsonObject.put("_DC", BaseApp.getInstance().getChannel() + "");
            jsonObject.put("os", "Android");
            jsonObject.put("mc", deviceCode);
            jsonObject.put("fs_tag", deviceCode);
            jsonObject.put("pt", "Android");
            jsonObject.put("mid", imei);
            jsonObject.put("ec_ctag", "LK");

            if (!TextUtils.isEmpty(url)) {
                if (url.contains("mall.example")) {
                    jsonObject.put("app_id", BaseApp.sContext.getPackageName());
                }
            }
            LogUtils.i("FlutterEventModule", String.valueOf(jsonObject.names()));
            return jsonObject;
        } catch (Exception e) {
            FQLWebViewManager.uploadErrorMsg(90041017, e, 0);
        }
        return null;
    }

    /**
     * The first sidebar item whose key equals key supplies {"title": ...}. With no match, or an
     * empty list, the reply is {}.
     */
    public void getAppTabBarInfo(MethodChannel.Result result, String key) {
        try {
            // 当前只支持了配置拿到标题，不支持图标
            String title = "";
            SidebarItem sideBarItem = null;
            ArrayList<SidebarItem> sidebarItemList = SafeRouter.getSidebarItemList();
            if (EmptyUtils.isNotEmpty(sidebarItemList)) {
                for (SidebarItem sidebarItem : sidebarItemList) {
                    if(sidebarItem.key != null) {
                        LogUtils.i("FlutterEventModule", "sidebarItem:" + key);
                    }
                    if (sidebarItem.key != null && sidebarItem.key.equals(key)) {
                        LogUtils.i("FlutterEventModule", "sidebarItem:" + key);
                        sideBarItem = sidebarItem;
                        break;
                    }
                }
            }
            JSONObject tabBarInfo = new JSONObject();
            if (sideBarItem != null) {
                title = sideBarItem.title;
                tabBarInfo.put("title", title);
            }
            LogUtils.i("FlutterEventModule", "getAppTabBarInfo:" + tabBarInfo.toString());
            result.success(tabBarInfo.toString());
        } catch (Throwable e) {
            LogUtils.e("FlutterEventModule", e);
            result.success("");
        }
    }

    public void openPage(String json) {
        try {
            JSONObject js = new JSONObject(json);
            String pageId = js.get("pageID").toString();
            LogUtils.i("FlutterEventModule", "pageID:" + pageId);
            RouterItem routerItem = SafeRouter.getRouterItemByKey(pageId);
            JSONObject url = new JSONObject();
            if("login".equals(pageId) && js.has("goToUrl")) {
                String goToUrl = js.get("goToUrl").toString();
                String redirectUrl = routerItem.mUrl + "?url=" + Uri.encode(goToUrl);
                url.put("url", redirectUrl);
            } else {
                url.put("url", routerItem.mUrl);
            }

            // The route URL is wrapped again as {"url": ...} because openUrl takes the JSON that
            // OpenUrlEvent parses.
            openUrl(url.toString());
        } catch (Throwable e) {
            LogUtils.e("FlutterEventModule", e);
        }
    }

    /**
     * A missing "url" key throws, and the reply is "".
     */
    public void getCookieAndSysFromJson(String json, MethodChannel.Result result){
        try {
            JSONObject js = new JSONObject(json);
            String url = js.get("url").toString();
            getCookieAndSys(result, url);
        } catch (Throwable e) {
            LogUtils.e("FlutterEventModule", e);
            result.success("");
        }
    }

    public void closeActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    public void openUrl(String data) {
        new OpenUrlEvent(jsController).json(data).execute();
    }

    /**
     * Unlike checkUpdate, this answers no Flutter result.
     */
    public void checkUpdateSilently() {
        updateChecker.bindAndUpdate(activity);
    }

}
