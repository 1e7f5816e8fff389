/*
 * Detects main-thread stalls through the main Looper's message logging: each dispatch start posts
 * a delayed check on a background HandlerThread, and each dispatch end cancels it. A check that
 * fires can gather sampled main-thread stacks for the stall window, then reports a block record.
 */
package com.zaltavel.component.apm.monitor.block;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Printer;
import android.widget.Toast;

import com.zaltavel.component.apm.APM;
import com.zaltavel.component.apm.config.APMConfigManager;
import com.zaltavel.component.apm.monitor.block.tracesample.StackSampler;
import com.zaltavel.component.apm.monitor.factory.DataFactory;
import com.zaltavel.component.apm.report.ReportApi;
import com.tencent.mars.xlog.Log;

public class BlockChecker {
    private static volatile BlockChecker mInstance;
    private HandlerThread mBlockThread = new HandlerThread("blockThread");
    private Handler mHandler;
    private boolean enable = false;
    private StackSampler mStackSampler;


    private Runnable mBlockRunnable = new Runnable() {
        @Override
        public void run() {
            if(APM.isDebug()){
                Toast.makeText(APM.getContext(), "检测到卡顿", Toast.LENGTH_LONG).show();
            }
            String trace = null;
            if(APMConfigManager.getConfig().block.enableReportTrace){
                if(mStackSampler != null){
                    // Collects stacks from the last threshold milliseconds; for example, a
                    // threshold of 3000 gives the span from now-3000 to now.
                    trace = mStackSampler.getThreadStackEntries(
                            System.currentTimeMillis() - APMConfigManager.getConfig().block.threshold,
                            System.currentTimeMillis());
                    if(APM.isDebug()){
                        Log.d("BlockChecker", "检测到卡顿，打印卡顿堆栈信息\nthread:" + Thread.currentThread().getName() +
                                " \n卡顿阀值：" + APMConfigManager.getConfig().block.threshold +"ms" +  "\n是否采集堆栈：" + APMConfigManager.getConfig().block.enableReportTrace);
                        Log.e("BlockChecker", "卡顿堆栈：" + trace);
                    }
                }else {
                    // The missing sampler is only created here, so this stall is reported without
                    // a trace.
                    mStackSampler = new StackSampler(Looper.getMainLooper().getThread(),APMConfigManager.getConfig().block.sampleInterval);
                }
            }

                // report type 2 = block, record type 1 = main-thread block
                ReportApi.report(2,
                        DataFactory.createBlockRecord(1, APMConfigManager.getConfig().block.threshold, trace));

        }
    };

    private BlockChecker() {
        // The sampler is built here only if trace reporting was on at first access.
        if (APMConfigManager.getConfig().block.enableReportTrace) {
            mStackSampler = new StackSampler(Looper.getMainLooper().getThread(),APMConfigManager.getConfig().block.sampleInterval);
        }
    }

    public static BlockChecker getInstance() {
        if (mInstance == null) {
            synchronized (BlockChecker.class) {
                if (mInstance == null) {
                    mInstance = new BlockChecker();
                }
            }
        }
        return mInstance;
    }

    public void removeMonitor() {
        if (mStackSampler != null) {
            mStackSampler.stop();
        }
        // If the delayed check has not run yet, removing it means no block is reported; mHandler
        // is null until start runs.
        mHandler.removeCallbacks(mBlockRunnable);
    }

    public void start() {
        enable = true;
        // The thread starts only once, so the hook is installed only on the first start.
        if (!mBlockThread.isAlive()) {
            mBlockThread.start();
            mHandler = new Handler(mBlockThread.getLooper());
            // Replaces any existing main Looper printer; the Looper prints lines with these
            // prefixes before and after each message.
            Looper.getMainLooper().setMessageLogging(new Printer() {

                private static final String START = ">>>>> Dispatching";
                private static final String END = "<<<<< Finished";

                @Override
                public void println(String x) {
                    if (x.startsWith(START)) {
                        startMonitor();
                    }
                    if (x.startsWith(END)) {
                        removeMonitor();
                    }
                }
            });
        }
    }

    public void startMonitor() {
        if (!enable) {
            return;
        }
        // Fires 10 ms early: with a threshold of 1000, the check runs if a message is still
        // dispatching about 990 ms after it began.
        mHandler.postDelayed(mBlockRunnable, APMConfigManager.getConfig().block.threshold -10);
        if(APMConfigManager.getConfig().block.enableReportTrace){
            if(mStackSampler != null){
                mStackSampler.start();
            }
        }
    }
    public void stop() {
        // Only clears the flag; the thread and printer stay in place, and a later start re-enables
        // checks without installing them again.
        enable = false;
    }
}
