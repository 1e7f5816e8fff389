package com.kepler.jd.sdk.bean;

import com.kepler.jd.sdk.exception.KeplerAttachException;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the JD Kepler SDK's attach parameters (see KeplerApiManager): named values, at
 * most {@link #MAX_LENGTH} characters in all; an empty key is refused.
 */
public class KeplerAttachParameter {

    public static final int MAX_LENGTH = 512;

    private final Map<String, String> values = new LinkedHashMap<>();
    private int length;

    public void putKeplerAttachParameter(String key, String value)
            throws KeplerBufferOverflowException, KeplerAttachException {
        if (key == null || key.isEmpty()) {
            throw new KeplerAttachException("empty key");
        }
        String text = value == null ? "" : value;
        int added = key.length() + text.length();
        if (length + added > MAX_LENGTH) {
            throw new KeplerBufferOverflowException(key);
        }
        length += added;
        values.put(key, text);
    }

    public Set<Map.Entry<String, String>> entries() {
        return values.entrySet();
    }
}
