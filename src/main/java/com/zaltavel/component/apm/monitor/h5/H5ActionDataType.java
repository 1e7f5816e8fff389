/*
 * Integer code the page script passes to lxWebUserActionLog; only dwell exists.
 */
package com.zaltavel.component.apm.monitor.h5;

/**
 * H5页面停留时长维度
 */

public interface H5ActionDataType {
    int ACTION_DWELL = 1;
}
