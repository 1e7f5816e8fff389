/*
 * Fills every thread of the ThreadPoolUtils pool with blocking work and queues three prioritized
 * Tasks behind it. It then frees a single thread, so the queue drains one task at a time in the
 * order the pool chooses. Three latches coordinate this: busy proves all threads are occupied,
 * releaseOne frees one thread, and releaseRest frees the rest at the end.
 */
package com.zaltavel.component.tools.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The shared pool runs plain work, and queued tasks by priority (smaller first). */
public class ThreadPoolUtilsTest {

    /**
     * When run, records its name in the shared order list and counts down done; the priority is
     * handed to AbstractTask.
     */
    static class Task extends AbstractTask {
        final String name;
        final List<String> order;
        final CountDownLatch done;

        Task(int priority, String name, List<String> order, CountDownLatch done) {
            super(priority);
            this.name = name;
            this.order = order;
            this.done = done;
        }

        @Override
        public void run() {
            order.add(name);
            done.countDown();
        }
    }

    @Test
    public void queuedWorkRunsByPriority() throws Exception {
        // The number of blockers has to match the pool's thread count, at least two, so that every
        // thread is busy before the Tasks are queued.
        int threads = Math.max(2, Runtime.getRuntime().availableProcessors());
        final CountDownLatch releaseOne = new CountDownLatch(1);
        final CountDownLatch releaseRest = new CountDownLatch(1);
        final CountDownLatch busy = new CountDownLatch(threads);
        for (int i = 0; i < threads; i++) {
            // Only the first blocker waits on releaseOne, so freeing it leaves the other blockers
            // holding their threads.
            final CountDownLatch release = i == 0 ? releaseOne : releaseRest;
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    busy.countDown();
                    try {
                        release.await();
                    } catch (InterruptedException ignored) {
                    }
                }
            });
        }
        // Every blocker has started, so the three Tasks find no free thread and must wait in the
        // queue.
        assertTrue(busy.await(5, TimeUnit.SECONDS));

        // A thread-safe list, because Tasks add to it from pool threads.
        List<String> order = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(3);
        ThreadPoolUtils.execute(new Task(AbstractTask.LOW, "low", order, done));
        ThreadPoolUtils.execute(new Task(AbstractTask.NORMAL, "normal", order, done));
        ThreadPoolUtils.execute(new Task(AbstractTask.HIGH, "high", order, done));
        // one free thread takes the queued tasks one after another
        releaseOne.countDown();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Frees the remaining blockers so no pool thread stays parked after the test.
        releaseRest.countDown();
        // With one thread draining the queue, the order high, normal, low shows that HIGH is taken
        // first and LOW last.
        assertEquals(java.util.Arrays.asList("high", "normal", "low"), order);
    }
}
