/*
 * Stores version numbers for each library in the private "SoFileConfig" preferences and keeps the
 * latest remote config in memory. getSoVersion and setSoVersion map three known names to fixed
 * keys and any other name to the name plus "_version". The getters return -1 when no value is
 * stored. setConfig keeps the config, copies its version into the static remoteVersion, and adds
 * each non-null entry marked needPreload to the static soInfos map. Writes use apply, so they
 * reach disk asynchronously.
 */
package com.jalvivel.club.sodynamic;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvivel.club.common.base.BaseApp;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/*
    管理so版本信息
*/
public class SoVersionStore {
    private static SoVersionStore instance;
    private SharedPreferences prefs;
    /**
     * Static and shared by all instances; setConfig only adds or replaces entries, so entries from
     * an earlier config remain unless overwritten.
     */
    public static final HashMap<String, SoFileInfo> soInfos = new HashMap<>();
    /**
     * Stays 0 until a config with a non-null file map is set.
     */
    public static int remoteVersion = 0;
    private SoConfig config;

    /**
     * Public, so instances can be created outside getInstance; they all read the same preferences
     * file.
     */
    public SoVersionStore(Context context) {
        this.prefs = context.getSharedPreferences("SoFileConfig", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used to open the preferences.
     */
    public static final SoVersionStore getInstance(Context context) {
        if (SoVersionStore.instance == null) {
            synchronized (SoVersionStore.class) {
                if (SoVersionStore.instance == null) {
                    SoVersionStore.instance = new SoVersionStore(context);
                }
            }
        }
        return SoVersionStore.instance;
    }

    public static File getSoDir() {
        // getDir creates the private "app_jniLibs" directory if it does not exist.
        return BaseApp.getInstance().getDir("jniLibs", Context.MODE_PRIVATE);
    }

    public void setFaceSoVersion(int version) {
        prefs.edit().putInt("SO_DYNAMIC_FACE_SO_VERSION", version).apply();
    }

    public int getFaceSoVersion() {
        return prefs.getInt("SO_DYNAMIC_FACE_SO_VERSION", -1);
    }

    public int getSoVersion(String soName) {
        // Example: "face_so" reads SO_DYNAMIC_FACE_SO_VERSION, while "libx" reads the key
        // "libx_version". A null name throws NullPointerException from the string switch.
        switch (soName) {
            case "face_so":
                return getFaceSoVersion();
            case "bankcard_so":
                return getBankcardSoVersion();
            case "yt_so":
                return getYituSoVersion();
            default:
                return getVersionByKey(soName + "_version");
        }
    }

    public void setSoVersion(String soName, int version) {
        // Must match getSoVersion case for case, so each name writes and reads the same key.
        switch (soName) {
            case "face_so":
                setFaceSoVersion(version);
                break;
            case "bankcard_so":
                setBankcardSoVersion(version);
                break;
            case "yt_so":
                setYituSoVersion(version);
                break;
            default:
                putSoVersion(soName + "_version", version);
        }
    }

    public void setBankcardSoVersion(int version) {
        prefs.edit().putInt("SO_DYNAMIC_BANKCARD_SO_VERSION", version).apply();
    }

    public int getBankcardSoVersion() {
        return prefs.getInt("SO_DYNAMIC_BANKCARD_SO_VERSION", -1);
    }

    public void setYituSoVersion(int version) {
        prefs.edit().putInt("SO_DYNAMIC_YITU_SO_VERSION", version).apply();
    }

    public int getYituSoVersion() {
        return prefs.getInt("SO_DYNAMIC_YITU_SO_VERSION", -1);
    }

    public void putSoVersion(String key, int version) {
        prefs.edit().putInt(key, version).apply();
    }

    public int getVersionByKey(String key) {
        return prefs.getInt(key, -1);
    }

    public void setConfig(SoConfig config) {
        this.config = config;
        // A null config or null map is still stored in config, but remoteVersion and soInfos are
        // left unchanged.
        if (this.config != null && this.config.soFiles != null) {
            remoteVersion = this.config.configVersion;
            for (Map.Entry<String, SoFileInfo> entry :
                    this.config.soFiles.entrySet()) {
                // Null values are skipped, and so are entries not marked needPreload; soInfos is
                // keyed by the map keys, not by SoFileInfo.soName.
                if (entry.getValue() == null) {
                    continue;
                }
                if (entry.getValue().needPreload) {
                    soInfos.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public SoConfig getConfig() {
        return config;
    }
}
