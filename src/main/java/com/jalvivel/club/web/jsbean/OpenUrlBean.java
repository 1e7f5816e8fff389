/*
 * Describes one page-opening request: a URL, a urlSign tag and the two flags isCloseCrtPage and
 * isLoadOnCurPage, all kept as text. The format comment shows a JSON array, which Gson would read
 * as a list of these, one per element; with no setters, Gson fills the fields directly.
 */
package com.jalvivel.club.web.jsbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpenUrlBean implements Serializable {
    /**
     * 格式
     * [{"isCloseCrtPage":"0","isLoadOnCurPage":"0","urlSign":"h5_XinBao_askList_xdrz_xdrz","url":"https://..."}]
     */
    @SerializedName("isCloseCrtPage")
    @Expose
    private String isCloseCrtPage;
    @SerializedName("isLoadOnCurPage")
    @Expose
    private String isLoadOnCurPage;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("urlSign")
    @Expose
    private String urlSign;
    
    
    public String getIsCloseCrtPage() {
        return isCloseCrtPage;
    }
    
    public String getIsLoadOnCurPage() {
        return isLoadOnCurPage;
    }
    
    public String getUrl() {
        return url;
    }
    
    public String getUrlSign() {
        return urlSign;
    }
}
