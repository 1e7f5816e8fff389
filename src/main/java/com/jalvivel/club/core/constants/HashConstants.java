/*
 * Fills a lower-case map from environment name to hash once in the static initializer and derives
 * the upper-case map from it entry by entry, so both hold the same keys. Both are published
 * wrapped as unmodifiable, so a put on either throws UnsupportedOperationException.
 */
package com.jalvivel.club.core.constants;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The web-verification hashes per environment ("release", "stable"), in lower case and in upper
 * case. The values are the verification service's keys: hidden values that this tree does not
 * hold, so they stay empty.
 */
public class HashConstants {

    public static final Map<String, String> lowerCaseHashes;
    public static final Map<String, String> upperCaseHashes;

    static {
        Map<String, String> lower = new HashMap<>();
        lower.put("release", "");
        lower.put("stable", "");
        Map<String, String> upper = new HashMap<>();
        for (Map.Entry<String, String> entry : lower.entrySet()) {
            // Locale.ROOT keeps the upper-cased value the same on every device locale.
            upper.put(entry.getKey(), entry.getValue().toUpperCase(Locale.ROOT));
        }
        lowerCaseHashes = Collections.unmodifiableMap(lower);
        upperCaseHashes = Collections.unmodifiableMap(upper);
    }
}
