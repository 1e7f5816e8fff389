package com.zaltavel.component.antifraud.core;

/**
 * Settings of the anti-fraud SDK that its requests read.
 */
public class AntiConstants {

    /**
     * Base URL of the anti-fraud requests; AntiSDK.setOptions sets it.
     */
    public static String BASE_URL = "";
}
