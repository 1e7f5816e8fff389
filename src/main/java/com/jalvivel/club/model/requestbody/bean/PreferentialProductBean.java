/*
 * Gson-mapped offer made of a list of BtnBean entries, a flag string, a ProductBean read from the
 * key productInfo, and a channel string. Every field except channel has a getter and a setter.
 */
package com.jalvivel.club.model.requestbody.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PreferentialProductBean implements Serializable {

    @SerializedName("btns")
    private List<BtnBean> btns;
    @SerializedName("flag")
    private String flag;
    @SerializedName("productInfo")
    private ProductBean productInfo;

    /**
     * channel has a getter but no setter, so outside Gson's reflective field access it can only be
     * read.
     */
    @SerializedName("channel")
    private String channel;

    public String getChannel() {
        return channel;
    }

    public List<BtnBean> getBtns() {
        return btns;
    }

    public String getFlag() {
        return flag;
    }

    public ProductBean getProductInfo() {
        return productInfo;
    }

    public void setBtns(List<BtnBean> btns) {
        this.btns = btns;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setProductInfo(ProductBean productInfo) {
        this.productInfo = productInfo;
    }
}
