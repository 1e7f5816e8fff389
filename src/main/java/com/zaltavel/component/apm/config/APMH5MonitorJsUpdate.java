/*
 * Keeps a downloaded H5 monitoring script in the app's files directory in step with the URL in the
 * current APMConfig. updateH5MonitorJs reads the md5 embedded in the URL's file name and compares
 * it with the md5 in the name of the first bundled asset under apmjsmonitor and with the md5 of
 * the cached file. It downloads only when that md5 differs from both. A download is kept only if
 * the file's real md5 matches the md5 in its name; the md5 is then saved in SpUtils under
 * ApmMonitorJsCache and H5MonitorJsManager reloads from disk.
 */
package com.zaltavel.component.apm.config;

import android.content.Context;

import com.zaltavel.component.apm.common.net.download.ApmHttpDownloaderManager;
import com.zaltavel.component.apm.common.net.download.DownloadCallBack;
import com.jalvivel.club.common.tools.EmptyUtils;
import com.zaltavel.component.apm.common.utils.FileUtils;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.zaltavel.component.tools.MD5;
import com.zaltavel.component.apm.common.utils.SpUtils;
import com.zaltavel.component.apm.common.utils.StringUtil;
import com.zaltavel.component.apm.monitor.h5.H5MonitorJsManager;

import java.io.File;

public class APMH5MonitorJsUpdate {
    public static final String TAG = "APMH5MonitorJsUpdate";
    private Context mContext;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile APMH5MonitorJsUpdate sInstance;
    /**
     * Points to filesDir/ApmMonitorJsCache; the same text also serves as the SpUtils key for the
     * saved md5.
     */
    private String cacheParentPath;



    private APMH5MonitorJsUpdate(Context context) {
        // Only the first caller's context is used, and its application context is kept so the
        // singleton holds no Activity.
        this.mContext = context.getApplicationContext();
        cacheParentPath = mContext.getFilesDir() + File.separator + "ApmMonitorJsCache";
    }

    public static APMH5MonitorJsUpdate getInstance(Context context) {
        if (sInstance == null) {
            synchronized (APMH5MonitorJsUpdate.class) {
                if (sInstance == null) {
                    sInstance = new APMH5MonitorJsUpdate(context);
                }
            }

        }
        return sInstance;
    }

    public void updateH5MonitorJs() {
        APMConfig apmConfig = APMConfigManager.getConfig();
        // isNeedUpdate is false when no URL is set or its file name carries no md5.
        if (isNeedUpdate(apmConfig)) {
            downloadJsFromServer(apmConfig);
        }
    }

    private void downloadJsFromServer(final APMConfig apmConfig) {
        try {

            if (apmConfig!=null&&apmConfig.h5Page!=null&&!EmptyUtils.isEmpty2(apmConfig.h5Page.monitorJsUrl)){
                // The cached file keeps the URL's file name, so the md5 in that name can be read
                // back when the cache is scanned.
                final String localCacheFileName=cacheParentPath+File.separator+StringUtil.getUrlFileName(apmConfig.h5Page.monitorJsUrl);
                ApmHttpDownloaderManager.downloadFile(apmConfig.h5Page.monitorJsUrl, localCacheFileName, new DownloadCallBack() {
                    @Override
                    public void onSuccess() {
                        String fileName = StringUtil.getUrlFileName(apmConfig.h5Page.monitorJsUrl);
                        // Expected md5 comes from the name; actual md5 comes from the downloaded
                        // content.
                        String expectedMd5 = getFileMd5(fileName);
                        String actualMd5 = MD5.md5File(new File(localCacheFileName));
                        // On an empty or mismatched md5 the file is deleted and the saved md5
                        // stays unchanged, so the next check still sees no valid cache.
                        if (EmptyUtils.isEmpty2(expectedMd5) || !expectedMd5.equalsIgnoreCase(actualMd5)) {
                            FileUtils.deleteFile(localCacheFileName);
                            LogUtils.i(TAG, "downloadFromServer,md5 mismatch, filePath: " + localCacheFileName);
                            return;
                        }
                        // Saving only after verification makes this value the one
                        // getH5MonitorJsMd5FromSdCard keeps files for.
                        SpUtils.getInstance(mContext).setValue("ApmMonitorJsCache",expectedMd5);
                        H5MonitorJsManager.getInstance(mContext).getJsFromSdCard();

                        LogUtils.i(TAG, "downloadFromServer,download file success, filePath: " + fileName);
                    }

                    @Override
                    public void onFail(String errMsg) {
                        LogUtils.i(TAG, "downloadFromServer,download file fail, filePath: " + localCacheFileName + "; errorMsg:" + errMsg);
                    }

                });
            }
        } catch (Throwable e) {
            // Catching Throwable keeps any download-setup failure inside this method; the caller
            // only gets a log line.
            LogUtils.e(TAG, e);
        }

    }

