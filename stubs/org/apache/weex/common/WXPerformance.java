package org.apache.weex.common;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Weex SDK (org.apache.weex, not served; see README "Stand-ins"): the render figures of one instance. The stand-in measures the render time only. */
public class WXPerformance {
    public String bizType = "weex";
    public String pageName = "";
    public String WXSDKVersion = "stand-in";
    public String JSLibVersion = "";
    public String requestType = "";
    public String connectionType = "";
    public long screenRenderTime;
    public long callBridgeTime;
    public long firstScreenJSFExecuteTime;
    public long cssLayoutTime;

    public Map<String, Double> getMeasureMap() {
        Map<String, Double> map = new HashMap<>();
        map.put("screenRenderTime", (double) screenRenderTime);
        return map;
    }
}
