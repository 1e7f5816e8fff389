/*
 * Holds the log tag used for method-completeness check messages.
 */
package com.zaltavel.component.jsapi.check;

public class DebugTag {

    public static final String TYPE_CHECK_JS_METHOD_IS_COMPLETE = "TYPE_CHECK_JS_METHOD_IS_COMPLETE";
}
