package com.huawei.hms.push;

import java.io.Serializable;

/** Stand-in for the Huawei push kit's data message: its payload. */
public class RemoteMessage implements Serializable {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
