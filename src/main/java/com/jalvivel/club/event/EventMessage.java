/*
 * Pairs an integer code with a message text, exposing only the code through a getter.
 */
package com.jalvivel.club.event;

public class EventMessage {
    private int code;
    private String message;

    public EventMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
