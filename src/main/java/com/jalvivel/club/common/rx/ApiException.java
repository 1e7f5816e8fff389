/*
 * An unchecked exception that carries an int code next to its message, read back with getCode.
 */
package com.jalvivel.club.common.rx;

/**
 * A failure with the code and message the app gives it, handed to {@link HttpSubscriber#onError}.
 */
public class ApiException extends RuntimeException {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
