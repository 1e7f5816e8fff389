/*
 * Numeric error codes for this module; the page-browse code is the business base plus 2113, i.e.
 * 90003713.
 */
package com.zaltavel.component.baseui;

public class ErrorCode {

    public static final int ERROR_CODE_BUSINESS_BASE = 90001600;
    public static final int ERROR_CODE_BUSINESS_PAGE_BROWSE= ERROR_CODE_BUSINESS_BASE + 2113;
    public static final int ERROR_TYPE_BUSINESS_MODEL = 0;
}
