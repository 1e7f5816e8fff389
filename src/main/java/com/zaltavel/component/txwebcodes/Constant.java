/*
 * Keys shared by VerifyPopupActivity's result broadcast and TxWebCodesProvider's receiver; TICKET
 * and RANDSTR also name result JSON fields.
 */
package com.zaltavel.component.txwebcodes;

public class Constant {
    public static final String TX_WEB_CODES_RESULT = "TxWebCodesResult";
    public static final String IS_SUCCESS = "IsSuccess";
    public static final String ERROR_CODE = "ErrorCode";
    public static final String ERROR_MSG = "ErrorMsg";
    public static final String TICKET = "ticket";
    public static final String RANDSTR = "randstr";
}
