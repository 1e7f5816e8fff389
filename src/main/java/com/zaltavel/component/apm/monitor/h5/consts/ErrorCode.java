package com.zaltavel.component.apm.monitor.h5.consts;

/**
 * Fixed codes that pair with ErrorType. Only H5_SSL_ERROR is used as a code below; the other paths
 * report WebView's own codes or status.
 */
public interface ErrorCode {

    /**
     * 页面加载失败
     */
    String H5_PAGE_ERROR = "error_001";

    /**
     * ssl 错误 err code
     */
    String H5_SSL_ERROR = "error_002";

    /**
     * 资源（js,html,css等）加载错误或失败
     */
    String H5_RESOURCE_ERROR = "error_003";
}
