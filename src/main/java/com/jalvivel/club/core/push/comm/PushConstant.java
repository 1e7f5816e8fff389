/*
 * Holds the OPPO push channel's app key and secret as shared string constants for the push code.
 */
package com.jalvivel.club.core.push.comm;

/**
 * Keys of the vendor push channels (placeholders, as the other vendor keys).
 */
public class PushConstant {
    public static final String OPPO_APP_KEY = "YOUR_OPPO_APP_KEY";
    public static final String OPPO_APP_SECRET = "YOUR_OPPO_APP_SECRET";
}
