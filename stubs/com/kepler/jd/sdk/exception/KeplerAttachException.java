package com.kepler.jd.sdk.exception;

/** Stand-in for the JD Kepler SDK's exception of this name (see KeplerAttachParameter). */
public class KeplerAttachException extends Exception {
    public KeplerAttachException(String message) {
        super(message);
    }
}
