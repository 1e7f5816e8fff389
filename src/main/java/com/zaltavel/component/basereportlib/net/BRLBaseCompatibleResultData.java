/*
 * Result types extending this fill their own fields from the response's data object and return
 * whether it counts as a success.
 */
package com.zaltavel.component.basereportlib.net;

import com.zaltavel.component.basereportlib.net.bean.BRLBaseResultData;

import org.json.JSONObject;

/**
 * A BRL result that parses its data object itself.
 */
public abstract class BRLBaseCompatibleResultData extends BRLBaseResultData {

    public abstract boolean parseData(JSONObject resultData) throws Exception;
}
