/*
 * Parses the response of a getAppConfigByType request into item lists. parseData checks the result
 * code and then reads only the hotfix section of result_rows, and AppRouterManager.getAppPatch
 * takes the first of those items. The other parsers turn the routing, bottom tab and static
 * sections into RouterItem, SidebarItem and StaticItem objects, with router items grouped by URL
 * host through AppRouterUtils.getHost. Most parsers lazily create and append to the public fields,
 * so a field left null means its section was not parsed.
 */
package com.zaltavel.component.approuter;

import android.text.TextUtils;

import com.zaltavel.component.basebizinterface.approuter.RouterItem;
import com.zaltavel.component.basebizinterface.approuter.SidebarItem;
import com.zaltavel.component.basebizinterface.approuter.StaticItem;
import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppConfigByTypeResolver extends BaseCompatibleResultData {
    /**
     * Stays null unless parseHotFixConfig runs; once it runs, the list exists even when the hotfix
     * array is missing, so callers then see it empty rather than null.
     */
    public ArrayList<StaticItem> mHotFixItems;  //热更新配置
    public ArrayList<SidebarItem> sidebarItems; //底部tab
    /**
     * Key is the host from AppRouterUtils.getHost, or others; each list keeps router items in the
     * order parsed.
     */
    public HashMap<String, LinkedList<RouterItem>> mRouterMap;

    public ArrayList<StaticItem> mStaticItems; //静态配置

    private void addToRouterItemMap(RouterItem routerItem) {
        if (mRouterMap == null) {
            mRouterMap = new HashMap<>();
        }
        String host = AppRouterUtils.getHost(routerItem.mUrl);
        LinkedList<RouterItem> routerItemList = mRouterMap.get(host);
        if (routerItemList == null) {
            routerItemList = new LinkedList<>();
            mRouterMap.put(host, routerItemList);
        }
        routerItemList.add(routerItem);
    }

    /**
     * Rebuilds sidebarItems only when tab_info is a non-empty array; otherwise the old value is
     * kept. Only the first five entries are read, so seven tabs yield five. position, and imgType
     * when pic is present, are read with getString, so a missing one throws JSONException and
     * stops the loop with earlier tabs already added.
     */
    private void parseBottomItem(JSONObject rows) throws JSONException { //底部tab，最多5个
        JSONArray tabInfo = rows.optJSONArray(GetAppConfigByTypeScene.BOTTOM_TAB_KEY);
        if (tabInfo != null && tabInfo.length() > 0) {

            sidebarItems = new ArrayList<>();

            int count = Math.min(tabInfo.length(), 5);

            for (int i = 0; i < count; i++) {
                JSONObject info = tabInfo.optJSONObject(i);
                SidebarItem itemInfo = new SidebarItem();
                // id
                itemInfo.id = info.getString("position");
                // icon
                JSONObject pic = info.optJSONObject("pic");
                if (pic != null) {
                    // Only the exact value big fills the large image fields; any other imgType
                    // fills the normal ones.
                    if ("big".equals(pic.getString("imgType"))) {
                        itemInfo.bigImgUrl = pic.optString("imgUrl");
                        itemInfo.bigImgOnUrl = pic.optString("imgSelect");
                    } else {
                        itemInfo.imgUrl = pic.optString("imgUrl");
                        itemInfo.imgOnUrl = pic.optString("imgSelect");
                    }
                }

                // color
                JSONObject color = info.optJSONObject("color");
                if (color != null) {
                    itemInfo.titleColor = color.optString("titleColor");
                    itemInfo.titleOnColor = color.optString("titleSelect");
                }
                itemInfo.key = info.optString("key");
                itemInfo.title = info.optString("title");
                itemInfo.tag = info.optString("tag");
                sidebarItems.add(itemInfo);
            }
        }
    }

    /**
     * Entries that are not objects or have an empty key are skipped; a missing arguments value
     * becomes an empty string.
     */
    private void parseHotFixConfig(JSONObject rows) throws JSONException {
        if (mHotFixItems == null) {
            mHotFixItems = new ArrayList<>();
        }

        JSONArray jsonArray = rows.optJSONArray(GetAppConfigByTypeScene.HOTFIX_KEY);
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    StaticItem staticItem = new StaticItem();

                    staticItem.mKey = object.optString("key");
                    if (!TextUtils.isEmpty(staticItem.mKey)) {
                        staticItem.mArguments = object.optString("arguments");
                        mHotFixItems.add(staticItem);
                    }
                }
            }
        }
    }

    /**
     * An item is kept only when it has a meta object and a non-empty regExp that compiles;
     * arguments and weex are read from the entry itself, not from meta.
     */
    private void parseRouterConfig(JSONObject rows) throws JSONException {
        JSONArray jsonArray = rows.optJSONArray(GetAppConfigByTypeScene.APPROUTER_KEY);
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    RouterItem routerItem = new RouterItem();

                    routerItem.mKey = object.optString("key");
                    JSONObject meta = object.optJSONObject("meta");
                    if (meta != null) {
                        routerItem.mUrl = meta.optString("regExpUrl");
                        routerItem.mPageType = meta.optString("pageType");  //原生还是H5
                        // optString gives an empty string rather than null when pageType is
                        // missing, so toLowerCase never sees null; H5 and h5 both set the flag.
                        routerItem.mIsH5Enable = "h5".equals(routerItem.mPageType.toLowerCase());
                        routerItem.mArguments = object.optString("arguments");
                        routerItem.mWeex = object.optString("weex");
                        String strPattern = meta.optString("regExp");

                        if (!TextUtils.isEmpty(strPattern)) {
                            try {
                                routerItem.mPattern = Pattern.compile(strPattern);
                                addToRouterItemMap(routerItem);
                            } catch (Throwable throwable) {
                                Recorder.uploadErrorMsg(Recorder.ERROR_CODE_COMMON_APPROUTER, throwable, Recorder.ERROR_TYPE_COMMON_model);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike parseHotFixConfig, the list is created only when static_data holds at least one
     * entry.
     */
    private void parseStaticItemConfig(JSONObject rows) throws JSONException {
        JSONArray jsonArray = rows.optJSONArray(GetAppConfigByTypeScene.STATIC_KEY);
        if (jsonArray != null && jsonArray.length() > 0) {
            if (mStaticItems == null) {
                mStaticItems = new ArrayList<>();
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    StaticItem staticItem = new StaticItem();

                    staticItem.mKey = object.optString("key");
                    if (!TextUtils.isEmpty(staticItem.mKey)) {
                        staticItem.mArguments = object.optString("arguments");
                        mStaticItems.add(staticItem);
                    }
                }
            }
        }
    }

    /**
     * result and resInfo are inherited fields, and a missing result or res_info throws
     * JSONException. A non-zero result returns false before anything is parsed; a missing
     * result_rows still returns true, with mHotFixItems left null.
     */
    @Override
    public boolean parseData(JSONObject params) throws JSONException {
        result = params.getInt("result");
        resInfo = params.getString("res_info");

        if (result != 0) {
            return false;
        }

        JSONObject rows = params.optJSONObject("result_rows");
        if (rows != null) { //热更新
            parseHotFixConfig(rows);
        }

        return true;
    }
}
