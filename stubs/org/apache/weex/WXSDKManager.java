package org.apache.weex;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Weex SDK (org.apache.weex, not served; see README "Stand-ins"): the live instances by id. */
public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();
    private final Map<String, WXSDKInstance> mInstances = new HashMap<>();

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    public synchronized WXSDKInstance getSDKInstance(String instanceId) {
        return mInstances.get(instanceId);
    }

    synchronized void add(WXSDKInstance instance) {
        mInstances.put(instance.getInstanceId(), instance);
    }

    synchronized void remove(WXSDKInstance instance) {
        mInstances.remove(instance.getInstanceId());
    }
}