    /**
     * Takes the segment after the last "/", for example a/b/monitor_abc123.js gives
     * monitor_abc123.js and then abc123; any exception yields "".
     */
    private String getServerFileMd5(String moniorJsUrl) {
        String md5 = "";
        try {
            if (EmptyUtils.isNotEmpty(moniorJsUrl)){
                String[] split = moniorJsUrl.split("/");
                if (EmptyUtils.isNotEmpty(split)){
                    int length = split.length;
                    String fileName = split[length - 1];
                    md5 = getFileMd5(fileName);
                }
            }
        }catch (Throwable e){
            LogUtils.e(TAG,e);
        }

        return md5;
    }

    /**
     * Drops the extension at the last dot, splits on "_" and returns the last piece; for
     * monitor_v2_abc123.js this gives abc123.
     */
    private String getFileMd5(String fileName) {
        String result="";
        if (EmptyUtils.isNotEmpty(fileName)){
            int dotIndex = fileName.lastIndexOf(".");
            String substring = fileName.substring(0, dotIndex);
            if (EmptyUtils.isNotEmpty(substring)){
                String[] split = substring.split("_");
                // Needs at least two pieces, so a name with no underscore yields "" instead of the
                // whole name.
                if (EmptyUtils.isNotEmpty(split)&&split.length>1){
                    result=split[split.length-1];
                }
            }
        }

        return result;
    }

    /**
     * 判断是否需要下载H5的js
     * 条件：1.服务器有下载地址，
     * 2.包含的md5和assets及sdcard都没有，就下载
     *
     * @param apmConfig
     * @return
     */
    private boolean isNeedUpdate(APMConfig apmConfig) {
        // For example, if the server md5 is abc123 and the asset name also carries abc123, nothing
        // downloads. Reading the cache md5 also prunes the cache directory as a side effect.
        boolean result = false;
        if (apmConfig != null && apmConfig.h5Page != null && EmptyUtils.isNotEmpty(apmConfig.h5Page.monitorJsUrl)) {
            String serverFileMd5 = getServerFileMd5(apmConfig.h5Page.monitorJsUrl);
            String assetsMd5 = getH5MonitorJsMd5FromAssets();
            String sdCardMd5 = getH5MonitorJsMd5FromSdCard();
            if (EmptyUtils.isNotEmpty(serverFileMd5)&&
                    !serverFileMd5.equals(assetsMd5)&& !serverFileMd5.equals(sdCardMd5)) {
                result = true;
            }
        }

        return result;

    }

    /**
     * 本地缓存的js的md5值
     *
     * @return
     */

    public String getH5MonitorJsMd5FromSdCard() {

        String serverMd5="";
        try {

            // The md5 saved after the last verified download.
            String originMd5 = SpUtils.getInstance(mContext).getStringValue("ApmMonitorJsCache");
            // With no saved md5, nothing in the cache can be trusted, so the directory is emptied
            // and "" is returned.
            if (EmptyUtils.isEmpty2(originMd5)){
                if (EmptyUtils.isNotEmpty(cacheParentPath)){
                    FileUtils.deleteFolderFile(cacheParentPath,false);//清空缓存目录
                }
                return "";
            }

            if (EmptyUtils.isNotEmpty(cacheParentPath)){
                File file = new File(cacheParentPath);
                String[] fileList = file.list();
                if (EmptyUtils.isNotEmpty(fileList)){
                    int length = fileList.length;
                    for (int i = 0; i < length; i++) {
                        String cachedFileName = fileList[i];
                        if (cachedFileName!=null){
                            String filePath=cacheParentPath+File.separator+cachedFileName;

                            // A file stays only if its name contains the saved md5 and its content
                            // hashes to it; every other file is deleted.
                            if (cachedFileName.contains(originMd5)){ //同时判断md5值
                                //只保留这个原始md5的文件 其余的删除
                                String nowMd5 = MD5.md5File(new File(filePath));
                                if (originMd5.equals(nowMd5)){ //md5和文件名同时匹配的文件
                                    serverMd5=originMd5;
                                }else {
                                    FileUtils.deleteFile(filePath);//删除多余文件
                                }

                            }else { //删除多余文件
                                FileUtils.deleteFile(filePath);
                            }

                        }
                    }
                }

            }
        }catch (Throwable e){
            LogUtils.e(TAG,e);
        }

        return serverMd5;
    }

    /**
     * 获取assets里js的MD5
     *
     * @return
     */

    private String getH5MonitorJsMd5FromAssets() {
        String filePath = "apmjsmonitor";
        String assetsDirMd5="";
        try {

            // Only the first listed name is read, and its md5 comes from the name, not from
            // hashing the content.
            String[] assetsJs = mContext.getAssets().list(filePath);
            if (EmptyUtils.isNotEmpty(assetsJs)){
                String first = assetsJs[0];
                if (EmptyUtils.isNotEmpty(first)){
                    assetsDirMd5=getFileMd5(first);
                }

            }
        }catch (Throwable e){
            LogUtils.e(TAG,e);
        }

        // Returns "" on error or when the folder lists nothing, which never equals a non-empty
        // server md5.
        return assetsDirMd5;
    }

}
