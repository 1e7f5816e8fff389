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
    }
}
