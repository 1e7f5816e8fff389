/*
 * Request body for getAppConfigByType that records the requested config type and the matching
 * result_rows key; AppRouterManager uses HOTFIX. Each numeric constant pairs with one of the key
 * strings.
 */
package com.zaltavel.component.approuter;

import com.zaltavel.component.baseinterface.net.BaseRequestBody;

public class GetAppConfigByTypeScene extends BaseRequestBody {
    public static final int APPROUTER = 1;
    public static final int BOTTOM_TAB = 2;
    public static final int STATIC = 3;
    public static final int HOTFIX = 4;

    public static final String APPROUTER_KEY = "routing_info";
    public static final String BOTTOM_TAB_KEY = "tab_info";
    public static final String STATIC_KEY = "static_data";
    public static final String HOTFIX_KEY = "hotfix";

    public int type;
    public String key;

    public GetAppConfigByTypeScene(int type) {
        super("route0001", "app", "getAppConfigByType");
        this.type = type;
        // A type outside 1 to 4 leaves key null; for example HOTFIX (4) sets key to hotfix.
        switch (type) {
            case APPROUTER: {
                key = APPROUTER_KEY;
            } break;
            case BOTTOM_TAB: {
                key = BOTTOM_TAB_KEY;
            } break;
            case STATIC: {
                key = STATIC_KEY;
            } break;
            case HOTFIX: {
                key = HOTFIX_KEY;
            } break;
        }
    }
}
