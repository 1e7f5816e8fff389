package com.zaltavel.component.baseinterface.event;

import com.zaltavel.android.arouter.facade.template.c_2;

import org.json.JSONObject;

/**
 * Event reporting contract that SafeEvent forwards every report call to.
 */
public interface IEvent extends c_2 {
    void report(String cate, String skin, JSONObject eventParam, boolean needCheck, boolean isFromCMD);
}
