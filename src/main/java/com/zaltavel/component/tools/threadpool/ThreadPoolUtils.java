/*
 * One static executor that every caller shares through execute.
 */
package com.zaltavel.component.tools.threadpool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shared background pool: tasks run by priority (AbstractTask, smaller first; plain work at NORMAL).
 */
public class ThreadPoolUtils {

    /**
     * At least two threads, otherwise one per processor: 8 cores give 8.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());

    /**
     * Core and maximum size are equal, so the pool never grows past CORE_POOL_SIZE; extra work
     * waits in the queue in priority order.
     */
    private static final FqlThreadPoolExecutor EXECUTOR = new FqlThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE,
            30, TimeUnit.SECONDS, new FqlPriorityBlockingQueue<Runnable>(), new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "fql-pool-" + mCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    static {
        // Core threads also end after 30 idle seconds, so an idle app holds no pool threads.
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
