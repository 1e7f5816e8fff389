package com.zaltavel.component.apm.monitor.h5.consts;

/**
 * Values stored in ErrorBean.errorType. Both onReceivedError overloads report H5_PAGE_ERROR.
 */
public interface ErrorType {

    /**
     * H5 主文件 错误或失败
     */
    String H5_PAGE_ERROR = "h5_page_error";

    /**
     * H5 ssl 错误
     */
    String H5_SSL_ERROR = "h5_ssl_error";

    /**
     * H5资源加载 错误或失败
     */
    String H5_RESOURCE_ERROR = "h5_resource_error";

}
