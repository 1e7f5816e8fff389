package com.jalvivel.club.common.tools;

import android.util.SparseArray;

/**
 * @desc :切换http相关数据。
 */
final class DomainSparseArray extends SparseArray<String> {
    DomainSparseArray(int initialCapacity) {
        // Keys 0 and 1 are the indexes read through HttpsSwitch.getUrl; both entries start as
        // https.
        super(initialCapacity);
        put(0, "https://cgi.portal.example/");
        put(1, "https://fm.billing.example/");
        // A run on this machine names the backend stand-in's address (ending in '/') in the
        // system property backend.url; both entries then point there.
        String backend = System.getProperty("backend.url");
        if (backend != null) {
            put(0, backend);
            put(1, backend);
        }
    }
}
