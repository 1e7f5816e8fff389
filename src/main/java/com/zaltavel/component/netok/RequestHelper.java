/*
 * Turns any throwable from a network call into a NetworkException with a numeric code, optionally
 * reporting it through FqlNetwork first, and can render a stack trace as a bounded string.
 * transErrorAndUpload checks types in a fixed order: null, JSON parse errors, existing
 * NetworkExceptions, Retrofit HTTP errors, socket timeouts, unknown hosts, other IOExceptions,
 * then anything else. Because SocketTimeoutException, UnknownHostException and
 * SSLHandshakeException are IOException subclasses, their branches must stay ahead of the generic
 * IOException one. Newly created exceptions copy the original stack trace so reports point at the
 * real failure site.
 */
package com.zaltavel.component.netok;

import com.google.gson.stream.MalformedJsonException;
import com.zaltavel.component.baseinterface.net.NetConst;
import com.zaltavel.component.baseinterface.net.NetworkException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Locale;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

/**
 *  网络请求助手
 */
public class RequestHelper {

    /**
     * 解析异常堆栈，若传入null，将返回字符串"Throwable is null !"
     *
     *
     * @param throwable                    被解析异常
     * @return                             堆栈信息(String)
     */
    @SuppressWarnings("UnusedDeclaration")
    public static String getErrorMsg(Throwable throwable) {
        if (throwable == null) {
            return "Throwable is null !";
        }
        // The header is the throwable's toString followed by a separator; frames follow without an
        // extra line break.
        StringBuilder sb = new StringBuilder(throwable.toString() + "\n-----");

        StackTraceElement[] ele = null;
        // Stack retrieval is guarded so a throwable that fails here still yields at least the
        // header.
        try {
            ele = throwable.getStackTrace();
        } catch (Throwable e) {
            // do nothing
        }
        if (ele != null && ele.length > 0) {
            for (StackTraceElement stackTraceElement : ele) {
                String classNmae = stackTraceElement.getClassName();
                // RxJava internal frames are skipped to keep the report focused on the remaining
                // code.
                if (classNmae != null && classNmae.startsWith("rx.")) {
                    continue;
                }
                sb.append("at  ").append(classNmae).append(".").append(stackTraceElement.getMethodName()).append("(")
                        .append(stackTraceElement.getFileName()).append(":").append(stackTraceElement.getLineNumber()).append(")\n");
                // The length is checked after each append, so the result can pass 2000 characters
                // by one frame before the loop stops.
                if (sb.length() > 2000) {
                    break;
                }
            }
        }
        return sb
                .toString();
    }


    /**
     *
     * 用于解析异常，并且提交后台
     * @param throwable                    throwable
     * @param isUploadError                is upload error
     * @return                             net work exception
     */
    public static NetworkException transErrorAndUpload(Throwable throwable, boolean isUploadError) {
        // The URL passed on is an empty string, so reports from this overload carry no request
        // address.
        return transErrorAndUpload("", throwable, isUploadError);
    }


