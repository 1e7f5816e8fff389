/*
 * Integer codes the page script passes as dataType to lxWebPerformanceLog.
 */
package com.zaltavel.component.apm.monitor.h5;

/**
 * H5下网络性能与页面加载性能维度
 */

public interface H5PerformanceDataType {
    int AJAX_PERFORMANCE = 1;
    int HTML_AND_RES_PERFORMANCE = 2;
}
