/*
 * Mutable holder pairing a route key with its argument string.
 */
package com.zaltavel.component.basebizinterface.approuter;

public class StaticItem {
    public String mKey;
    public String mArguments;
}
