/*
 * Lets a request body supply its own signed-request header for a url.
 */
package com.zaltavel.component.netok.bean;

public interface SystemImpl {
    PostSystem getPostSystem(String url);
}
