package org.apache.weex.dom;

/** Stand-in for the Weex SDK (org.apache.weex, not served; see README "Stand-ins"): the image quality asked of the image adapter. */
public enum WXImageQuality {
    ORIGINAL, LOW, NORMAL, HIGH, AUTO
}
