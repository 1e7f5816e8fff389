/*
 * Callback that supplies a long value whenever it is asked.
 */
package com.zaltavel.component.apm.common.getdata;

public interface IGetLongData {
    long getLongData();
}
