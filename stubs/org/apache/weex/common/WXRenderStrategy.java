package org.apache.weex.common;

/** Stand-in for the Weex SDK (org.apache.weex, not served; see README "Stand-ins"): how a bundle is rendered. */
public enum WXRenderStrategy {
    APPEND_ASYNC, APPEND_ONCE
}
