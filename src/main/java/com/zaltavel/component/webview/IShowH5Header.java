package com.zaltavel.component.webview;

/**
 * Marker interface without methods.
 */
public interface IShowH5Header {
}
