/*
 * Request reporting a click on the red dot named by key, on the query's redDot route.
 */
package com.jalvivel.club.common.view.redpoint;

import com.jalvivel.club.clipboard.LekaRequest;

public class ReportRedPointClickScene extends LekaRequest {

    public String key;

    public ReportRedPointClickScene() {
        super("route0010", "redDot", "report");
    }
}
