/*
 * Carries the twelve text fields of a product template as Gson maps them from JSON: title, product
 * name, share text, nickname, avatar and image addresses, price prefix, discount and original
 * prices, detail, button text and link address. It has no logic. Every field is a String with a
 * getter and setter, and any key missing from the JSON leaves its field null.
 */
package com.jalvivel.club.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TemplateBean implements Serializable {
    @SerializedName("title")
    private String title;
    @SerializedName("productName")
    private String productName;
    @SerializedName("shareText")
    private String shareText;
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("avatarUrl")
    private String avatarUrl;
    @SerializedName("imgUrl")
    private String imgUrl;
    /**
     * The price fields are Strings, so Gson keeps the JSON value as text; a JSON number such as
     * 9.9 is read as the string "9.9", and nothing here parses or compares prices.
     */
    @SerializedName("pricePrefix")
    private String pricePrefix;
    @SerializedName("discountPrice")
    private String discountPrice;
    @SerializedName("originalPrice")
    private String originalPrice;
    @SerializedName("detail")
    private String detail;
    @SerializedName("btnText")
    private String btnText;
    @SerializedName("linkUrl")
    private String linkUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getDetail() {
        return detail;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getPricePrefix() {
        return pricePrefix;
    }

    public String getProductName() {
        return productName;
    }

    public String getShareText() {
        return shareText;
    }

    public String getTitle() {
        return title;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPricePrefix(String pricePrefix) {
        this.pricePrefix = pricePrefix;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
