/*
 * Builds a request for one category of app configuration, sent under the route, module and method
 * names passed to LekaRequest. The constructor stores the numeric type and maps it to its matching
 * string key, so both go out with the request alongside a fixed platform value.
 */
package com.jalvivel.club.d.appconfig;

import com.jalvivel.club.clipboard.LekaRequest;

/**
 * 按类型获取App配置的请求
 * <p>
 * - type 约定：
 * 1 代表 App 路由数据
 * 2 代表 底部导航栏
 * 3 代表 静态数据配置
 * 4 代表 Hotfix 模块数据
 */
public class AppConfigByTypeRequest extends LekaRequest {
    public static final int APPROUTER = 1;
    public static final int BOTTOM_TAB = 2;
    public static final int STATIC = 3;
    public static final int HOTFIX = 4;
    public static final String APPROUTER_KEY = "routing_info";
    public static final String BOTTOM_TAB_KEY = "tab_info";
    public static final String STATIC_KEY = "static_data";
    public static final String HOTFIX_KEY = "hotfix";
    public String platform = "leka";
    public int type;
    /**
     * Stays null when the type is not one of the four constants, since the switch has no default
     * branch.
     */
    public String key;

    public AppConfigByTypeRequest(int type) {
        super("route0001", "app", "getAppConfigByType");
        this.type = type;
        switch (type) {
            case APPROUTER:
                key = APPROUTER_KEY;
                break;
            case BOTTOM_TAB:
                key = BOTTOM_TAB_KEY;
                break;
            case STATIC:
                key = STATIC_KEY;
                break;
            case HOTFIX:
                key = HOTFIX_KEY;
                break;
        }
    }
}
