/*
 * Plain holder for a business id and an integer limit.
 */
package com.zaltavel.component.jsapi.data;

public class UssItemBean {
    public String businessId;
    public int limit;
}
