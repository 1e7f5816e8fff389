/*
 * Callback that supplies a string value whenever it is asked.
 */
package com.zaltavel.component.apm.common.getdata;

public interface IGetStringData {
    String getStringData();
}
