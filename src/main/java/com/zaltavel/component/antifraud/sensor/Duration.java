/*
 * Mutable start/stop pair marking a query window; the empty constructor leaves both 0.
 */
package com.zaltavel.component.antifraud.sensor;

public class Duration {
    public long start;
    public long stop;

    public Duration(long start, long stop) {
        this.start = start;
        this.stop = stop;
    }

    public Duration() {
    }

}
