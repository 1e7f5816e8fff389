/*
 * Holds the two base URLs from DomainSparseArray and switches their scheme between http and https.
 * setHttpsEnabled stores the choice in preferences and rewrites every URL in place.
 * reapplyHttpsToggle replays the stored choice onto the table, which starts out with the
 * constructor's values. Non-dev builds always report https as enabled.
 */
package com.jalvivel.club.common.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;

import com.jalvivel.club.common.base.BaseApp;
import com.jalvivel.club.feature.debug.DebugHelper;

/**
 * @desc :切换http相关数据。
 */
@SuppressLint("Java  Def")
public class HttpsSwitch {

    private final static SparseArray<String> urls = new DomainSparseArray(2);

    public static synchronized String getUrl(int index) {
        return urls.get(index);
    }

    public static void reapplyHttpsToggle() {
        setHttpsEnabled(isHttpsEnabled());
    }

    /**
     * https开关。
     */
    public static synchronized void setHttpsEnabled(boolean state) {
        BaseApp.getInstance().getSharedPreferences("https_key", Context.MODE_PRIVATE)
                .edit().putBoolean("toggle_key", state).apply();

        for (int i = 0, len = urls.size(); i < len; i++) {
            String url = urls.valueAt(i);
            if (state) {
                if (!url.startsWith("https"))
                    urls.setValueAt(i, url.replaceFirst("http", "https"));
            } else if (url.startsWith("https"))
                urls.setValueAt(i, url.replaceFirst("https", "http"));
        }
    }

    public static boolean isHttpsEnabled() {
        if (!DebugHelper.isDevBuild())
            return true;
        return BaseApp.getInstance().getSharedPreferences("https_key", Context.MODE_PRIVATE)
                .getBoolean("toggle_key", true);
    }
}
