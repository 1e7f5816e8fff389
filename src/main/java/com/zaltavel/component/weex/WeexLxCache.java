/*
 * Keeps an in-memory string cache limited to keys whitelisted by the lx_memcache static config:
 * initKeySet fills the whitelist, put stores only whitelisted keys, and get reads them back.
 * Memory-trim callbacks clear the map, and after enough trims at levels other than UI_HIDDEN the
 * cache switches itself off for the life of the process.
 */
package com.zaltavel.component.weex;

import android.content.ComponentCallbacks2;
import android.text.TextUtils;

import com.zaltavel.component.basebizinterface.approuter.SafeRouter;
import com.zaltavel.component.basebizinterface.approuter.StaticItem;
import com.zaltavel.component.baseinterface.errorreport.SafeErrorReport;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeexLxCache {
    private final HashMap<String, String> mMap = new HashMap<>(5);
    /**
     * Counts trim callbacks whose level is not TRIM_MEMORY_UI_HIDDEN; it is never reset.
     */
    private int mOnTrimCount;

    private final Set<String> mKeySet = new HashSet<>(5);
    private static volatile WeexLxCache sInstance;

    private WeexLxCache() {
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static WeexLxCache instance(){
        if(sInstance == null) {
            synchronized (WeexLxCache.class) {
                if(sInstance == null) {
                    sInstance = new WeexLxCache();
                }
            }
        }
        return sInstance;
    }


    private static final int TRIM_MAX_COUNT = 5;

    /**
     * After five counted trims, get returns null, put does nothing and match returns false, while
     * remove and clear still work.
     */
    private boolean isTrimTooMach(){
        return mOnTrimCount >= TRIM_MAX_COUNT;
    }

    public String get(String key){
        if(isTrimTooMach()) return null;
        if(TextUtils.isEmpty(key)) return null;
        synchronized (mMap) {
            return mMap.get(key);
        }
    }

    public void put(String key, String value){
        if(isTrimTooMach()) return;
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            // Keys missing from the whitelist are dropped, so put stores nothing before initKeySet
            // has run.
            if (!mKeySet.contains(key)) return;
            synchronized (mMap) {
                mMap.put(key, value);
            }
        }
    }

    public void onTrimMemory(int level){
        // Every trim empties the map, but only levels other than UI_HIDDEN count toward disabling
        // the cache.
        if(level != ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            mOnTrimCount++;
        }
        clear();
    }

    public void remove(String key){
        if(TextUtils.isEmpty(key)) return;
        synchronized (mMap) {
            mMap.remove(key);
        }
    }

    public boolean match(String key) {
        if(isTrimTooMach()) return false;
        return mKeySet.contains(key);
    }

    public void clear(){
        synchronized (mMap) {
             mMap.clear();
        }
    }

    public void initKeySet(){
        StaticItem staticItem = SafeRouter.getStaticItemByKey("lx_memcache");
        if(staticItem == null) return;
        String code = staticItem.mArguments;
        if(TextUtils.isEmpty(code)) return;
        try{
            JSONObject object = new JSONObject(code);
            int enable = object.optInt("enable");
            boolean preload = enable == 1;
            if(!preload) return;
            JSONArray keys = object.optJSONArray("cache_keys");
            if(keys == null || keys.length() == 0) return;
            // Keys are added without clearing earlier ones, so repeated calls can only grow the
            // whitelist.
            for (int i = 0, n = keys.length(); i < n; i++) {
                String key = keys.optString(i);
                if(TextUtils.isEmpty(key)) continue;
                synchronized (mKeySet){
                    mKeySet.add(key);
                }
            }
        }catch (Exception e){
            SafeErrorReport.report(90050001, e, 5);
        }
    }
}
