/*
 * A ThreadPoolExecutor whose execute wraps any Runnable that is not an AbstractTask in a
 * DefaultTask before passing it to the base executor. The constructors forward their arguments
 * unchanged to ThreadPoolExecutor, so queue, factory and rejection handling behave as in the base
 * class.
 */
package com.zaltavel.component.basereportlib.utils.threadpool;

import com.zaltavel.component.tools.threadpool.AbstractTask;
import com.zaltavel.component.tools.threadpool.DefaultTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BRLThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * Uses ThreadPoolExecutor's default thread factory and rejection handler.
     */
    public BRLThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    @Override
    public void execute(Runnable command) {
        // Commands that are already AbstractTask instances pass through unchanged. Because the
        // base executor's submit and invokeAll also route through execute, the tasks they create
        // are checked here too.
        if (! (command instanceof AbstractTask) ) {
            command = new DefaultTask(command);
        }
        super.execute(command);
    }

    public BRLThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    public BRLThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    public BRLThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }
}
