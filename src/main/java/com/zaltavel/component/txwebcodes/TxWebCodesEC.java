/*
 * Codes the result listener gets for a failed check, a missing popup URL or a JSON error.
 */
package com.zaltavel.component.txwebcodes;

import com.zaltavel.component.webcodes.WebCodesEC;

public class TxWebCodesEC implements WebCodesEC {
    public interface Code {
        /**
         * 校验失败
         */
        int VERIFY_ERROR = 90141000;
        /** URL NULL */
        int URL_NULL = 90141001;
        /** 返回值JSON 异常 */
        int JSON_ERROR = 90141002;
    }
}
