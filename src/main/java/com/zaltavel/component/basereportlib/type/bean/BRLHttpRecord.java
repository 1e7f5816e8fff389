package com.zaltavel.component.basereportlib.type.bean;

import org.json.JSONObject;

/**
 * One HTTP call for a BRL http record: its fields (url, method, code, times…) as the caller
 * measured them, written out as JSON.
 */
public class BRLHttpRecord {

    private final JSONObject mFields;

    public BRLHttpRecord(JSONObject fields) {
        mFields = fields == null ? new JSONObject() : fields;
    }

    @Override
    public String toString() {
        return mFields.toString();
    }
}
