package com.jalvivel.club.sodynamic;

import com.google.gson.annotations.SerializedName;

public class SoFileInfo {
    public String soName;
    @SerializedName("file_name")
    public String fileName;
    @SerializedName("file_md5")
    public String md5;
    /** The md5 of the extracted .so, which a cached copy must match. */
    @SerializedName("so_md5")
    public String soMd5;
    public String url;
    @SerializedName("need_preload")
    public boolean needPreload;
    public int version;
}
