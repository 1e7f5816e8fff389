/*
 * Receives each internal library error code together with the throwable behind it.
 */
package com.zaltavel.component.basereportlib;

/**
 * Told of each error inside the library, with its code (90180001 and up).
 */
public interface BRLErrorListener {
    void onError(int code, Throwable throwable);
}
