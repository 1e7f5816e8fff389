/*
 * Builds a fresh AppRouterData from the config JSON by parsing tab_info, then routing_data, then
 * static_data. The sidebar must be parsed first, because routing parsing checks each entry's key
 * against the sidebar keys. JSON that does not parse makes resolver return null. A route whose
 * regex fails to compile is reported and skipped without failing the whole parse.
 */
package com.zaltavel.component.approuter.approuter;

import android.text.TextUtils;

import com.zaltavel.component.approuter.AppRouterUtils;
import com.zaltavel.component.approuter.Recorder;
import com.zaltavel.component.basebizinterface.approuter.RouterItem;
import com.zaltavel.component.basebizinterface.approuter.SidebarItem;
import com.zaltavel.component.basebizinterface.approuter.StaticItem;
import com.zaltavel.component.basebizinterface.approuter.WxPageConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路由数据解析器
 */
public class AppRouterDataResolver {

    /**
     * 将 RouterItem 对象的 Host 作为 Key，放进 Map 中
     *
     * @param data AppRouterData 对象
     * @param item RouterItem 对象
     */
    private static void addToRouterItemMap(AppRouterData data, RouterItem item) {
        // Items are appended in config order, so findFromList's first match follows config order
        // within each host. Two entries whose regExpUrl share a host end up in one list of two.
        HashMap<String, LinkedList<RouterItem>> maps = data.mRouterMap;
        if (maps == null) {
            maps = new HashMap<>();
            data.mRouterMap = maps;
        }
        String host = AppRouterUtils.getHost(item.mUrl);
        LinkedList<RouterItem> list = maps.get(host);
        if (list == null) {
            list = new LinkedList<>();
            maps.put(host, list);
        }
        list.add(item);
    }

