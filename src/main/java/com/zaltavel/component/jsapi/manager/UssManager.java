/*
 * Lazily built registry of named key-value storages configured by the "uss_db_configue" static
 * item. The constructor parses that item's JSON once into per-name settings keyed by upper-cased
 * name. getUssStorage upper-cases the requested name and creates a DefaultUssStorage on first use,
 * sized from the configured limit. It caches the adapter so later calls return the same one.
 */
package com.zaltavel.component.jsapi.manager;

import android.content.Context;
import android.text.TextUtils;

import com.zaltavel.component.basebizinterface.approuter.SafeRouter;
import com.zaltavel.component.basebizinterface.approuter.StaticItem;
import com.zaltavel.component.jsapi.adapter.DefaultUssStorage;
import com.zaltavel.component.jsapi.data.UssItemBean;
import com.zaltavel.component.jsapi.listerner.IUssStorageAdapter;
import com.zaltavel.component.jsapi.utils.EventUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class UssManager {
    private static UssManager instance;

    /**
     * DB名字和Map，Key：DB的名字，Value：对应的IUssStorageAdapter
     */
    private HashMap<String, IUssStorageAdapter> map = new HashMap<>(6);
    /**
     * Null when the config item is missing or empty; if parsing fails midway, it keeps the entries
     * read before the failure.
     */
    private HashMap<String, UssItemBean> bean;

    private UssManager() {
        StaticItem uss_db_configue = SafeRouter.getStaticItemByKey("uss_db_configue");
        if (uss_db_configue == null || TextUtils.isEmpty(uss_db_configue.mArguments)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(uss_db_configue.mArguments);
            Iterator<String> iterator = jsonObject.keys();
            bean = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                UssItemBean ussItemBean = new UssItemBean();
                JSONObject jsonObject1 = jsonObject.optJSONObject(key);
                if (jsonObject1 != null) {
                    // optString yields "" when businessId is absent, so the upper-cased value is
                    // "" rather than null.
                    ussItemBean.businessId = jsonObject1.optString("businessId").toUpperCase();
                    // The limit is in megabytes and defaults to 10 when absent.
                    ussItemBean.limit = jsonObject1.optInt("limit", 10);
                }
                // Keys are upper-cased, so names that differ only in case collapse into one entry
                // and the last one read wins.
                bean.put(key.toUpperCase(), ussItemBean);
            }
        } catch (Throwable throwable) {
            // Any parse failure is reported and swallowed, so the constructor still completes and
            // getInstance still returns an instance.
            EventUtils.baseErrorMsgUpload(90150004, throwable, 15);
        }
    }

    public static UssManager getInstance() {
        if (instance == null) {
            synchronized (UssManager.class) {
                if (instance == null) {
                    instance = new UssManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a new list of configured names, empty when no config was read; the order follows
     * HashMap iteration and is unspecified.
     */
    public List<String> getDBNameList() {
        List<String> list = new ArrayList<>(6);
        if (bean != null && bean.size() > 0) {
            Set<String> stringSet = bean.keySet();
            for (String item : stringSet) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Synchronized so the check-then-put on the cache is atomic and each name gets one adapter.
     */
    public synchronized IUssStorageAdapter getUssStorage(Context context, String dbName) {
        if (TextUtils.isEmpty(dbName)) {
            return null;
        }

        dbName = dbName.toUpperCase();
        IUssStorageAdapter ussStorage = map.get(dbName);
        if (ussStorage == null) {
            if (bean != null && !bean.isEmpty()) {
                // A name absent from the config returns null and nothing is cached.
                UssItemBean bean1 = bean.get(dbName);
                if (bean1 != null) {
                    // Example: limit 10 gives 10 * 1024L * 1024L = 10,485,760 bytes; the long
                    // arithmetic keeps limits of 2048 or more from overflowing int.
                    ussStorage = new DefaultUssStorage(context.getApplicationContext(), dbName, bean1.limit * 1024L * 1024L);
                    map.put(dbName, ussStorage);
                }
            }
        }
        return ussStorage;
    }
}
