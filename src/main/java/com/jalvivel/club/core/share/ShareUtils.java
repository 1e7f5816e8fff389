/*
 * Static helpers for the share flow. They narrow a platform string to the WeChat-family entries,
 * turn platform strings into SharePlatformItem lists, map platforms to statistics event ids for
 * EventTracker, and check whether the target app is installed. filterWechatPlatforms is the common
 * filter: normalizePlatform writes its result back into share JSON, and getPlatformItems applies
 * it before matching. Only WECHAT (or, failing that, WECHAT_MINI_PROGRAM) and WECHAT_MOMENTS
 * survive it.
 */
package com.jalvivel.club.core.share;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jalvivel.club.statistics.EventTracker;
import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.common.tools.AppInfoUtils;
import com.jalvivel.club.common.tools.ToastUtils;
import com.jalvivel.club.core.statistics.umeng.StatisticEventBean;
import com.zaltavel.component.share.share.SupportSharePlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ShareUtils {
    /**
     * 上传分享打点
     *
     * @param platform 平台
     * @param params   数据
     */
    public static void reportShareEvent(String platform,
            JSONObject params) {
        //分享打点上传
        StatisticEventBean eventBean = new StatisticEventBean();
        // The event carries only the id derived from the platform; no attributes are attached
        // here, unlike in reportShareClick.
        eventBean.setEventId(ShareUtils.eventIdOf(platform));
        EventTracker.reportClick(BaseApp.getInstance().getApplicationContext(),"Share", eventBean, true, true);
    }

    /**
     * Keeps at most two WeChat-family values, found by substring search and joined with no
     * separator. WECHAT takes precedence over WECHAT_MINI_PROGRAM, and WECHAT_MOMENTS is appended
     * when present. Any other platform, such as SINA_WEIBO alone, yields "", as does a null or
     * empty input.
     */
    private static String filterWechatPlatforms(String platform) {
        //过滤微信
        if (TextUtils.isEmpty(platform)) {
            return "";
        }
        StringBuilder newPlat = new StringBuilder();
        if (platform.contains(SupportSharePlatform.WECHAT.getValue())) {
            newPlat.append(SupportSharePlatform.WECHAT.getValue());
        } else if (platform.contains(SupportSharePlatform.WECHAT_MINI_PROGRAM.getValue())) {
            newPlat.append(SupportSharePlatform.WECHAT_MINI_PROGRAM.getValue());
        }
        if (platform.contains(SupportSharePlatform.WECHAT_MOMENTS.getValue())) {
            newPlat.append(SupportSharePlatform.WECHAT_MOMENTS.getValue());
        }
        return newPlat.toString();
    }

    /**
     * Exact-match lookup from a platform value to a fixed event id. WECHAT and WECHAT_MINI_PROGRAM
     * share one id, and any unlisted platform gets "". The platform must be non-null, because
     * equals is called on it.
     */
    private static String eventIdOf(String platform) {
        if (platform.equals(SupportSharePlatform.SINA_WEIBO.getValue())) {
            return "4F2F0BA3-83F7-4EEC-9E23-16FBD6E32C36";
        } else if (platform.equals(SupportSharePlatform.Q_ZONE.getValue())) {
            return "73B438BC-C4CB-4D94-AE6A-D7DFBA57E464";
        } else if (platform.equals(SupportSharePlatform.WECHAT.getValue())
                || platform.equals(SupportSharePlatform.WECHAT_MINI_PROGRAM.getValue())) {
            return "7E641A76-595B-44AE-B32F-9FF24468A7BA";
        } else if (platform.equals(SupportSharePlatform.WECHAT_MOMENTS.getValue())) {
            return "4954CB5D-9235-4CFC-928F-98C1CACFFB88";
        } else if (platform.equals(SupportSharePlatform.S_QQ.getValue())) {
            return "24F7022C-461E-4928-8BC0-EAD9883E7BF2";
        } else if (platform.equals(SupportSharePlatform.SHORT_MESSAGE.getValue())) {
            return "13E0F0E9-7437-4268-9A62-376AEABE9DEC";
        } else if (platform.equals(SupportSharePlatform.COPY_LINK.getValue())) {
            return "F1E653B6-B216-4634-A9E7-351189E5481A";
        }
        return "";
    }

    /**
     * 分享统计
     *
     * @param url      H5页面链接
     * @param pageId   页面ID
     * @param platform 分享平台
     */
    public static void reportShareClick(String url, String pageId, String platform) {
        // The page id and the link travel as event attributes alongside the platform's event id.
        Map<String, Object> map = new HashMap<>();
        map.put("page_id", pageId);
        map.put("href", url);
        StatisticEventBean bean = new StatisticEventBean();
        bean.setEventId(eventIdOf(platform));
        bean.setAttributes(map);
        EventTracker.reportClick(BaseApp.getInstance().getApplicationContext(),
                "Share", bean, true, true);
    }

    /**
     * Filters the string first, then matches by substring, with the same precedence as the filter:
     * a string holding both WECHAT and WECHAT_MINI_PROGRAM yields only a WECHAT item. The capacity
     * of 4 is just an initial size, since at most two items can be added.
     */
    @NonNull
    public static ArrayList<SharePlatformItem> getPlatformItems(Context context,
            String platform) {
        //过滤微信
        platform = filterWechatPlatforms(platform);
        ArrayList<SharePlatformItem> list = new ArrayList<>(4);
        if (TextUtils.isEmpty(platform)) {
            return list;
        }
        if (platform.contains(SupportSharePlatform.WECHAT.getValue())) {
            list.add(new SharePlatformItem(context,
                    SupportSharePlatform.WECHAT));
        } else if (platform.contains(SupportSharePlatform.WECHAT_MINI_PROGRAM.getValue())) {
            list.add(new SharePlatformItem(context,
                    SupportSharePlatform.WECHAT_MINI_PROGRAM));
        }
        if (platform.contains(SupportSharePlatform.WECHAT_MOMENTS.getValue())) {
            list.add(new SharePlatformItem(context,
                    SupportSharePlatform.WECHAT_MOMENTS));
        }
        return list;
    }

    /**
     * Rewrites the object's "platform" field in place with the filtered value. A missing key reads
     * as "" and filters to "", so the field is written even when it was absent.
     */
    public static void normalizePlatform(JSONObject object) {
        if (object == null) {
            return;
        }
        String orgPlatform = object.optString("platform");
        //过滤微信
        String filterStr = ShareUtils.filterWechatPlatforms(orgPlatform);
        try {
            object.put("platform", filterStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches each entry exactly rather than by substring, and keeps the input order and any
     * duplicates; entries other than the three WeChat-family values are skipped. The list must be
     * non-null and contain no null entries.
     */
    @NonNull
    public static ArrayList<SharePlatformItem> buildPlatformItems(Context context, final List<String> qqLift) {
        ArrayList<SharePlatformItem> list = new ArrayList<>(4);
        for (String platform : qqLift) {
            if (platform.equals(SupportSharePlatform.WECHAT.getValue())) {
                list.add(new SharePlatformItem(context,
                        SupportSharePlatform.WECHAT));
            } else if (platform.equals(SupportSharePlatform.WECHAT_MINI_PROGRAM.getValue())) {
                list.add(new SharePlatformItem(context,
                        SupportSharePlatform.WECHAT_MINI_PROGRAM));
            } else if (platform.equals(SupportSharePlatform.WECHAT_MOMENTS.getValue())) {
                list.add(new SharePlatformItem(context,
                        SupportSharePlatform.WECHAT_MOMENTS));
            }
        }
        return list;
    }

    //判断平台是否支持
    public static String toSupportedPlatform(String platform) {
        // Folds WECHAT_MINI_PROGRAM into WECHAT and passes the other four listed platforms through
        // unchanged. Anything else, including SHORT_MESSAGE, COPY_LINK and null, returns "".
        // Calling equals on the constant lets a null platform fall through to "".
        if (SupportSharePlatform.SINA_WEIBO.getValue().equals(platform)) {
            //微博
            return SupportSharePlatform.SINA_WEIBO.getValue();
        } else if (SupportSharePlatform.Q_ZONE.getValue().equals(platform)) {
            //QQ空间
            return SupportSharePlatform.Q_ZONE.getValue();
        } else if (SupportSharePlatform.WECHAT.getValue().equals(platform)
                || SupportSharePlatform.WECHAT_MINI_PROGRAM.getValue().equals(platform)) {
            //微信
            return SupportSharePlatform.WECHAT.getValue();
        } else if (SupportSharePlatform.WECHAT_MOMENTS.getValue().equals(platform)) {
            //微信朋友圈
            return SupportSharePlatform.WECHAT_MOMENTS.getValue();
        } else if (SupportSharePlatform.S_QQ.getValue().equals(platform)) {
            //QQ
            return SupportSharePlatform.S_QQ.getValue();
        }
        return "";
    }

    /**
     * Only WeChat-family platforms are given a package name and a display name, so only they can
     * trigger the "not installed or version too low" toast. An empty platform returns false
     * without any lookup.
     */
    public static boolean checkAppInstalled(Context context, String platform) {
        if (TextUtils.isEmpty(platform)) {
            return false;
        }
        String packageName = null;
        String appName = null;
        if (SupportSharePlatform.WECHAT.getValue().equals(platform)
                || SupportSharePlatform.WECHAT_MOMENTS.getValue().equals(platform)
                || SupportSharePlatform.WECHAT_MINI_PROGRAM.getValue().equals(platform)) {
            //微信
            packageName = "com.tencent.mm";
            appName = "微信";
        }
        boolean isInstall = AppInfoUtils.isPackageInstalled(context, packageName);
        if (!isInstall && !TextUtils.isEmpty(appName)) {
            ToastUtils.showToast(context, String.format("未安装%s或版本过低", appName),
                    Toast.LENGTH_SHORT);
        }
        return isInstall;
    }
}
