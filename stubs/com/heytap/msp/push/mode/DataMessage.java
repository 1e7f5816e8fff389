package com.heytap.msp.push.mode;

/** Stand-in for the OPPO push SDK's data message: its content. */
public class DataMessage {
    private final String content;

    public DataMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
