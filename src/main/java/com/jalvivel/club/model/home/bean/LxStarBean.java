/*
 * Gson maps a star response into this class: star counts and an expiry value kept as strings, a
 * notice, a list of advertisement entries, and two goods modules that share the LxStarGoodsModule
 * type. It extends BaseResultData, so whatever fields that base class declares are parsed
 * alongside these.
 */
package com.jalvivel.club.model.home.bean;

import com.google.gson.annotations.SerializedName;
import com.zaltavel.component.baseinterface.net.BaseResultData;

import java.io.Serializable;
import java.util.List;

public class LxStarBean extends BaseResultData implements Serializable {
    /**
     * The JSON key adsenceInfo feeds starAdvBeanList, so the key and field names differ; trace the
     * payload by the annotation string rather than by the field name.
     */
    @SerializedName("adsenceInfo")
    private List<LxStarAdvBean> starAdvBeanList;

    @SerializedName("accountStarNum")
    private String accountStarNum;

    @SerializedName("expiringStarNum")
    private String expiringStarNum;

    @SerializedName("expireTimestamp")
    private String expireTimestamp;

    @SerializedName("notice")
    private String notice;

    /**
     * The two modules come from different keys, exchangeModuleInfo and limitedSpikeModuleInfo, but
     * use one type, so any field added to LxStarGoodsModule is read for both.
     */
    @SerializedName("exchangeModuleInfo")
    private LxStarGoodsModule StarRightsGoodsModule;

    @SerializedName("limitedSpikeModuleInfo")
    private LxStarGoodsModule StarLimitedGoodsModule;

    public String getAccountStarNum() {
        return accountStarNum;
    }

    public String getExpireTimestamp() {
        return expireTimestamp;
    }

    public String getExpiringStarNum() {
        return expiringStarNum;
    }

    public String getNotice() {
        return notice;
    }

    public List<LxStarAdvBean> getStarAdvBeanList() {
        return starAdvBeanList;
    }

    public LxStarGoodsModule getStarLimitedGoodsModule() {
        return StarLimitedGoodsModule;
    }

    public LxStarGoodsModule getStarRightsGoodsModule() {
        return StarRightsGoodsModule;
    }

    public void setAccountStarNum(String accountStarNum) {
        this.accountStarNum = accountStarNum;
    }

    public void setExpiringStarNum(String expiringStarNum) {
        this.expiringStarNum = expiringStarNum;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setStarAdvBeanList(List<LxStarAdvBean> starAdvBeanList) {
        this.starAdvBeanList = starAdvBeanList;
    }

    public void setStarLimitedGoodsModule(LxStarGoodsModule starLimitedGoodsModule) {
        StarLimitedGoodsModule = starLimitedGoodsModule;
    }

    public void setStarRightsGoodsModule(LxStarGoodsModule starRightsGoodsModule) {
        StarRightsGoodsModule = starRightsGoodsModule;
    }
}
