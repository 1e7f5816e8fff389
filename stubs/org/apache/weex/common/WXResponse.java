package org.apache.weex.common;

/** Stand-in for the Weex SDK (org.apache.weex, not served; see README "Stand-ins"): the HTTP adapter's answer to the engine. */
public class WXResponse {
    public String statusCode;
    public String errorCode;
    public String errorMsg;
    public byte[] originalData;
}
