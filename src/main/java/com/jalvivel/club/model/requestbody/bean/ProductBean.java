/*
 * Serializable product record filled by Gson. It holds a coupon flag, an identifier, a name, three
 * price figures, a rebate figure and a list of image addresses, each with a getter and setter.
 * Every numeric-looking value is kept as a String, so the bean does no parsing or rounding.
 * Callers must convert these values before comparing them or doing arithmetic.
 */
package com.jalvivel.club.model.requestbody.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductBean implements Serializable {

    /**
     * hasCoupon is a string, not a boolean, so how it is read depends on the exact text that
     * arrives in the JSON.
     */
    @SerializedName("hasCoupon")
    private String hasCoupon;
    @SerializedName("skuId")
    private String skuId;
    @SerializedName("name")
    private String name;
    @SerializedName("originalPrice")
    private String originalPrice;
    @SerializedName("couponAmount")
    private String couponAmount;
    @SerializedName("arrivalPrice")
    private String arrivalPrice;
    @SerializedName("userRebate")
    private String userRebate;
    /**
     * The JSON key is the singular img while the field is imgs. Gson leaves the list null when the
     * key is absent, so callers should check before iterating.
     */
    @SerializedName("img")
    private List<String> imgs;

    public String getHasCoupon() {
        return hasCoupon;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getName() {
        return name;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getArrivalPrice() {
        return arrivalPrice;
    }

    public String getUserRebate() {
        return userRebate;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setHasCoupon(String hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setArrivalPrice(String arrivalPrice) {
        this.arrivalPrice = arrivalPrice;
    }

    public void setUserRebate(String userRebate) {
        this.userRebate = userRebate;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }
}
