package org.apache.weex.common;

import java.util.Map;

/** Stand-in for the Weex SDK (org.apache.weex, not served; see README "Stand-ins"): a request that the engine hands to the HTTP adapter. */
public class WXRequest {
    public Map<String, String> paramMap;
    public String url;
    public String method;
    public String body;
}
