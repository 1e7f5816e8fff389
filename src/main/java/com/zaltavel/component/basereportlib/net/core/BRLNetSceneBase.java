/*
 * Base class for one HTTP request that runs as a Runnable and reports its outcome through
 * callbacks. run calls start, which resets the status to PENDING and reports onStart. It then
 * calls the subclass's deliverData, which moves the status to RUNNING and ends with success or
 * failed. The status field is the shared gate: success, failed and cancel act only on a RUNNING
 * scene, so at most one of them takes effect per run. isObserveOnMain decides whether each
 * callback is posted to a main-looper handler with the scene as the message object or called on
 * the current thread.
 */
package com.zaltavel.component.basereportlib.net.core;

import com.zaltavel.component.apm.common.net.utils.APMHttpsHelper;

import android.os.Looper;
import android.text.TextUtils;

import com.zaltavel.component.apm.common.net.utils.APMHttpsHelper;
import com.zaltavel.component.basereportlib.net.publicattr.BRLPublicAttr;
import com.zaltavel.component.basereportlib.utils.BRLErrorReportUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The core of net scene layer, encapsulating the http request process.
 */

public abstract class BRLNetSceneBase implements Runnable {

    /**
     * Used for both the connect and read timeouts unless setTimeOut changes it.
     */
    public static final int DEFAULT_TIMEOUT_MILLS = 15000;
    protected static final int MSG_SUCCESS = 0;
    protected static final int MSG_FAIL = 1;
    protected static final int MSG_PROGRESS = 2;
    protected static final int MSG_START = 3;
    public static final String GZIP_ENCODING = "gzip";

    /**
     * Shared counter, so each instance gets a distinct id, starting at 0 in creation order.
     */
    private volatile static AtomicInteger sId = new AtomicInteger();
    /**
     * Built on the main looper when the class loads, so messages sent through it are handled on
     * the main thread.
     */
    protected volatile static BRLInternalHandler sHandler = new BRLInternalHandler(Looper.getMainLooper());

    private long mId = sId.getAndIncrement();
    protected volatile Status mStatus = Status.PENDING;
    protected boolean isPost = true;
    protected long mStartTime;
    protected String mRequestUrl = "";
    protected HttpURLConnection mConnection;
    protected int mTimeOut = DEFAULT_TIMEOUT_MILLS;
    /**
     * Stays -1 until httpConnect reads a code, so isConnectSuccessful is false before any
     * connection.
     */
    private int mResponseCode = -1;
    private Throwable mThrowable;
    private Map<String, String> mCookie;
    private Map<String, String> mHeader;
    private String mRefer;

    protected abstract void deliverData() throws Exception;

    protected abstract boolean isObserveOnMain();

    protected abstract void onFailed();

    protected void onProgress() {
    }

    protected abstract void onStart();

    protected abstract void onSuccess();

