/*
 * Base for pool tasks carrying an int priority; compareTo orders them so a priority queue hands
 * out smaller values first.
 */
package com.zaltavel.component.tools.threadpool;

public abstract class AbstractTask implements Runnable, Comparable<AbstractTask> {
    public static final int HIGH = Integer.MIN_VALUE;
    public static final int NORMAL = 0;
    public static final int LOW = Integer.MAX_VALUE;

    private int priority = NORMAL;

    /**
     * @param priority: 值越小级别越高
     */
    public AbstractTask(int priority) {
        this.priority = priority;
    }

    @Override
    public int compareTo(AbstractTask another) {
        // Compared directly, not subtracted: HIGH minus LOW would overflow and invert the order.
        if (priority < another.priority) {
            //值越小越先执行
            return -1;
        } else if (priority > another.priority) {
            return 1;
        } else {
            return 0;
        }
    }

}
