package com.jalvivel.club.common.log.orhanobut.logger;

/**
 * Only two states exist, with no per-level filtering.
 */
public enum LogLevel {

    /**
     * Full logging.
     */
    FULL,

    /**
     * No logging.
     */
    NONE
}
