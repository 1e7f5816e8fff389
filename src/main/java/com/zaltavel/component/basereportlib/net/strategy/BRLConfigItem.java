/*
 * A plain holder filled from the server strategy. The per-type strategy classes copy its report
 * flag, and its maxHold only when positive.
 */
package com.zaltavel.component.basereportlib.net.strategy;

import org.json.JSONObject;

/**
 * The server's strategy for one record type: whether it is sent, how many records are pooled
 * before an upload, and its extra settings.
 */
public class BRLConfigItem {
    public int type;
    public boolean isReport;
    public int maxHold;
    public JSONObject extendInfo;
}
