/*
 * Runtime exception carrying a business error code and message together with the HTTP response
 * code and request URL. Constructors settle the code and message, and chained setters attach
 * transport details afterwards.
 */
package com.zaltavel.component.baseinterface.net;

/**
 * Description:业务和http底层中间的异常处理，主要有http问题和业务问题相关的异常
 *
 */
public class NetworkException extends RuntimeException {
    private int errorCode;
    private boolean isShowError;
    /**
     * Kept separately from Throwable's own message; getMessage returns this field instead.
     */
    private String message;
    private int responseCode;
    private String requestUrl;

    /**
     * Message comes from NetConst, so an unknown code gets the 1003 text while errorCode keeps the
     * given code.
     */
    public NetworkException(int code) {
        this(code, NetConst.getInfoByStatus(code), true);
    }

    public NetworkException(int code, String message) {
        this(code, message, true);
    }

    /**
     * When isShowError is false, the given code and message are dropped: errorCode becomes
     * SCENE_ERROR_HIDE (1999) and message is empty. responseCode stays -1 until setResponseCode is
     * called.
     */
    public NetworkException(int code, String message, boolean isShowError) {
        this.responseCode = -1;
        this.errorCode = 0;
        this.message = "";
        this.requestUrl = "";
        this.isShowError = isShowError;
        if (!isShowError) {
            this.errorCode = NetConst.SCENE_ERROR_HIDE;
            this.message = "";
            return;
        }
        this.errorCode = code;
        this.message = message;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    public String getRequestUrl() {
        // setRequestUrl can store null, so this substitutes an empty string.
        if (this.requestUrl == null) {
            return "";
        }
        return this.requestUrl;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    /**
     * Only 2xx counts; the initial -1 gives false.
     */
    public boolean isResponseCodeOk() {
        return this.responseCode >= 200 && this.responseCode < 300;
    }

    public boolean isShowError() {
        return this.isShowError;
    }

    public NetworkException setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public NetworkException setResponseCode(int responseCode) {
        this.responseCode = responseCode;
        return this;
    }

    /**
     * Example: response 500, code 1008 and message "m" give "[500][1008]m".
     */
    @Override
    public String toString() {
        return "[" + this.responseCode + "][" + this.errorCode + "]" + this.message;
    }
}
