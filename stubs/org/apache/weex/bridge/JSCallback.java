package org.apache.weex.bridge;

/** Stand-in for the Weex SDK (org.apache.weex, not served; see README "Stand-ins"): the page's callback handed to a module method. */
public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
