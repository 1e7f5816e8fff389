/*
 * Decides whether an image URL qualifies for WebP handling, using switches and path fragments read
 * once from the "webp_url_path" static item when the class initialises. isWebpCandidate chains the
 * checks: webEnabled, then matchesPathList (itself gated by enabled), then the extension test in
 * isImageUrl. loadConfig is the only code here that writes the static fields, and every check
 * reads them.
 */
package com.jalvivel.club.common.glide;

import android.text.TextUtils;

import com.jalvivel.club.core.statistics.error.ErrorReportHelper;
import com.zaltavel.component.basebizinterface.approuter.SafeRouter;
import com.zaltavel.component.basebizinterface.approuter.StaticItem;
import com.zaltavel.component.tools.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebpUrlMatcher {

    /**
     * Set from the "enable" JSON flag; while false, matchesPathList rejects every URL, so
     * isListedImage and isWebpCandidate are false too.
     */
    private static boolean enabled;
    public static boolean webEnabled;
    /**
     * Stays null if the static item or its arguments are missing or the JSON fails to parse, and
     * then no URL can match.
     */
    private static ArrayList<String> pathList;

    static {
        loadConfig();
    }

    // Reads the webp switches and path list from the "webp_url_path" static item
    private static synchronized void loadConfig() {
        if (pathList == null) {
            StaticItem item = SafeRouter.getStaticItemByKey("webp_url_path");
            if (item != null && item.mArguments != null) {
                try {
                    JSONObject json = new JSONObject(item.mArguments);
                    enabled = json.optBoolean("enable");
                    webEnabled = json.optBoolean("webEnable");
                    pathList = new ArrayList<>();
                    JSONArray array = json.optJSONArray("pathList");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            pathList.add(array.optString(i));
                        }
                    }
                } catch (JSONException e) {
                    ErrorReportHelper.reportThrowable(90030000, e, 3);
                }
            }
        }
    }

    public static boolean isImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Limit 2 splits only at the first '?', so split[0] is the URL without its query; e.g.
        // "a/b.JPG?w=100" gives "a/b.JPG", which lowercases to a match.
        String[] split = url.split("\\?", 2);
        if (split == null || StringUtil.isEmpty(split[0])) {
            return false;
        }

        boolean isImg = false;
        String urlLower = split[0].toLowerCase();
        if (urlLower.endsWith(".png") || urlLower.endsWith(".jpg") || urlLower.endsWith(".jpeg")) {
            isImg = true;
        }
        return isImg;
    }

    public static boolean isListedImage(String url) {
        return matchesPathList(url) && isImageUrl(url);
    }

    public static boolean isWebpCandidate(String url) {
        return webEnabled && isListedImage(url);
    }

    /**
     * A URL matches when it contains any configured fragment as a plain substring, anywhere in the
     * URL; null entries are skipped.
     */
    public static boolean matchesPathList(String url) {
        if (!enabled) return false;
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (pathList != null && pathList.size() > 0) {
            for (String path : pathList) {
                if (path != null && url.contains(path)) {
                    return true;
                }
            }
        }
        return false;
    }

}
