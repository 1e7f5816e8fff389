package org.apache.weex.common;

/** Stand-in for the Weex SDK (org.apache.weex, not served; see README "Stand-ins"): options of one image load. */
public class WXImageStrategy {
    public String placeHolder;
}
