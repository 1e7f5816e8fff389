/*
 * Downloads an APK update inside a bound service, shows its progress in a notification, checks the
 * file's MD5, and then either opens the system installer or posts a tappable notification. A
 * client binds, reaches the service through UpdateBinder and calls startDownload. That call stores
 * the listener and expected MD5, builds the progress notification, queues message 0 and enqueues
 * an OkHttp call handled by ApkDownloadCallback. UpdateHandler turns messages 0 (prepare), 1
 * (failure), 2 (progress) and 3 (downloaded file) into listener calls and notification updates on
 * the main thread. Every step shares one notification id, the builder made by showNotification,
 * and the downloading flag mirrored into UpdateStatusManager.
 */
package com.jalvivel.club.core.update;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.jalvivel.club.R;
import com.jalvivel.club.common.tools.Md5Digest;
import com.jalvivel.club.ui.home.HomeActivity;
import com.zaltavel.component.apm.common.utils.LogUtils;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class AppUpdateService extends Service {
    /**
     * Static, so every instance shares it: startDownload writes it and message 3 compares the
     * downloaded file's MD5 against it.
     */
    private static String expectedMd5;
    /**
     * True from message 0 until message 1 or 3 is handled, and onUnbind reads it to decide whether
     * to clear notifications. Change it only through setDownloading so UpdateStatusManager stays
     * in step.
     */
    private boolean downloading;
    /**
     * Created lazily by showNotification and cleared in onDestroy. Every handler branch checks it
     * for null before notifying, so messages handled after destruction post nothing.
     */
    private NotificationManager notificationManager;
    /**
     * Rebuilt on each showNotification call. Messages 2 and 3 and showFailNotification change this
     * same builder, so they alter the one notification rather than posting new ones.
     */
    private NotificationCompat.Builder notificationBuilder;
    private Context context;
    float progress = 0f;
    /**
     * Set by startDownload. The handler calls it without a null check, so no message may be
     * handled before startDownload has run.
     */
    private UpdateListener listener;

    public interface UpdateListener {
        void onPrepare();

        void onProgress(int progress);

        void onSuccess(File updateFile);

        void onFail(String error);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns the binder made in onCreate. Clients cast it to UpdateBinder to reach this
        // instance directly, which works only for clients in the same process.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        // Replaces the null field initializer. Field initializers run before onCreate, so onBind
        // always sees this binder.
        binder = new UpdateBinder(this);
    }

    @Override
    public void onDestroy() {
        // Clearing the manager makes later handler messages skip their notify and cancel calls.
        notificationManager = null;
        super.onDestroy();
        Log.e(TAG, "----------onDestroy------");
    }

    /**
     * Called when the last client unbinds, which ends this bound service: a download still
     * running takes its progress notification with it.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        if (downloading && notificationManager != null) {
            notificationManager.cancelAll();
        }
        return super.onUnbind(intent);
    }

    /**
     * Deletes any earlier download and creates an empty file of the same fixed name in the
     * external cache, so each download writes into a fresh file. Returns null when creation
     * throws, so callers must check the result.
     */
    final File createApkFile() {
        String path = getExternalCacheDir().getAbsolutePath();
        File file = new File(path, "lekaclub.apk");
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            return file;
        } catch (IOException e) {
            LogUtils.e(TAG, e);
            return null;
        }
    }

    /**
     * 是否展示应用
     *
     * @return 是返回true
     */
    private boolean isAppForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        // A null or empty process list counts as background.
        if (runningAppProcesses == null || runningAppProcesses.isEmpty()) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            // Only a process named exactly as the package counts, and only at
            // IMPORTANCE_FOREGROUND; visible or service importance returns false.
            if (runningAppProcessInfo.processName.equals(getPackageName()) && runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    private void showNotification() {
        // The manager and channel are set up once; later calls reuse them and only rebuild the
        // builder.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("lekaDownloadId", "乐卡通知", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
        }


        // The channel id given to the constructor is replaced by setChannelId below, so the
        // notification posts on the channel created above.
        notificationBuilder = new NotificationCompat.Builder(this, "lekaUpdateId");
        // Starts as an ongoing notification with a progress bar at 0 of 100; message 2 advances
        // the same builder.
        notificationBuilder.setChannelId("lekaDownloadId")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_update_notice))
                .setProgress(100, 0, false)
                .setOngoing(true)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());

        // Tapping the progress notification opens HomeActivity. Message 3 swaps this intent for
        // the installer when the app is in the background.
        Intent messageIntent = new Intent(this, HomeActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);
        // tnotice_id is the one id used for every notify and cancel, so each post replaces the
        // previous notification.
        notificationManager.notify(tnotice_id, notificationBuilder.build());
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
        // UpdateStatusManager ignores a repeated value, so its listeners hear only real changes.
        UpdateStatusManager.getInstance().setUpdating(downloading);
    }

    void showFailNotification(String errorStr) {
        // Both are null until showNotification has run, as on an empty link in startDownload; in
        // that case only the service is stopped.
        if (notificationBuilder != null && notificationManager != null) {
            notificationBuilder
                    .setContentTitle(getString(R.string.app_update_fail_title))
                    .setContentText(errorStr);
            Notification notification = notificationBuilder.build();
            // Assigning flags replaces the builder's flags, so the failure notice clears when
            // tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(tnotice_id, notification);
        }

        // Runs even when no notification was shown. Bound clients keep the service alive until
        // they unbind.
        stopSelf();
    }

    public void startDownload(String downloadLink, String md5, UpdateListener listener) {
        // Stored first; the handler reads both when messages 0 to 3 arrive.
        this.listener = listener;
        expectedMd5 = md5;
        if (TextUtils.isEmpty(downloadLink)) {
            showFailNotification(getString(R.string.app_update_fail));
            return;
        }
        // Must come before any message, because messages 2 and 3 update the builder this call
        // creates.
        showNotification();
        // Queued rather than called directly, so listener.onPrepare and setDownloading(true) run
        // on the handler's thread, after this method returns when it is called from the main
        // thread.
        handler.sendEmptyMessage(0);
        Request.Builder builder = new Request.Builder();
        builder.url(downloadLink);
        Request request = builder.build();
        // A new client is made per download. enqueue runs the request off the calling thread, and
        // ApkDownloadCallback receives the response with a reference to this service.
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new ApkDownloadCallback(this));
    }

    // 创建Intent：跳转到安装页面
    public Intent buildInstallIntent(File apkFile) {
        try {
            String applicationId = getApplicationContext().getPackageName();
            // The authority is the runtime package name plus ".fileProvider"; for a package p it
            // is p.fileProvider. It must match a declared FileProvider, or getUriForFile throws
            // and null is returned on every Android version.
            String authority = applicationId + ".fileProvider";
            Uri uri = FileProvider.getUriForFile(getApplicationContext(), authority, apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // From Android N, a file Uri handed to another app throws FileUriExposedException, so
            // the content Uri with a read grant is used; older versions get the plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            // Needed because the installer is started from a service or application context, which
            // has no task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            return null;
        }
    }

    /**
     * Gives in-process clients the service object itself, through which they call startDownload.
     */
    public class UpdateBinder extends Binder {
        private AppUpdateService service;

        public UpdateBinder(AppUpdateService service) {
            this.service = service;
        }

        public AppUpdateService getService() {
            return service;
        }
    }

    private UpdateBinder binder = null;

    /**
     * Static with a weak reference, so queued messages do not hold a destroyed service; once it
     * has been collected, messages are dropped.
     */
    private static class UpdateHandler extends Handler {
        private WeakReference<AppUpdateService> serviceRef;

        public UpdateHandler(AppUpdateService service) {
            serviceRef = new WeakReference<>(service);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void handleMessage(Message msg) {
            AppUpdateService service = serviceRef.get();
            if (service == null) {
                return;
            }
            switch (msg.what) {
                // Message 0 is sent by startDownload: it opens the caller's progress UI and marks
                // the download as running.
                case 0:
                    service.listener.onPrepare();
                    service.setDownloading(true);
                    break;
                // Message 1 carries an error String in obj. It removes the progress notification
                // instead of turning it into a failure notice.
                case 1:
                    String errorStr = (String) msg.obj;
                    if (service.notificationManager != null) {
                        service.notificationManager.cancel(tnotice_id);
                    }
                    service.listener.onFail(errorStr);
                    service.setDownloading(false);
                    service.stopSelf();
                    break;
                // Message 2 carries a boxed int percent in obj. With setProgress(100, percent), a
                // value of 42 draws the bar 42% full and the text "42%".
                case 2:
                    int percent = (int) msg.obj;
                    service.listener.onProgress(percent);
                    Log.e(TAG, "progress = " + percent);
                    service.notificationBuilder.setContentTitle(service.context.getString(R.string.app_update_notice));
                    service.notificationBuilder.setProgress(100, percent, false);

                    // Sub text is used from N onward and content info before it, as the place for
                    // the percent text.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        service.notificationBuilder.setSubText(percent + "%");
                    } else {
                        service.notificationBuilder.setContentInfo(percent + "%");
                    }
                    Notification notification = service.notificationBuilder.build();
                    // Only-alert-once keeps each progress update from sounding or vibrating again.
                    notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
                    if (service.notificationManager != null) {
                        service.notificationManager.notify(tnotice_id, notification);
                    }
                    break;
                // Message 3 carries the downloaded File, which is installed only if its MD5
                // exactly matches expectedMd5.
                case 3:
                    File apkFile = (File) msg.obj;
                    String md5 = null;
                    try {
                        md5 = Md5Digest.md5File(apkFile);
                    } catch (IOException e) {
                        // An IOException leaves md5 null, which fails the comparison below and
                        // leads to onFail.
                        e.printStackTrace();
                    }
                    // An empty or missing expected MD5 always fails. String.equals is
                    // case-sensitive, so the server's hash must use the same letter case as
                    // Md5Digest's output.
                    boolean fileValidate = !TextUtils.isEmpty(expectedMd5) && expectedMd5.equals(md5);
                    if (fileValidate) {
                        //peek install intent and pend it
                        Intent installIntent = service.buildInstallIntent(apkFile);
                        boolean isForeground = service.isAppForeground();
                        if (isForeground) {
                            //on foreground, just invoke system installation activity
                            if (service.notificationManager != null) {
                                service.notificationManager.cancel(tnotice_id);
                            }
                            service.context.startActivity(installIntent);
                        } else {
                            //on background, pend a notification and open system installation activity when clicked.
                            PendingIntent pendingIntent = PendingIntent.getActivity(service.getApplicationContext(), 0, installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            // Reuses the progress notification: setProgress(0, 0, false) removes
                            // the bar, DEFAULT_ALL lets it sound, and tapping it opens the
                            // installer.
                            service.notificationBuilder.setContentIntent(pendingIntent)
                                    .setContentTitle(service.getPackageName())
                                    .setContentText(service.getString(R.string.app_update_success))
                                    .setProgress(0, 0, false).setDefaults(Notification.DEFAULT_ALL);
                            Notification notify = service.notificationBuilder.build();
                            notify.flags = Notification.FLAG_AUTO_CANCEL;
                            if (service.notificationManager != null) {
                                service.notificationManager.notify(tnotice_id, notify);
                            }
                        }
                        // Called in both branches, after the installer has been started or
                        // offered.
                        service.listener.onSuccess(apkFile);
                    } else {
                        service.listener.onFail(service.context.getString(R.string.app_update_fail));
                    }
                    // Success and failure both clear the download flag and stop the service.
                    service.setDownloading(false);
                    service.stopSelf();
                    break;
            }
        }
    }

    /**
     * Created during construction, which runs on the main thread, so the handler uses the main
     * looper and all listener calls land there.
     */
    Handler handler = new UpdateHandler(this);

    /**
     * The single notification id shared by every post and cancel in this service.
     */
    private static final int tnotice_id = 198786;
    private static final String TAG = "AppUpdateService";
}
