/*
 * Event callback that is handed a database record count as an int.
 */
package com.zaltavel.component.apm.common.event;

/**
 * Description: 获取数据库记录数目的回调
 */

public interface DbRecordCountEvent extends BaseEvent{
    void dbRecordCountCallBack(int dbRecordCount);
}
