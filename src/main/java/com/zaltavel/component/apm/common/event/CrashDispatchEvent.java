/*
 * Event callback that a listener implements to be told about a crash.
 */
package com.zaltavel.component.apm.common.event;

/**
 * Description: 崩溃的回调
 */

public interface CrashDispatchEvent extends BaseEvent{
    void onCrash();
}
