/*
 * A priority blocking queue that, when the static DEBUG switch is on, records the largest size
 * seen right after each offer. getMaxSize returns that high-water mark, which stays 0 while DEBUG
 * is false.
 */
package com.zaltavel.component.basereportlib.utils.threadpool;

import java.util.Collection;
import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;

public class BRLPriorityBlockingQueue<E> extends PriorityBlockingQueue {

    public static boolean DEBUG = false;
    private int maxSize = 0;

    public int getMaxSize(){
        return maxSize;
    }

    public BRLPriorityBlockingQueue(){
        super();
    }
    public BRLPriorityBlockingQueue(int initCapacity){
        super(initCapacity);
    }
    public BRLPriorityBlockingQueue(int initCapacity, Comparator<? super E> comparator){
        super(initCapacity, comparator);
    }
    public BRLPriorityBlockingQueue(Collection<? extends E> c){
        super(c);
    }

    @Override
    public boolean offer(Object o) {
        boolean result =  super.offer((E) o);
        // size() is read after the insert, so the mark counts the element just offered.
        if (DEBUG && maxSize < size()) {
            maxSize = size();
        }
        return result;
    }
}