    /**
     * 用于解析异常，并且提交后台
     * @param requestUrl                   requestUrl
     * @param throwable                    throwable
     * @param isUploadError                is upload error
     * @return                             net work exception
     */
    public static NetworkException transErrorAndUpload(String requestUrl,
                                                          Throwable throwable, boolean isUploadError) {
        // A null input still returns a usable exception, code 1003, instead of throwing.
        if (throwable == null) {
            NetworkException networkException = new NetworkException(
                    1003,
                    "unknown error, throwable from network is null");
            if (isUploadError) {
                FqlNetwork.uploadErrorMsg(
                        90030011,
                        requestUrl, networkException, 3, false);
            }
            return networkException;
        }
        NetworkException networkException = null;

        // json解析错误
        if (throwable instanceof JSONException
                || throwable instanceof MalformedJsonException) {
            if (isUploadError) {
                FqlNetwork.uploadErrorMsg(
                        90030006,
                        requestUrl, throwable, 3, false);
            }
            networkException = new NetworkException(1001);
            // Copying the parser's stack trace keeps the reported location at the parse failure
            // rather than here.
            networkException.setStackTrace(throwable.getStackTrace());
            return networkException;
            // throwable 中是项目自定义错误信息
        } else if (throwable instanceof NetworkException) {
            NetworkException e = (NetworkException) throwable;
            if (isUploadError
                    && e.getErrorCode() != 1007) {
                // Codes above 9999 are reported at level 2 with URL, code and message joined into
                // one string.
                if (e.getErrorCode() > 9999) {
                    FqlNetwork.uploadErrorMsg(
                            90020000,
                            e.getRequestUrl() + " [" + e.getErrorCode() + "] " + e.getMessage(), 2);
                } else if (e.getResponseCode() > 0
                        && !e.isResponseCodeOk()) { // 服务异常
                    FqlNetwork
                            .uploadErrorMsg(
                                    90010000
                                            + e.getResponseCode(),
                                    e.getRequestUrl(), 1);
                } else {
                    FqlNetwork
                            .uploadErrorMsg(
                                    90030012,
                                    e.getRequestUrl() + " [" + e.getErrorCode()
                                            + "] " + e.getMessage(), 3);
                }

            }
            // The same instance is returned, keeping its fields and stack trace.
            return (NetworkException) throwable;
            // retrofit异常
        } else if (throwable instanceof HttpException) {
            retrofit2.HttpException e = (retrofit2.HttpException) throwable;
            if (isUploadError) {
                // The report id is 90010000 plus the HTTP status, e.g. 404 gives 90010404.
                FqlNetwork.uploadErrorMsg(90010000
                                + e.code(), requestUrl, throwable,
                        1, false);
            }
            // The message joins the text NetConst gives for 1008 with the status in brackets, e.g.
            // "<text>[404]", formatted with the device locale.
            networkException = new NetworkException(1008,
                    String.format(Locale.getDefault(), "%s[%d]",
                            NetConst
                                    .getInfoByStatus(1008),
                            e.code()));
            networkException.setStackTrace(throwable.getStackTrace());
            return networkException;

            // socket连接超时
        } else if (throwable instanceof SocketTimeoutException) {
            if (isUploadError) {
                FqlNetwork.uploadErrorMsg(
                        90030002, requestUrl,
                        throwable, 3, false);
            }
            networkException = new NetworkException(1006);
            networkException.setStackTrace(throwable.getStackTrace());
            return networkException;

            // DNS错误
        } else if (throwable instanceof UnknownHostException) {
            // 找不到host
            if (isUploadError) {
                FqlNetwork.uploadErrorMsg(
                        90030003, requestUrl,
                        throwable, 3, false);
            }
            networkException = new NetworkException(
                    1012);
            networkException.setStackTrace(throwable.getStackTrace());
            return networkException;
            // IO异常
        } else if (throwable instanceof IOException) {
            if (isUploadError) {
                FqlNetwork.uploadErrorMsg(90030001,
                        requestUrl, throwable, 3, false);
            }
            // An IOException that wraps a NetworkException gives back that inner exception with
            // its own code and stack trace.
            Throwable cause = throwable.getCause();
            // 优先使用被包装的自定义异常
            if (cause != null && cause instanceof NetworkException) {
                networkException = (NetworkException) cause;
            } else {
                // TLS handshake failures get 1011; all other I/O errors get 1005.
                if (throwable instanceof SSLHandshakeException) {
                    networkException = new NetworkException(
                            1011);
                } else {
                    networkException = new NetworkException(
                            1005);
                }
                networkException.setStackTrace(throwable.getStackTrace());
            }
            return networkException;
        } else {
            if (isUploadError) {
                FqlNetwork.uploadErrorMsg(
                        90030012,
                        requestUrl, throwable, 3, false);
            }
            // The fallback keeps the original message, which may be null.
            networkException = new NetworkException(
                    1003, throwable.getMessage());
            networkException.setStackTrace(throwable.getStackTrace());
            return networkException;
        }
    }
}
