package com.zaltavel.component.apm.common.event;

/**
 * Description: 事件的基类接口
 */

public interface BaseEvent {
}
