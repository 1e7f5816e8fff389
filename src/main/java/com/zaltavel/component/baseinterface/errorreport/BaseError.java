/*
 * Two parallel sets of int constants for error reporting, with one name per area listed in the
 * same order in both.
 */
package com.zaltavel.component.baseinterface.errorreport;

public interface BaseError {
    /**
     * Base codes spaced 10000 apart: each equals 90000000 plus its Type value times 10000, so DNS
     * is 90000000 + 12 × 10000 = 90120000.
     */
    interface Start{
        int BUSINESS = 90000000;

        int HTTP = 90010000;

        int SERVER_INTERFACE = 90020000;

        int NETWORK = 90030000;

        int WEBVIEW = 90040000;

        int WEEX = 90050000;

        int TOOLS = 90060000;

        /**
         * uni_report
         */
        int UNI_REPORT = 90070000;

        int ANTI_FRAUD = 90080000;

        int EVENT = 90090000;

        int BASE_UI = 90100000;

        int IDCARD_OCR = 90110000;

        int DNS = 90120000;

        int HTTP_TRACE = 90130000;

        int FACE = 90140000;

        /**
         * jsapi
         */
        int JS_API = 90150000;

        int SHARE = 90160000;

        /**
         * error report 2.0
         */
        int REPORT = 90170000;

        int COMMON_REPORT_LIB = 90180000;
    }

    /**
     * Sequential area numbers from 0 to 18, matching the Start entries name for name.
     */
    interface Type{
        int BUSINESS = 0;

        int HTTP = 1;

        int SERVER_INTERFACE = 2;

        int NETWORK = 3;

        int WEBVIEW = 4;

        int WEEX = 5;

        int TOOLS = 6;

        /**
         * uni_report
         */
        int UNI_REPORT = 7;

        int ANTI_FRAUD = 8;

        int EVENT = 9;

        int BASE_UI = 10;

        int IDCARD_OCR = 11;

        int DNS = 12;

        int HTTP_TRACE = 13;

        int FACE = 14;

        /**
         * jsapi
         */
        int JS_API = 15;

        int SHARE = 16;

        /**
         * error report 2.0
         */
        int REPORT = 17;

        int COMMON_REPORT_LIB = 18;
    }
}
