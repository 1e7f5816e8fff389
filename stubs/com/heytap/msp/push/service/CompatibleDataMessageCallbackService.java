package com.heytap.msp.push.service;

/**
 * Stand-in for the OPPO push SDK's CompatibleDataMessageCallbackService (the SDK is not served;
 * see README "Stand-ins"): the older name of the data-message service, which takes data messages
 * as {@link DataMessageCallbackService} does.
 */
public class CompatibleDataMessageCallbackService extends DataMessageCallbackService {
}
