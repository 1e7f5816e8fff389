package org.apache.weex.common;

/** Stand-in for the Weex SDK (org.apache.weex, not served; see README "Stand-ins"): the JS bridge type (named only). */
public interface IWXBridge {
}