    /**
     * Keeps only string values, and returns null for a null or empty object.
     */
    private static HashMap<String, String> parseJsonMap(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        Iterator<String> iterator = jsonObject.keys();
        if (iterator == null || !iterator.hasNext()) {
            return null;
        } else {
            HashMap<String, String> map = new HashMap<>(3);
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = jsonObject.get(key);
                if (value != null && value instanceof String) {
                    map.put(key, (String) value);
                }
            }
            return map;
        }
    }

    /**
     * An entry without meta or with an empty regExp is dropped entirely, and so is one whose
     * pattern fails to compile. Only compiled entries enter the host map and the sidebar candidate
     * list.
     */
    private static void parseRouterConfig(AppRouterData data, JSONObject json) throws JSONException {
        JSONArray routerArray = json.optJSONArray("routing_data");
        if (routerArray != null && routerArray.length() > 0) {
            ArrayList<RouterItem> routerItems = new ArrayList<>();
            for (int i = 0; i < routerArray.length(); i++) {
                JSONObject itemObject = routerArray.optJSONObject(i);
                if (itemObject != null) {
                    RouterItem item = new RouterItem();
                    item.mKey = itemObject.optString("key");
                    JSONObject meta = itemObject.optJSONObject("meta");
                    if (meta != null) {
                        item.mUrl = meta.optString("regExpUrl");
                        item.mPageType = meta.optString("pageType");
                        // optString returns an empty string for a missing field, so the call to
                        // toLowerCase always has a non-null value.
                        item.mIsH5Enable = AppRouter.PAGE_TYPE_H5.equals(item.mPageType.toLowerCase());
                        item.mArguments = itemObject.optString("arguments");
                        item.mWeex = itemObject.optString("weex");


                        // 正则匹配
                        String regExp = meta.optString("regExp");
                        if (!TextUtils.isEmpty(regExp)) {
                            try {
                                item.mPattern = Pattern.compile(regExp);

                                // 以 Host 为 Key 放入路由表中。
                                addToRouterItemMap(data, item);

                                // 对于 Key 与 Sidebar 相匹配的项，也存储到 routerItems 中。
                                if (data.mSidebarKeys.contains(item.mKey)) {
                                    routerItems.add(item);
                                }

                            } catch (Throwable e) {
                                // The catch covers Pattern.compile failures and anything thrown
                                // while the entry is being added.
                                Recorder.uploadErrorMsg(90061300, e, 6);
                            }
                        }
                    }
                }
            }

            // 遍历底部 SideBarList 元素对象
            for (String key : data.mSidebarKeys) {
                // 遍历 routerItems 集合
                for (RouterItem item : routerItems) {
                    // 当 routerItems 集合中键与 SidebarList 中的 key 一致的这对 item 存储到 mSidebarRouterList 中
                    if (item != null && key.equals(item.mKey)) {
                        // Builds mSidebarRouterList in sidebar order, one route per key, and
                        // resolves each route's Weex config eagerly. With sidebar keys [home,
                        // mine] and routes listed as mine then home, the list becomes [home,
                        // mine]. A key with no compiled route is absent, so this list can be
                        // shorter than mSidebarKeys.
                        item.mWxPageConfig = WxPageConfig.resolver(item.mWeex);
                        if (item.mWxPageConfig != null) {
                            item.mWxPageConfig.key = item.mKey;
                        }
                        data.mSidebarRouterList.add(item);
                        // Stops at the first route for the key, so duplicate keys add only one
                        // item.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Resolver the other config. 解析其他配置。
     */
    private static void parseStaticItemConfig(AppRouterData data, JSONObject json) throws JSONException {
        // Appends to the existing list; entries with an empty key are skipped.
        ArrayList<StaticItem> items = data.mStaticItems;
        if (items == null) {
            items = new ArrayList<>();
            data.mStaticItems = items;
        }
        JSONArray otherConfigList = json.optJSONArray("static_data");
        if (otherConfigList != null && otherConfigList.length() > 0) {
            for (int i = 0; i < otherConfigList.length(); i++) {
                JSONObject item = otherConfigList.optJSONObject(i);
                if (item != null) {
                    StaticItem jumpOtherItem = new StaticItem();
                    jumpOtherItem.mKey = item.optString("key");
                    if (!TextUtils.isEmpty(jumpOtherItem.mKey)) {
                        jumpOtherItem.mArguments = item.optString("arguments");
                        items.add(jumpOtherItem);
                    }
                }
            }
        }

    }

    public static AppRouterData resolver(String json) {
        // Each call builds a new object, so data already in use is untouched and the caller swaps
        // the whole reference.
        AppRouterData data = new AppRouterData();
        try {
            JSONObject jsonObject = new JSONObject(json);
            resolverSidebar(data, jsonObject);
            parseRouterConfig(data, jsonObject);
            parseStaticItemConfig(data, jsonObject);
        } catch (JSONException e) {
            // new JSONObject throws for malformed text; the error is reported and null tells the
            // caller that binding failed.
            Recorder.uploadErrorMsg(90061300, e, 6);
            return null;
        }
        return data;
    }

    private static void resolverSidebar(AppRouterData data, JSONObject json) throws JSONException {
        // Replaced rather than cleared, so any list handed out earlier is not affected.
        data.mSidebarItems = new ArrayList<>();
        data.mSidebarKeys = new ArrayList<>();

        if (json != null) {
            JSONArray jsonArray = json.optJSONArray("tab_info");
            if (jsonArray != null && jsonArray.length() > 0) {
                // At most the first five tab_info elements are read; null elements are skipped, so
                // there may be fewer tabs.
                int min = Math.min(jsonArray.length(), 5);
                for (int i = 0; i < min; i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    if (item != null) {
                        SidebarItem jumpSidebarItem = new SidebarItem();
                        jumpSidebarItem.id = item.optString("position");
                        JSONObject pic = item.optJSONObject("pic");
                        if (pic != null) {
                            String imgType = pic.optString("imgType");
                            // A "big" imgType fills only the big image fields; any other value,
                            // including a missing one, fills the normal image fields.
                            if ("big".equals(imgType)) {
                                jumpSidebarItem.bigImgUrl = pic.optString("imgUrl");
                                jumpSidebarItem.bigImgOnUrl = pic.optString("imgSelect");
                            } else {
                                jumpSidebarItem.imgUrl = pic.optString("imgUrl");
                                jumpSidebarItem.imgOnUrl = pic.optString("imgSelect");
                            }
                        }

                        JSONObject color = item.optJSONObject("color");
                        if (color != null) {
                            jumpSidebarItem.titleColor = color.optString("titleColor");
                            jumpSidebarItem.titleOnColor = color.optString("titleSelect");
                        }

                        jumpSidebarItem.key = item.optString("key");
                        jumpSidebarItem.title = item.optString("title");
                        jumpSidebarItem.tag = item.optString("tag");
                        jumpSidebarItem.arguments = item.optString("arguments");
                        data.mSidebarItems.add(jumpSidebarItem);
                        // Added alongside the item so that the index in mSidebarKeys equals the
                        // index in mSidebarItems; a missing key is stored as an empty string.
                        data.mSidebarKeys.add(jumpSidebarItem.key);
                    }
                }
            }
        }

    }

}
