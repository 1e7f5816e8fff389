package com.module.pay;

/** Stand-in for the vendor pay SDK's configuration (see PayManager): the app's channel. */
public class PayConfig {
    public String channel;
}
