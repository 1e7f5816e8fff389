/*
 * Breaks off network requests while a server-configured protection window is active and recent
 * requests keep failing. init() fetches the config, NetProtectResolver stores it through
 * FqlNetwork, and the success callback copies the switch and window into static fields here.
 * beforeRequest() checks the break condition, while onFailed() and onSuccess() update it. All of
 * them share static state: the error count, the time the third error happened and the freeze time.
 * Once the freeze time has passed since that third error, the count resets, and the next failure
 * lengthens the freeze by five seconds, up to thirty.
 */
package com.zaltavel.component.netok.protect;

import com.zaltavel.component.baseinterface.net.BaseRequestBody;
import com.zaltavel.component.baseinterface.net.NetworkException;
import com.zaltavel.component.baseinterface.net.OnNetCallBack;
import com.zaltavel.component.netok.BaseEntity;
import com.zaltavel.component.netok.FqlNetwork;
import com.zaltavel.component.netok.HttpManager;

public class NetProtectManager {

    /**
     * Request body for the config fetch. The two constructor strings go to BaseRequestBody, and
     * version carries the locally stored protection version as text.
     */
    public static class NetProtect extends BaseRequestBody {

        //版本号
        public String version;

        public NetProtect() {
            super("other","getAppFaultProtectionConfigure");
        }
    }

    //单例对象
    private static volatile NetProtectManager sInstance = new NetProtectManager();

    //网络卡顿保护开关
    private static boolean mNetProtectFlag;
    //错误次数是否已因冻结期结束而重置
    private static boolean mIsErrorCountReset;
    //网络卡顿保护开始时间
    private static int mNetProtectStartTime;
    //网络卡顿保护结束时间
    private static int mNetProtectEndTime;
    //错误次数
    protected static int mErrorCount;
    //错误当前时间
    private static long mErrorCurrentTime;
    //网络冻结时间(秒)
    private static int mNetFreezeTime = 5;

    //记录错误时间的错误次数
    private int mErrorCountFlag = 3;
    //网络卡顿递增时间
    private int mNetDelayTime = 5;
    //网络卡顿初始时间
    private int mInitNetFreezeTime = 5;
    //网络卡顿最高时间
    private int mNetFreezeBestTime = 30;

    private NetProtectManager() {}

    public static NetProtectManager getInstance() {
        return sInstance;
    }

    /**
     * Order matters: an expired freeze is cleared first so a late request can pass. Only then is
     * NetworkException(1009) thrown if protection is open and three or more errors are counted.
     */
    public void beforeRequest(){

        sendNetRequestMessage();

        if (isToBreak()) {

            throw new NetworkException(1009);
        }
    }

    /**
     * Sends the stored version through HttpManager.doScene. On success the values held by
     * FqlNetwork are copied into this manager's static fields. On failure nothing changes, so the
     * previous switch and window stay in force.
     */
    public void init() {

        NetProtect protectBean = new NetProtect();

        protectBean.version = String.valueOf(FqlNetwork.getNetProtectVersion());

        BaseEntity httpBody = new BaseEntity<NetProtectResolver>(new OnNetCallBack<NetProtectResolver>() {

            @Override
            public void onSuccess(NetProtectResolver data) {

                // Reads back through FqlNetwork rather than from data. When the response lacked
                // result_rows, the previously stored values are reapplied.
                NetProtectManager.this.setOpenNetProtectFlag(FqlNetwork.getOpenFaultProtectionFlag());
                NetProtectManager.this.setNetProtectStartTime(FqlNetwork.getNetProtectStartTime());
                NetProtectManager.this.setNetProtectEndTime(FqlNetwork.getNetProtectEndTime());
            }

            @Override
            public void onFailed(NetworkException e) {

            }
        }, protectBean, null) {
        };

        HttpManager.doScene(httpBody);
    }

    /**
     * Open when the switch is on and either start equals end, which counts as always on, or the
     * current Unix time in seconds lies strictly between them. Example: with start 1000 and end
     * 2000, 1500 is open while 1000 and 2000 are closed. An end before the start is never open.
     */
    public boolean isNetProtectOpen() {

        if (mNetProtectFlag) {

            if (mNetProtectEndTime - mNetProtectStartTime == 0) {
                return true;
            }

            int systemTime = (int) (System.currentTimeMillis() / 1000);

            //当前时间处于保护时间段中
            if (mNetProtectEndTime - mNetProtectStartTime > 0 &&
                    systemTime > mNetProtectStartTime &&
                    systemTime < mNetProtectEndTime) {
                return true;
            }
        }

        return false;
    }

    /**
     * Breaks only inside an open protection window, once at least three errors are counted since
     * the last reset or success.
     */
    public boolean isToBreak() {

        return isNetProtectOpen() && mErrorCount >= 3;
    }

    //失败进行网络错误次数标记
    public void onFailed() {
        //判断 是否达到错误报告标准(默认3次)
        if (++mErrorCount == mErrorCountFlag) {
            // The time is stored only when the count reaches exactly mErrorCountFlag (3). Later
            // failures don't move it, so the freeze is measured from the third failure.
            mErrorCurrentTime = System.currentTimeMillis();
        }

        // Only the first failure after a freeze expired lengthens the next freeze, going 5, 10, 15
        // and so on up to the 30-second cap. Clearing the flag stops later failures in the same
        // round from adding more.
        if (mIsErrorCountReset) {

            mNetFreezeTime += mNetDelayTime;

            if (mNetFreezeTime >= mNetFreezeBestTime) {
                mNetFreezeTime = mNetFreezeBestTime;
            }

            mIsErrorCountReset = false;
        }
    }

    //成功进行网络标注次数变更
    public void onSuccess() {

        // A success clears the count and restores the initial 5-second freeze. The recorded error
        // time and the reset flag are left as they are.
        mErrorCount = 0;
        mNetFreezeTime = mInitNetFreezeTime;
    }


    public void sendNetRequestMessage() {

        // Compares whole seconds. For example, an error at 10.9 s and a check at 15.0 s give 15 -
        // 10 = 5, which meets a 5-second freeze although only 4.1 s passed.
        if (mErrorCurrentTime != 0) {
            if (System.currentTimeMillis() / 1000 - mErrorCurrentTime / 1000 >= mNetFreezeTime) {
                // Resetting lifts the break and marks the next failure to extend the freeze.
                // Zeroing the time stops repeated resets until a new third failure is recorded.
                mErrorCount = 0;
                mIsErrorCountReset = true;
                mErrorCurrentTime = 0;

            }
        }

    }

    /**
     * These setters write static fields, so the values apply to every caller of the single
     * instance.
     */
    public void setOpenNetProtectFlag(boolean flag) {

        mNetProtectFlag = flag;
    }

    public void setNetProtectStartTime(int startTime) {

        mNetProtectStartTime = startTime;
    }

    public void setNetProtectEndTime(int endTime) {

        mNetProtectEndTime = endTime;
    }
}
