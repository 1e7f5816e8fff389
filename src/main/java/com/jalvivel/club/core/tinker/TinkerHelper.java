/*
 * Drives patch download and install through Bugly's Tinker support and keeps a status report.
 * requestPatch parses the router item on an io thread, and usePatch downloads the chosen file into
 * getPatchDir. applyDownloadedPatch then checks the md5, stores the commitCount in patchVersion
 * and installs the patch. TinkerPatchListener records the outcome with saveReport.
 */
package com.jalvivel.club.core.tinker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.jalvivel.club.common.base.BaseApp;
import com.zaltavel.component.tools.MD5;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.basebizinterface.approuter.StaticItem;
import com.zaltavel.component.netok.download.pre.PreDownloadBean;
import com.zaltavel.component.netok.download.pre.PreDownloadManager;
import com.zaltavel.component.tools.StringUtil;
import com.zaltavel.component.tools.Util;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.shareutil.ShareSecurityCheck;

import java.io.File;
import java.util.HashMap;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 使用tinker方式进行增量更新
 */

public class TinkerHelper {
    private TinkerHelper() {
        // Runs when the eager singleton is created, so the listener is registered on first use of
        // the class, replacing any earlier one.
        Beta.betaPatchListener = new TinkerPatchListener(this);
    }

    private static TinkerHelper instance = new TinkerHelper();

    public static TinkerHelper getInstance() {
        return instance;
    }

    /**
     * Repeated calls keep the first handler.
     */
    public void initCrashHandler() {
        if (crashHandler == null) {
            crashHandler = new CrashHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
    }

    public void requestPatch(StaticItem item) {
        if (item != null) {
            if (!TextUtils.isEmpty(item.mArguments)) {
                // Parsing runs on Schedulers.io(); with no observeOn, the action and download
                // request run on that thread too.
                Observable.just(item.mArguments).
                        subscribeOn(Schedulers.io()).
                        map(new PatchInfoParser(this, item)).
                        subscribe(new PatchInfoAction(this));
            }
        }
    }

    private String patchDir;

    /**
     * Cached after the first call. When storage is mounted the external cache is used; otherwise
     * an error is reported and the internal cache is used. The result ends with download/tinker/
     * and a separator.
     */
    public String getPatchDir() {
        if (!TextUtils.isEmpty(patchDir)) {
            return patchDir;
        }
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = BaseApp.getInstance().getExternalCacheDir();
        }
        if (dir == null || !dir.exists()) {
            ErrorReportHelper.reportMessage(90062301, "无法获取外部存储路径", 6);
            dir = BaseApp.getInstance().getCacheDir();
        }
        patchDir = dir.getAbsolutePath() + File.separator + "download" + File.separator + "tinker" + File.separator;
        return patchDir;
    }

    public void usePatch(String url, String md5) {
        LogUtils.i("FqlTinkerHelper", "useConfig url" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PreDownloadBean bean = new PreDownloadBean(url, getPatchDir(), Util.getFileFromUrl(url));
        PreDownloadManager.getDownload(null, bean, new PatchDownloadCallback(this, md5));
    }

    void applyDownloadedPatch(File file, String md5) {
        // An empty md5 skips the check; a case-insensitive mismatch drops the file uninstalled.
        if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(MD5.md5File(file))) {
            return;
        }
        String path = file.getAbsolutePath();
        if (file.exists()) {
            // Set before installing so TinkerPatchListener can report this version; null when the
            // signature or properties are missing.
            patchVersion = readCommitCount(path);
            Beta.applyTinkerPatch(BaseApp.getInstance().getApplication(), path);
        }
    }

    /**
     * Returns commitCount from the signed patch properties, or null for an empty path, a failed
     * signature or no properties.
     */
    private String readCommitCount(String path) {
        if (StringUtil.isEmpty(path)) {
            return null;
        }

        ShareSecurityCheck securityCheck = new ShareSecurityCheck(BaseApp.getInstance().getApplication());
        boolean success = securityCheck.verifyPatchMetaSignature(new File(path));
        if (!success) {
            return null;
        }
        HashMap<String, String> metas = securityCheck.getPackagePropertiesIfPresent();
        if (metas == null) {
            return null;
        }
        return metas.get("commitCount");
    }

    private CrashHandler crashHandler;
    /**
     * Written only by applyDownloadedPatch and read by TinkerPatchListener.
     */
    String patchVersion;

    void saveReport(String version, boolean success) {
        Context context = BaseApp.getInstance().getApplicationContext();

        SharedPreferences sp = context.getSharedPreferences("Tinker", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        StringBuilder builder = new StringBuilder();
        // Overwrites one Report entry; version 12 applied gives "V_12_SUCCESS", so only the latest
        // outcome is kept.
        builder.append("V_").append(version).append(success ? "_SUCCESS" : "_FAILED");
        editor.putString("Report", builder.toString()).apply();

    }
}
