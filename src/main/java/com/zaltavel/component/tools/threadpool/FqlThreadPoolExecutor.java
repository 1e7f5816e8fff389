/*
 * Thread pool whose execute wraps any command that is not an AbstractTask in a DefaultTask before
 * handing it to ThreadPoolExecutor, so the work queue receives only AbstractTask or DefaultTask
 * instances. The constructors only forward their arguments to the matching superclass
 * constructors.
 */
package com.zaltavel.component.tools.threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FqlThreadPoolExecutor extends ThreadPoolExecutor {

    public FqlThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    @Override
    public void execute(Runnable command) {
        // Commands from submit arrive as FutureTask instances, not AbstractTask, so they are
        // wrapped here as well.
        if(!(command instanceof AbstractTask)){
            super.execute(new DefaultTask(command));//转换为DefaultTask调度
        }else{
            // AbstractTask commands go in unchanged and keep their own priority for the queue's
            // compareTo ordering.
            super.execute(command);//调度
        }
    }

    public FqlThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    public FqlThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    public FqlThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }
}
