package com.zaltavel.component.baseinterface.net;

/**
 * How a scene request uses the response disk cache (sent in the "UCT" header by its name).
 */
public enum UseCacheType {
    /** No cache. */
    DO_NOT(false, false, 0, 0),
    /** Only write the response. */
    WRITE_ONLY(false, true, 0, 0),
    /** Answer from the cache when an entry exists. */
    USE_IF_EXIST(true, true, 0, 0),
    /** Answer from the cache only while offline. */
    USE_IF_NO_NET(true, true, 0, 0),
    /** Answer from the cache while the entry is younger than the timeout of the current link. */
    AUTO(true, true, 5 * 60 * 1000L, 60 * 60 * 1000L);

    /**
     * USE_IF_EXIST and USE_IF_NO_NET carry the same flags and limits, so nothing in this enum
     * tells them apart.
     */
    private final boolean mReadCacheFlag;
    private final boolean mWriteCacheFlag;
    /** Age limits in ms of an AUTO entry on wifi and on a mobile link. */
    public final long mCacheTimeOutByWifi;
    /**
     * For AUTO these are 5 * 60 * 1000 = 300000 ms on wifi and 60 * 60 * 1000 = 3600000 ms on a
     * mobile link. Every other constant has 0 for both.
     */
    public final long mCacheTimeOutByGPRS;

    UseCacheType(boolean readCacheFlag, boolean writeCacheFlag, long cacheTimeOutByWifi, long cacheTimeOutByGPRS) {
        mReadCacheFlag = readCacheFlag;
        mWriteCacheFlag = writeCacheFlag;
        mCacheTimeOutByWifi = cacheTimeOutByWifi;
        mCacheTimeOutByGPRS = cacheTimeOutByGPRS;
    }

    public boolean getReadCacheFlag() {
        return mReadCacheFlag;
    }

    public boolean getWriteCacheFlag() {
        return mWriteCacheFlag;
    }
}
