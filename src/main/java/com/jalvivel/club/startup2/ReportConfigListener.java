/*
 * Applies report configuration once it is ready. The item under key 1 configures both
 * PageBrowsUtil and PageBrowseReporter. The item under key 2 becomes an
 * EventReportManager.EventConfig. When a key is missing, that side is left unchanged.
 */
package com.jalvivel.club.startup2;

import com.jalvivel.club.analytics.event.EventReportManager;
import com.jalvivel.club.analytics.pagebrowse.PageBrowseReporter;
import com.zaltavel.component.baseui.pagebrowse.PageBrowsUtil;
import com.zaltavel.component.report.ReportListener;
import com.zaltavel.component.report.http.ReportConfigItem;

import java.util.Map;

class ReportConfigListener implements ReportListener {
        final AppInitializer host;

        ReportConfigListener(AppInitializer host) {
            this.host = host;
        }


        @Override
        public void onConfigPrePared(Map<Integer, ReportConfigItem> configMap) {
            // Both page-browse consumers receive the same isReport, maxCount and interval values.
            ReportConfigItem pageBrow = configMap.get(1);
            if (pageBrow != null) {
                PageBrowsUtil.setConfig(pageBrow.isReport, pageBrow.maxCount, pageBrow.interval);
            }
            if (pageBrow != null) {
                PageBrowseReporter.configure(pageBrow.isReport, pageBrow.maxCount, pageBrow.interval);
            }
            ReportConfigItem eventBrow = configMap.get(2);
            if (eventBrow != null) {
                EventReportManager.EventConfig config = new EventReportManager.EventConfig();
                config.enabled = eventBrow.isReport;
                config.maxCount = eventBrow.maxCount;
                // interval is copied as is into intervalMillis, with no unit conversion.
                config.intervalMillis = eventBrow.interval;
                EventReportManager.getInstance().configure(config);
            }
        }

    }
