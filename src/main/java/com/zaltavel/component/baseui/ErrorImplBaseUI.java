/*
 * Extends BaseError with a nested Code table holding two fixed numeric codes, one for base UI and
 * one for page browsing.
 */
package com.zaltavel.component.baseui;

import com.zaltavel.component.baseinterface.errorreport.BaseError;

public interface ErrorImplBaseUI extends BaseError {

    interface Code {
        /**
         * base接口错误编码
         */
        int BASE_UI = 90100001;

        /**
         * page browse
         */
        int PAGE_BROWSE = 90100002;

    }
}
