/*
 * Runs one HTTP or HTTPS request as a Runnable and reports start, progress, success and failure.
 * Reports go either directly on the running thread or as a message to a main-looper handler, as
 * isObserveOnMain chooses. run calls start and then deliverData, and any throwable is stored and
 * turned into failed(). The subclass's deliverData moves the status from PENDING to RUNNING, and
 * it then moves to FINISHED or CANCELED. success and failed act only while RUNNING, so at most one
 * of them notifies per run. Setters configure the url, method, headers, cookies, referer and
 * timeout before run.
 */
package com.zaltavel.component.apm.common.net.core;

import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zaltavel.component.apm.APM;
import com.zaltavel.component.apm.common.net.APMNetwork;
import com.zaltavel.component.apm.common.net.utils.APMHttpsHelper;
import com.zaltavel.component.apm.common.utils.LogUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @description: 将http、https封装成一个整体，使用者创建对应的实例并且给予参数，直接执行耶个线程即可获得结果回调
 */

public abstract class APMNetSceneBase implements Runnable {
    /**
     * This value is used for both the connect and the read timeout, in milliseconds.
     */
    public static final int DEFAULT_TIMEOUT_MILLS = 15 * 1000;
    public static final String GZIP_ENCODING = "gzip";

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED,
        CANCELED
    }

    /**
     * A counter shared by all instances gives each instance a distinct id, starting at 0.
     */
    private static volatile AtomicInteger sId = new AtomicInteger();

    protected static final int MSG_SUCCESS = 0;
    protected static final int MSG_FAIL = 1;
    protected static final int MSG_PROGRESS = 2;
    protected static final int MSG_START = 3;
    // 主线程Handler
    protected static volatile APMInternalHandler sHandler = new APMInternalHandler(Looper.getMainLooper());

    protected HttpURLConnection mConnection;
    protected long mStartTime;
    protected volatile Status mStatus = Status.PENDING;
    protected boolean isPost = true;
    protected String mRequestUrl = "";
    protected int mTimeOut = DEFAULT_TIMEOUT_MILLS;
    private Throwable mThrowable;
    private Map<String, String> mHeader;
    private Map<String, String> mCookie;
    private String mRefer;
    /**
     * The code stays -1 until httpConnect reads a status, so isConnectSuccessful is false before a
     * response.
     */
    private int mResponseCode = -1;
    private long mId = sId.getAndIncrement();

    //cookie 拼接形式
    private String getCookieStr() {
        // For example, {"a":"1","b":""} gives "a=1;". Entries with an empty key or value are
        // skipped, and a null or empty map gives "".
        StringBuilder sb = new StringBuilder("");
        if (mCookie == null || mCookie.size() <= 0) {
            return sb.toString();
        }

        Iterator<Map.Entry<String, String>> iterator = mCookie.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();

            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }

            sb.append(key).append("=").append(value).append(";");
        }
        return sb.toString();
    }

    //Refer
    private String getReferStr() {
        if (mRefer == null) {
            return "";
        }
        return mRefer;
    }

    private void httpReset() {
        mConnection = null;
    }

    /**
     * Only a running request can be cancelled. The CANCELED state then makes later success() and
     * failed() calls return without notifying.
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
     * The connection is cleared before notifying. A call while the status is still PENDING, for
     * example after start() throws, notifies nobody.
     */
    protected void failed() {
        if (mStatus != Status.RUNNING) {
            return;
        }
        mStatus = Status.FINISHED;
        httpReset();
        if(isObserveOnMain()) {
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

    /**
     * Errors from disconnect are logged, not raised, so cancel still goes on to clear the
     * connection.
     */
    protected void httpAbort() {
        if (mConnection == null) {
            return;
        }
        try {
            mConnection.disconnect();
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    protected void httpConnect() throws Exception {
        mConnection.connect();
        mResponseCode = mConnection.getResponseCode();
    }

    protected void httpInit() throws Exception {
        if (TextUtils.isEmpty(mRequestUrl)) {
            throw new RuntimeException("request url is empty");
        }
        URL url = new URL(mRequestUrl);
        // The connection is created here, so this must run before the body is written or the
        // connection is made.
        mConnection = (HttpURLConnection) url.openConnection();
        APMHttpsHelper helper = APMHttpsHelper.getInstance();
        helper.setSslAndHostVerifier(mConnection);
        mConnection.setDoInput(true);
        mConnection.setConnectTimeout(mTimeOut);
        mConnection.setReadTimeout(mTimeOut);
        mConnection.setUseCaches(true);
        mConnection.setInstanceFollowRedirects(true);
        mConnection.setRequestProperty("User-Agent", APMNetwork.getUserAgent());

        String method = isPost?"POST":"GET";
        mConnection.setRequestMethod(method);
        //添加自定义的header
        if(mHeader!=null&&mHeader.size()>0){
            Iterator<Map.Entry<String,String>> iterator = mHeader.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String, String> entry = iterator.next();
                String value = entry.getValue();
                if(!TextUtils.isEmpty(value)){
                    String key = entry.getKey();
                    mConnection.setRequestProperty(key,value);
                }
            }
        }
        if (!TextUtils.isEmpty(getCookieStr())) {
            mConnection.addRequestProperty("Cookie", getCookieStr());
        }

        if (!TextUtils.isEmpty(getReferStr())) {
            mConnection.addRequestProperty("Referer", getReferStr());
        }

        // 有请求序列号时带上
        String seqNo = APM.getSeqNo();
        if (!TextUtils.isEmpty(seqNo)) {
            mConnection.addRequestProperty("fql_apm_seq_no", seqNo);
        }
    }

    public boolean isCanceled() {
        return mStatus == Status.CANCELED;
    }

    public boolean isConnectSuccessful() {
        // This is true only for status codes 200 to 299.
        return mResponseCode >= 200 && mResponseCode < 300;
    }

    /**
     * Progress is not gated by status, unlike success and failed.
     */
    protected void progress() {
        if (isObserveOnMain()) {
            sendMsg2Main(MSG_PROGRESS);
        } else {
            onProgress();
        }
    }

    @Override
    public void run() {
        try {
            start();
            //执行请求
            deliverData();
        } catch (Throwable e) {
            // The throwable is stored before failed() so that onFailed can read it through
            // getThrowable.
            setThrowable(e);
            failed();
        }
    }

    protected void sendMsg2Main(final int what) {
        // The message carries this scene as obj and one of the MSG_ codes as what.
        Message msg = sHandler.obtainMessage(what, this);
        msg.sendToTarget();
    }

    public APMNetSceneBase setCookie(Map<String, String> cookie) {
        this.mCookie = cookie;
        return this;
    }

    public  APMNetSceneBase setHeader(Map<String, String> header){
        this.mHeader = header;
        return this;
    }

    public APMNetSceneBase setPost(boolean post) {
        isPost = post;
        return this;
    }

    public APMNetSceneBase setRefer(String mRefer) {
        this.mRefer = mRefer;
        return this;
    }

    public APMNetSceneBase setRequestUrl(String mRequestUrl) {
        this.mRequestUrl = mRequestUrl;
        return this;
    }

    protected void setThrowable(Throwable e) {
        mThrowable = e;
    }

    public APMNetSceneBase setTimeOut(int mTimeOut) {
        this.mTimeOut = mTimeOut;
        return this;
    }

    protected void start() throws Exception {
        // The status is reset to PENDING so that deliverData's check lets this run proceed, and
        // mStartTime marks when the run began.
        mStatus = Status.PENDING;
        mStartTime = System.currentTimeMillis();
        if(isObserveOnMain()) {
            sendMsg2Main(MSG_START);
        } else {
            onStart();
        }
    }

    protected void success() {
        if (mStatus != Status.RUNNING) {
            return;
        }
        mStatus = Status.FINISHED;
        httpReset();
        if(isObserveOnMain()) {
            sendMsg2Main(MSG_SUCCESS);
        } else {
            onSuccess();
        }
    }

    protected abstract void deliverData() throws Exception;
    protected abstract boolean isObserveOnMain();
    protected void onProgress() {}
    protected abstract void onFailed();
    protected abstract void onSuccess();
    protected abstract void onStart();
}
