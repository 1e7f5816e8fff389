package com.zaltavel.component.basereportlib.type;

/**
 * The BRL record types, each uploaded to its own path.
 */
public enum EnumReportType {
    USER_ACCESS(1),
    PAGE_BEHAVIOR(2),
    PAGE_MONITOR(3);

    private final int value;

    EnumReportType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
