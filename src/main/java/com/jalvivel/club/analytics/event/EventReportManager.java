/*
 * Process-wide singleton that passes the first non-null EventConfig to EventReport.setConfig and
 * creates EventBuilder instances.
 */
package com.jalvivel.club.analytics.event;

import com.zaltavel.component.event.EventReport;

public final class EventReportManager {
    private static final EventReportManager INSTANCE = new EventReportManager();

    public static class EventConfig {
        public boolean enabled;
        public int maxCount;
        public long intervalMillis;
    }

    private EventReportManager() {

    }

    private boolean configured;

    public static EventReportManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null config leaves configured false, so a later non-null call still applies. After one
     * config has been applied, every later call is ignored.
     */
    public void configure(EventConfig eventConfig) {
        if (!configured && eventConfig != null) {
            configured = true;
            EventReport.setConfig(eventConfig.enabled, eventConfig.maxCount, eventConfig.intervalMillis);
        }
    }

    public EventBuilder newEventBuilder() {
        return new EventBuilder();
    }
}
