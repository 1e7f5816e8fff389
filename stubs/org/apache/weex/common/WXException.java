package org.apache.weex.common;

/** Stand-in for the Weex SDK (org.apache.weex, not served; see README "Stand-ins"): a registration failure. */
public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
