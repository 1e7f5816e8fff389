/*
 * Priority blocking queue that records the largest size reached after any offer while the static
 * DEBUG flag is on, readable through getMaxSize.
 */
package com.zaltavel.component.tools.threadpool;

import java.util.Collection;
import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;

public class FqlPriorityBlockingQueue<E> extends PriorityBlockingQueue {
    // 性能检测开关，开启后记录队列最大长度
    public static boolean DEBUG = false;

    private int mMaxSize = 0;

    public int getMaxSize() {
        return mMaxSize;
    }

    @Override
    public boolean offer(Object o) {
        boolean result = super.offer((E) o);

        // DEBUG is static, so it turns tracking on for every instance at once; sizes reached while
        // it was off are never recorded.
        if (DEBUG) {
            if (mMaxSize < size()) {
                mMaxSize = size();
            }
        }

        return result;
    }

    public FqlPriorityBlockingQueue() {
        super();
    }

    public FqlPriorityBlockingQueue(int initialCapacity) {
        super(initialCapacity);
    }

    public FqlPriorityBlockingQueue(int initialCapacity, Comparator comparator) {
        super(initialCapacity, comparator);
    }

    public FqlPriorityBlockingQueue(Collection c) {
        super(c);
    }
}
