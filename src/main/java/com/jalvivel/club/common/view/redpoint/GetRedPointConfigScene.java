/*
 * Request that queries red-dot states; keys lists the requested dots and is read back by
 * GetRedPointConfigBean while parsing.
 */
package com.jalvivel.club.common.view.redpoint;

import com.google.gson.JsonArray;
import com.jalvivel.club.clipboard.LekaRequest;

public class GetRedPointConfigScene extends LekaRequest {

    public JsonArray keys;

    public GetRedPointConfigScene() {
        super("route0010", "redDot", "query");
        this.setTransToResponse(true);
    }
}
