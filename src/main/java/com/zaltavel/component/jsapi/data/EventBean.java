/*
 * Plain holder pairing an event name with its data string.
 */
package com.zaltavel.component.jsapi.data;

public class EventBean {
    public String name;
    public String data;

}
