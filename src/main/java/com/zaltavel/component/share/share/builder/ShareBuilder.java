/*
 * Mutable carrier for one share. The caller chains the setters, each storing its argument and
 * returning this, and the share code reads the values back through the getters. Nothing is checked
 * or defaulted, so an unset string reads null, an unset number 0 and an unset flag false, and
 * every reader must accept these. Setting a field twice keeps the last value.
 */
package com.zaltavel.component.share.share.builder;

import com.zaltavel.component.baseinterface.share.ShareResultListener;

/**
 * What one share shows and sends: the content, the platforms offered and how the panel looks.
 */
public class ShareBuilder {

    private String title;
    private String titleUrl;
    private String content;
    private String imgUrl;
    private String imgFilePath;
    /**
     * A string of SupportSharePlatform codes, e.g. "17" for WeChat and copy link; nothing here
     * checks that the codes exist.
     */
    private String platformList;
    private String singleImgUrl;
    private String pageId;
    private String tip;
    private String wxImgUrl;
    private String wxUserName;
    private String wxPath;
    private String wxMiniProgramType;
    /**
     * No range is enforced here, so 0 or a negative count reaches the reader unchanged.
     */
    private int column;
    private int shareType;
    private int requestCode;
    private boolean preShow;
    private boolean singleImageShareType;
    /**
     * Null unless set; callers of getResultListener must check before calling it.
     */
    private ShareResultListener resultListener;

    /**
     * Example chain: new ShareBuilder().setTitle(t).setPlatformList("12").setColumn(4) yields one
     * builder with those three fields set and the rest at their defaults.
     */
    public ShareBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareBuilder setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
        return this;
    }

    public ShareBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public ShareBuilder setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public ShareBuilder setImgFilePath(String imgFilePath) {
        this.imgFilePath = imgFilePath;
        return this;
    }

    /**
     * Replaces the whole list; to offer fewer targets pass a shorter code string, e.g. "7" for
     * copy link only.
     */
    public ShareBuilder setPlatformList(String platformList) {
        this.platformList = platformList;
        return this;
    }

    public ShareBuilder setSingleImgUrl(String singleImgUrl) {
        this.singleImgUrl = singleImgUrl;
        return this;
    }

    public ShareBuilder setPageId(String pageId) {
        this.pageId = pageId;
        return this;
    }

    public ShareBuilder setTip(String tip) {
        this.tip = tip;
        return this;
    }

    public ShareBuilder setWxImgUrl(String wxImgUrl) {
        this.wxImgUrl = wxImgUrl;
        return this;
    }

    public ShareBuilder setWxUserName(String wxUserName) {
        this.wxUserName = wxUserName;
        return this;
    }

    public ShareBuilder setWxPath(String wxPath) {
        this.wxPath = wxPath;
        return this;
    }

    public ShareBuilder setWxMiniProgramType(String wxMiniProgramType) {
        this.wxMiniProgramType = wxMiniProgramType;
        return this;
    }

    public ShareBuilder setColumn(int column) {
        this.column = column;
        return this;
    }

    public ShareBuilder setShareType(int shareType) {
        this.shareType = shareType;
        return this;
    }

    public ShareBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public ShareBuilder setPreShow(boolean preShow) {
        this.preShow = preShow;
        return this;
    }

    public ShareBuilder setSingleImageShareType(boolean singleImageShareType) {
        this.singleImageShareType = singleImageShareType;
        return this;
    }

    /**
     * The listener is kept by reference, so it stays reachable for as long as the builder does.
     */
    public ShareBuilder setResultListener(ShareResultListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    /**
     * Getters return the stored value or reference as it is, with no copy or fallback.
     */
    public String getTitle() {
        return title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgFilePath() {
        return imgFilePath;
    }

    public String getPlatformList() {
        return platformList;
    }

    public String getSingleImgUrl() {
        return singleImgUrl;
    }

    public String getPageId() {
        return pageId;
    }

    public String getTip() {
        return tip;
    }

    public String getWxImgUrl() {
        return wxImgUrl;
    }

    public String getWxUserName() {
        return wxUserName;
    }

    public String getWxPath() {
        return wxPath;
    }

    public String getWxMiniProgramType() {
        return wxMiniProgramType;
    }

    public int getColumn() {
        return column;
    }

    public int getShareType() {
        return shareType;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public boolean isPreShow() {
        return preShow;
    }

    public boolean isSingleImageShareType() {
        return singleImageShareType;
    }

    public ShareResultListener getResultListener() {
        return resultListener;
    }
}
