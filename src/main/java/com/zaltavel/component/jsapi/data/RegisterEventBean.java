package com.zaltavel.component.jsapi.data;

/**
 * Pairs an event name with a callback. The callback type is left open as Object.
 */
public class RegisterEventBean {
    public String name;
    public Object callback;
}
