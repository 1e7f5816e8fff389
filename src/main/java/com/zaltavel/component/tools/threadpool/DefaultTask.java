/*
 * Lets plain Runnable work enter the pool's priority queue by giving it AbstractTask's NORMAL
 * priority.
 */
package com.zaltavel.component.tools.threadpool;

/**
 * Wraps plain work for the priority queue, at NORMAL priority.
 */
public class DefaultTask extends AbstractTask {

    private final Runnable mRunnable;

    public DefaultTask(Runnable runnable) {
        super(NORMAL);
        mRunnable = runnable;
    }

    @Override
    public void run() {
        mRunnable.run();
    }
}
