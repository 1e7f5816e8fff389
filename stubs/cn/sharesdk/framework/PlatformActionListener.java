package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for the share SDK's result listener (see README "Stand-ins").
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
