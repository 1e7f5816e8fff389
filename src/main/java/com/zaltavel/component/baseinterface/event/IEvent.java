/*
 * Provider contract that reports one event with a JSON parameter object and two flags.
 */
package com.zaltavel.component.baseinterface.event;

import com.zaltavel.android.arouter.facade.template.IProvider;

import org.json.JSONObject;

public interface IEvent extends IProvider {
    void report(String cate, String skin, JSONObject eventParam, boolean needCheck, boolean isFromCMD);
}
