/*
 * Tracks cache versions per action name: the versions the server announces sit in a static
 * in-memory map, and the version last written to cache sits in SharedPreferences "CVM". BaseEntity
 * records a version after writing a response, and CustomInterceptor compares the two to decide
 * whether a cached response may be replayed.
 */
package com.zaltavel.component.netok;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;

public class CacheVersionManager {
    private static final String SP_NAME = "CVM";
    /**
     * Created eagerly, so FqlNetwork's context must be available when this class is first loaded.
     */
    private static CacheVersionManager instance = new CacheVersionManager();

    /**
     * Null until setInterfaceByVersionMap is called; every lookup then treats the set as empty.
     */
    private static HashMap<String, String> mInterfaceMap;

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    private CacheVersionManager() {
        sp = FqlNetwork.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // One editor is created and reused for every write.
        editor = sp.edit();
    }

    public static CacheVersionManager getInstance() {
        return instance;
    }

    public String getCacheVersion(String action) {
        if (TextUtils.isEmpty(action)) {
            return "";
        }
        return sp.getString(action, "");
    }

    public String getServerVersion(String action) {
        if (mInterfaceMap == null) {
            return null;
        }
        return mInterfaceMap.get(action);
    }

    public boolean isInServerCacheSet(String action) {
        if (mInterfaceMap == null) {
            return false;
        }
        return (mInterfaceMap.containsKey(action));
    }

    /**
     * An empty stored version never matches, so an action with nothing recorded always goes to the
     * network.
     */
    public boolean isSameVersionFromServer(String action, String serverVersion) {
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        String cacheVersion = getCacheVersion(action);
        if (TextUtils.isEmpty(cacheVersion)) {
            return false;
        }
        return cacheVersion.equals(serverVersion);
    }

    public void setCacheVersion(String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        String serverVersion = getServerVersion(action);
        // Stores the map's current value for the action; apply() writes to disk asynchronously.
        editor.putString(action, serverVersion).apply();
    }

    public void setInterfaceByVersionMap(HashMap<String, String> interfaceMap) {
        // The map is kept by reference, so later changes to it are seen here.
        mInterfaceMap = interfaceMap;
    }

}
