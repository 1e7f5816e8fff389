/*
 * Holds network status codes and a map from codes to user-facing messages. Lookups fall back to
 * the OTHER_ERROR (1003) message when a code has no entry.
 */
package com.zaltavel.component.baseinterface.net;

import java.util.HashMap;
import java.util.Map;

public class NetConst {
    public static final int BUSY_SERVER = 1009;
    /**
     * 24 × 60 × 60 × 1000.
     */
    public static final long DAY_MILLS = 86400000;
    public static final int DEFAULT_TIMEOUT_MILLS = 15000;
    public static final int EMPTY_DATA = 1002;
    public static final int ENV_UNSAFE = 1010;
    public static final int FILE_IO_ERROR = 1005;
    public static final int FORCE_LOGOUT = 10200008;
    public static final int HOST_ERROR = 1012;
    public static final int JSON_PARSE_ERROR = 1001;
    public static final int LOCAL_ERROR = 1007;
    /**
     * Double-brace initialization fills an anonymous HashMap subclass once when the class loads.
     * NEED_LOGIN (1004), FORCE_LOGOUT and NEED_UPDATE have no entry, so they resolve to the 1003
     * text.
     */
    private static final Map<Integer, String> INFO_MAP = new HashMap<Integer, String>(15) {
		{
			put(1006, "网络超时");
			put(1001, "Json解析异常");
			put(1007, "哎呀，你是不是忘记打开网络了");
			put(1008, "哎呀，网络貌似出了点状况～");
			put(1999, "哎呀，网络貌似出了点状况...");
			put(1005, "哎呀，网络貌似出了点状况！");
			put(1011, "哎呀，网络貌似出了点状况。");
			put(1003, "未知错误");
			put(1002, "暂无数据");
			put(1009, "网络繁忙");
			put(1010, "网络环境异常，请连接到安全的网络环境");
			put(1012, "域名解析异常");
		}
	};
    public static final int NEED_LOGIN = 1004;
    public static final int NEED_UPDATE = 19002072;
    public static final int OTHER_ERROR = 1003;
    public static final int SCENE_ERROR_HIDE = 1999;
    public static final int SERVER_ERROR = 1008;
    public static final int SSL_ERROR = 1011;
    public static final int TIME_OUT = 1006;

    /**
     * Example: 1009 returns its busy message, while 1004 has no entry and returns the 1003
     * message.
     */
    public static String getInfoByStatus(int status) {
        String info = INFO_MAP.get(status);
        if (info != null) {
            return info;
        }
        return INFO_MAP.get(1003);
    }

    /**
     * Example: 1006 gives "[1006]" followed by the timeout message.
     */
    public static String getInfoWithStatus(int status) {
        return "[" + status + "]" + getInfoByStatus(status);
    }
}
