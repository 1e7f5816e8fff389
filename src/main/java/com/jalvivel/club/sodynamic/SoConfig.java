/*
 * Gson model of the native library config: a version number plus a "so_list" map of SoFileInfo
 * entries.
 */
package com.jalvivel.club.sodynamic;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class SoConfig {
    public int configVersion;
    @SerializedName("so_list")
    public HashMap<String, SoFileInfo> soFiles;
}
