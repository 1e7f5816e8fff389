/*
 * Failure codes the captcha provider reports: CANCEL when the dialog closes, ERROR when the SDK
 * fails.
 */
package com.zaltavel.component.jywebcodes;

import com.zaltavel.component.webcodes.WebCodesEC;

/**
 * Description: 错误代码
 */
public class JyWebCodesEC implements WebCodesEC {

    public interface Code {

        /**
         * 用户取消
         */
        int CANCEL = 90142000;

        /**
         * 极验验证错误
         */
        int ERROR = 90142001;
    }

}
