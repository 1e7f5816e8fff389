/*
 * Gson target for one patch entry: download url and expected file md5.
 */
package com.jalvivel.club.core.tinker;

public class PatchInfo {
    public String url;
    public String md5;
}
