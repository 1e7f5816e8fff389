/*
 * Keeps a rolling record of one thread's stacks. While it is started, a handler on its own
 * background thread takes a sample each interval and stores it under its capture time, dropping
 * the oldest once there are more than 100. start and stop are synchronized on the sampler. Reads
 * by time window lock the same map that the sampler writes. The background thread is made on the
 * first start and kept across stops.
 */
package com.zaltavel.component.apm.monitor.block.tracesample;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Samples the stack of one thread every {@code sampleIntervalMs} while started, keeping the latest
 * samples by time, so that the stack of a block can be read for its time window.
 */
public class StackSampler {

    private static final int MAX_ENTRIES = 100;

    private final Thread mThread;
    private final int mIntervalMs;
    /**
     * Insertion order is time order here, so removeEldestEntry drops the oldest sample. Two
     * samples taken in the same millisecond share a key, and the later text replaces the earlier.
     */
    private final LinkedHashMap<Long, String> mEntries = new LinkedHashMap<Long, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, String> eldest) {
            return size() > MAX_ENTRIES;
        }
    };
    private Handler mHandler;
    private volatile boolean mRunning;

    private final Runnable mSample = new Runnable() {
        @Override
        public void run() {
            StringBuilder stack = new StringBuilder();
            for (StackTraceElement element : mThread.getStackTrace()) {
                stack.append(element).append('\n');
            }
            synchronized (mEntries) {
                mEntries.put(System.currentTimeMillis(), stack.toString());
            }
            // The sample re-posts itself only while running, so after stop the chain ends with the
            // sample already in progress at most.
            if (mRunning) {
                mHandler.postDelayed(this, mIntervalMs);
            }
        }
    };

    public StackSampler(Thread thread, int sampleIntervalMs) {
        mThread = thread;
        mIntervalMs = sampleIntervalMs;
    }

    public synchronized void start() {
        if (mRunning) {
            return;
        }
        // The handler is made once, and a restart reuses the same looper thread.
        if (mHandler == null) {
            HandlerThread samplerThread = new HandlerThread("apm-stack-sampler");
            samplerThread.start();
            mHandler = new Handler(samplerThread.getLooper());
        }
        mRunning = true;
        mHandler.postDelayed(mSample, mIntervalMs);
    }

    public synchronized void stop() {
        mRunning = false;
        if (mHandler != null) {
            mHandler.removeCallbacks(mSample);
        }
    }

    /** The samples taken from {@code startMs} to {@code endMs}, each headed by its time. */
    public String getThreadStackEntries(long startMs, long endMs) {
        StringBuilder result = new StringBuilder();
        synchronized (mEntries) {
            for (Map.Entry<Long, String> entry : mEntries.entrySet()) {
                // Both ends are inclusive. With a 300 ms interval, a window of 1000 to 1500 takes
                // samples stamped 1000 and 1300 if they are still kept.
                if (entry.getKey() >= startMs && entry.getKey() <= endMs) {
                    result.append(entry.getKey()).append('\n').append(entry.getValue());
                }
            }
        }
        return result.toString();
    }
}
