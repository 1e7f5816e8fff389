/*
 * Fetches a hotfix patch for this build and installs it through Bugly's Tinker support, as a
 * one-shot IntentService. start queues the work, and onHandleIntent runs it on the service's
 * worker thread. It first enters the foreground, then builds the download address from the
 * TINKER_ID manifest value. downloadPatch saves the patch to a fixed cache file, and applyPatch
 * installs that file only when its patch meta signature verifies.
 */
package com.jalvivel.club.core.tinker;

import android.app.IntentService;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.shareutil.ShareSecurityCheck;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppGuardService extends IntentService {

    /**
     * Each call queues one intent; IntentService handles queued intents one at a time and stops
     * itself once the queue is empty.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, AppGuardService.class));
    }

    public AppGuardService() {
        super("AppGuardService");
    }

    /**
     * 读取清单 meta-data 中的 TINKER_ID，读取失败时返回空串
     *
     * @return
     */
    private String getTinkerId() {
        try {
            ApplicationInfo info = getApplication().getPackageManager().getApplicationInfo(getApplication().getPackageName(), PackageManager.GET_META_DATA);
            String tinkerId = info.metaData.getString("TINKER_ID");

            if (!TextUtils.isEmpty(tinkerId)) {
                return tinkerId;
            }
        } catch (PackageManager.NameNotFoundException e) {
            //ignore
        }
        // An empty id still yields a download address, just with an empty id segment.
        return "";
    }

    /**
     * Both branches call startForeground with the same id and an empty Notification. From API 18
     * on, InnerService is also started under that id. Any failure is swallowed so the download
     * still runs.
     */
    private void promoteToForeground() {
        try {
            Notification notification = new Notification();
            if (Build.VERSION.SDK_INT < 18) {
                startForeground(-1119860828, notification);
            } else {
                startForeground(-1119860828, notification);
                startService(new Intent(this, InnerService.class));
            }
        } catch (Throwable e) {
            //ignore
        }

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        //提升为前台服务
        promoteToForeground();
        // Because the address contains the manifest Tinker id, each base build requests its own
        // patch file.
        String url = "http://mall.shop.example/app/download/app/android/hotfix/app_" + getTinkerId() + ".apk";

        applyPatch(downloadPatch(url));
    }

    /**
     * Does nothing for null, a missing file or a directory; a file that fails the
     * ShareSecurityCheck meta signature check is dropped without installing.
     */
    private void applyPatch(File output) {
        if (output != null) {
            if (output.isFile() && output.exists()) {
                ShareSecurityCheck securityCheck = new ShareSecurityCheck(getApplication());
                if (!securityCheck.verifyPatchMetaSignature(output)) {
                    return;
                }
                String path = output.getAbsolutePath();
                Beta.applyTinkerPatch(getApplication(), path);
            }
        }
    }

    /**
     * Streams the response body into patch.apk under getDownloadDir, deleting any older file
     * first. A non-200 response leaves the file empty. Exceptions are swallowed, and the File is
     * still returned once it has been built, so callers must check its content, as applyPatch
     * does.
     */
    public File downloadPatch(String url) {
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        File output = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(4000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "utf-8");
            String filePath = getDownloadDir();
            if (TextUtils.isEmpty(filePath)) {
                return null;
            } else {

                File dirDownload = new File(filePath);
                if (!dirDownload.isFile() || !dirDownload.exists()) {
                    dirDownload.mkdirs();
                }
                output = new File(filePath, "patch.apk");
                if (output.isFile() && output.exists()) {
                    output.delete();
                    output.createNewFile();
                }
                conn.connect();
                fos = new FileOutputStream(output);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = conn.getInputStream();
                    bis = new BufferedInputStream(inputStream);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                }
            }
        } catch (Throwable throwable) {
            //ignore
        } finally {
            // Runs on every path, including early return and exceptions; closeQuietly skips
            // streams that were never opened.
            closeQuietly(fos);
            closeQuietly(inputStream);
            closeQuietly(bis);
        }
        return output;
    }

    private void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Resolves to the app cache dir plus Download with a trailing separator, so patch.apk can be
     * appended directly.
     */
    public String getDownloadDir() {
        return getApplication().getCacheDir()
                .getAbsolutePath()
                + File.separator
                + Environment.DIRECTORY_DOWNLOADS
                + File.separator;
    }

    /**
     * Started by promoteToForeground: it enters the foreground under the same notification id,
     * stops itself at once, and onDestroy drops its foreground state and notification.
     */
    public static class InnerService extends Service {

        @Override
        public void onCreate() {
            super.onCreate();
            try {
                startForeground(-1119860828, new Notification());
            } catch (Throwable e) {
                //ignore
            }
            stopSelf();
        }

        @Override
        public void onDestroy() {
            stopForeground(true);
            super.onDestroy();
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }


}
