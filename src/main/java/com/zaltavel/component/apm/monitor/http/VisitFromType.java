/*
 * Integer codes for where an HTTP visit comes from; HttpEventListener always sets fromApp.
 */
package com.zaltavel.component.apm.monitor.http;

public interface VisitFromType {

    public static final int fromApp = 0x01;
    public static final int fromH5 = 0x02;
    public static final int fromWeex = 0x03;

}