    /**
     * Builds "k=v;" for each entry and skips empty keys or values; e.g. {a:"1", b:""} gives
     * "a=1;". An empty result means no Cookie header is sent.
     */
    private String getCookieStr() {
        StringBuilder sb = new StringBuilder("");
        if (mCookie != null && mCookie.size() > 0) {
            for (Map.Entry<String, String> entry : mCookie.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    sb.append(key);
                    sb.append("=");
                    sb.append(value);
                    sb.append(";");
                }
            }
        }
        return sb.toString();
    }

    private String getReferStr() {
        return mRefer == null ? "" : mRefer;
    }

    private void httpReset() {
        mConnection = null;
    }

    /**
     * The status is set to CANCELED before disconnecting, so a concurrent success or failed call
     * sees a non-RUNNING status and reports nothing.
     */
    public void cancel() {
        if (mStatus != Status.RUNNING) {
            return;
        }
        mStatus = Status.CANCELED;
        httpAbort();
        httpReset();
    }

    /**
     * Only a RUNNING scene reports, so a failure that comes after success or cancel is dropped.
     * The connection reference is cleared before the callback.
     */
    protected void failed() {
        if (mStatus != Status.RUNNING) {
            return;
        }
        mStatus = Status.FINISHED;
        httpReset();
        if (isObserveOnMain()) {
            sendMsg2Main(MSG_FAIL);
        } else {
            onFailed();
        }
    }

    public long getId() {
        return mId;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }

    protected void httpAbort() {
        if (mConnection == null) {
            return;
        }
        try {
            mConnection.disconnect();
        } catch (Throwable e) {
            // Disconnect errors are reported and swallowed, so cancel still completes.
            BRLErrorReportUtils.uploadException(90180024, e);
        }
    }

    protected void httpConnect() throws Exception {
        // getResponseCode waits for the server's status line, so this call can block for up to the
        // configured timeouts.
        mConnection.connect();
        mResponseCode = mConnection.getResponseCode();
    }

    /**
     * Must run before httpConnect and before any body write. A second call opens a fresh
     * connection and replaces mConnection.
     */
    protected void httpInit() throws Exception {
        if (TextUtils.isEmpty(mRequestUrl)) {
            throw new RuntimeException("request url is empty");
        }
        URL url = new URL(mRequestUrl);
        mConnection = (HttpURLConnection) url.openConnection();
        APMHttpsHelper.getInstance().setSslAndHostVerifier(mConnection);
        mConnection.setDoInput(true);
        mConnection.setConnectTimeout(mTimeOut);
        mConnection.setReadTimeout(mTimeOut);
        mConnection.setUseCaches(true);
        mConnection.setInstanceFollowRedirects(true);
        mConnection.setRequestProperty("User-Agent", BRLPublicAttr.getInstance().getUA());
        final String method = isPost ? "POST" : "GET";
        mConnection.setRequestMethod(method);
        // Header entries with empty values are skipped. They are applied after User-Agent, so a
        // User-Agent entry in the map replaces the default.
        if (mHeader != null && mHeader.size() > 0) {
            for (Map.Entry<String, String> entry : mHeader.entrySet()) {
                String value = entry.getValue();
                if (!TextUtils.isEmpty(value)) {
                    String key = entry.getKey();
                    mConnection.setRequestProperty(key, value);
                }
            }
        }
        if (!TextUtils.isEmpty(getCookieStr())) {
            mConnection.addRequestProperty("Cookie", getCookieStr());
        }
        if (!TextUtils.isEmpty(getReferStr())) {
            mConnection.addRequestProperty("Referer", getReferStr());
        }
    }

    public boolean isCanceled() {
        return mStatus == Status.CANCELED;
    }

    public boolean isConnectSuccessful() {
        // Only 2xx codes count; e.g. 204 passes, while 304 and 404 do not.
        return mResponseCode >= 200 && mResponseCode < 300;
    }

    protected void progress() {
        if (isObserveOnMain()) {
            sendMsg2Main(MSG_PROGRESS);
        } else {
            onProgress();
        }
    }

    @Override
    public void run() {
        // Any throwable, including one from deliverData's second attempt, is stored for
        // getThrowable and passed to failed(), which reports only if the scene had reached
        // RUNNING.
        try {
            start();
            deliverData();
        } catch (Throwable e) {
            setThrowable(e);
            failed();
        }
    }

    protected void sendMsg2Main(int msgFlag) {
        // The message carries this scene as its object, along with the flag that says which
        // callback is meant.
        sHandler.obtainMessage(msgFlag, this).sendToTarget();
    }

    public BRLNetSceneBase setCookie(Map<String, String> cookie) {
        this.mCookie = cookie;
        return this;
    }

    public BRLNetSceneBase setHeader(Map<String, String> header) {
        this.mHeader = header;
        return this;
    }

    public BRLNetSceneBase setPost(boolean post) {
        isPost = post;
        return this;
    }

    public BRLNetSceneBase setRefer(String refer) {
        this.mRefer = refer;
        return this;
    }

    public BRLNetSceneBase setRequestUrl(String url) {
        mRequestUrl = url;
        return this;
    }

    protected void setThrowable(Throwable throwable) {
        mThrowable = throwable;
    }

    public BRLNetSceneBase setTimeOut(int mills) {
        mTimeOut = mills;
        return this;
    }

    protected void start() throws Exception {
        // Resets the status so that a finished or canceled scene can run again; mStartTime marks
        // the start of this run.
        mStatus = Status.PENDING;
        mStartTime = System.currentTimeMillis();
        if (isObserveOnMain()) {
            sendMsg2Main(MSG_START);
        } else {
            onStart();
        }
    }

    /**
     * Mirrors failed: only a RUNNING scene finishes, and the connection reference is dropped
     * before the callback.
     */
    protected void success() {
        if (mStatus != Status.RUNNING) {
            return;
        }
        mStatus = Status.FINISHED;
        httpReset();
        if (isObserveOnMain()) {
            sendMsg2Main(MSG_SUCCESS);
        } else {
            onSuccess();
        }
    }

    /**
     * The subclass's deliverData moves PENDING to RUNNING. success or failed then moves it to
     * FINISHED, or cancel moves it to CANCELED, and start() returns any state to PENDING.
     */
    public enum Status {
        /**
         * waiting to run
         */
        PENDING,
        /**
         * running
         */
        RUNNING,
        /**
         * normal stop
         */
        FINISHED,
        /**
         * initiative stop
         */
        CANCELED
    }
}
