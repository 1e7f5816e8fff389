/*
 * Keeps a static, synchronized record of the last MAX_SIZE message keys. Callers check contains
 * before showing a message and then call saveNewHistory.
 */
package com.jalvivel.club.core.push.comm;

import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * The push messages seen lately, so that one delivered twice shows once; the oldest is forgotten
 * past {@link #MAX_SIZE}.
 */
public class PushMsgHistory {

    static final int MAX_SIZE = 100;

    private static final LinkedHashSet<String> HISTORY = new LinkedHashSet<>();

    public static synchronized boolean contains(String uniqueStr) {
        return HISTORY.contains(uniqueStr);
    }

    public static synchronized void saveNewHistory(String uniqueStr) {
        HISTORY.add(uniqueStr);
        // A LinkedHashSet iterates in insertion order, so the first element is the oldest.
        // Re-adding a known key neither grows the set nor moves the key. For example, the 101st
        // distinct key pushes out the first one.
        if (HISTORY.size() > MAX_SIZE) {
            Iterator<String> oldest = HISTORY.iterator();
            oldest.next();
            oldest.remove();
        }
    }
}
