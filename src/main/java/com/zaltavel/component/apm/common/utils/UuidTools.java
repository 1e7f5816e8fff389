/*
 * Each call gives a new random 36-character UUID; APM also uses one as its seqNo.
 */
package com.zaltavel.component.apm.common.utils;

import java.util.UUID;

/**
 * Ids of the APM record cache's rows.
 */
public class UuidTools {

    private UuidTools() {
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}
