/*
 * Process-wide singleton that downloads newer so archives ahead of use while on Wi-Fi.
 * checkUpdates compares every SoVersionStore.soInfos entry with its recorded version and calls
 * startPreload for each mismatch. PreloadDownloadCallback and ProcessDownloadedSoTask then finish
 * the work. downloadingSoNames marks names in flight so that SoDynamicManager.startLoad waits
 * instead of downloading in parallel.
 */
package com.jalvivel.club.sodynamic;

import android.content.Context;
import android.text.TextUtils;

import com.jalvivel.club.common.base.AppPreferences;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.netok.download.pre.PreDownloadBean;
import com.zaltavel.component.netok.download.pre.PreDownloadManager;
import com.zaltavel.component.tools.NetWorkInfo;
import com.zaltavel.component.tools.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * so 预加载
 *
 */
public class SoPreloadManager {

    private static SoPreloadManager instance;
    private HashMap<String, SoFileInfo> soInfoMap;
    /**
     * ArrayList keeps duplicates, and remove drops only one occurrence. Each add therefore needs
     * its own removal before isDownloading returns false.
     */
    public ArrayList<String> downloadingSoNames = new ArrayList<>();
    /**
     * The context from the first getInstance call is kept, and contexts passed later are ignored.
     */
    Context context;

    private SoPreloadManager(Context context) {
        // Captures the SoVersionStore.soInfos reference once, so a later reassignment of that
        // static field is not seen here.
        this.soInfoMap = SoVersionStore.soInfos;
        this.context = context;
    }

    public static SoPreloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SoPreloadManager.class) {
                if (instance == null) {
                    instance = new SoPreloadManager(context);
                }
            }
        }
        return instance;
    }

    public boolean isDownloading(String soName) {
        return downloadingSoNames.contains(soName);
    }

    public void checkUpdates() {
        if (!NetWorkInfo.isWifi(context)) {
            return;
        }

        if (this.soInfoMap != null && this.soInfoMap.size() > 0) {
            for (Map.Entry<String, SoFileInfo> entry : soInfoMap.entrySet()) {
                SoFileInfo info = entry.getValue();
                if (info == null) {
                    continue;
                }
                if (info.version != SoVersionStore.getInstance(context).getSoVersion(entry.getKey())) {
                    preload(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public void preload(String soName, SoFileInfo info) {
        if (!StringUtil.isEmpty(soName) && info != null) {
            startPreload(info.url, info.md5, info.version, soName, info.fileName);
        }
    }

    public void startPreload(String url, String md5, int version, String soName, String fileName) {
        LogUtils.i("SoDynamicManager --- ", "startLoad url" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Any difference in the recorded version triggers a download. A lower remote version also
        // counts, because the test is inequality rather than greater-than.
        boolean needDownload = version != SoVersionStore.getInstance(context).getSoVersion(soName);
        if (!needDownload) {
            return;
        }
        // The mark is set before the download starts, so a startLoad arriving in the meantime
        // already defers.
        downloadingSoNames.add(soName);
        String[] split = url.split(File.separator);
        String zipName;
        if (split == null || split.length <= 0) {
            zipName = url;
        } else {
            zipName = split[split.length - 1];
        }
        PreDownloadBean bean = new PreDownloadBean(url, AppPreferences.getInstance().getDownloadPath(), zipName);
        PreDownloadManager.getDownload(null, bean, new PreloadDownloadCallback(this, soName, md5, fileName, version));
    }

}
