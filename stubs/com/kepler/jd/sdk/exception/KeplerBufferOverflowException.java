package com.kepler.jd.sdk.exception;

/** Stand-in for the JD Kepler SDK's exception of this name (see KeplerAttachParameter). */
public class KeplerBufferOverflowException extends Exception {
    public KeplerBufferOverflowException(String message) {
        super(message);
    }
}
