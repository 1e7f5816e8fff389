/*
 * Describes one goods module as Gson reads it: module id, name and remark, two paging values, a
 * list of goods items and two lists of tag values. StarGoodsBean holds a single item's id, name,
 * picture, remark, sales, stock, prices and skip address. TagValueBean holds an id and name pair
 * used by both the type and price tag lists. Every scalar value, numbers and flags included, is
 * kept as the string Gson reads, and any missing key or list is left null.
 */
package com.jalvivel.club.model.home.bean;

import com.google.gson.annotations.SerializedName;
import com.zaltavel.component.baseinterface.net.BaseResultData;

import java.io.Serializable;
import java.util.List;

public class LxStarGoodsModule extends BaseResultData implements Serializable {
    @SerializedName("moduleId")
    private String moduleId;

    @SerializedName("moduleName")
    private String moduleName;

    @SerializedName("remark")
    private String remark;

    /**
     * hasNextPage is a String, so a JSON boolean true arrives as "true" and must be compared as
     * text rather than tested as a boolean.
     */
    @SerializedName("hasNextPage")
    private String hasNextPage;

    /**
     * hasPullNum is likewise a String; nothing in this class converts it to a number.
     */
    @SerializedName("hasPullNum")
    private String hasPullNum;

    /**
     * The key mallGoodsDtoList maps to starGoodsList. An empty JSON array gives an empty list,
     * while a missing key gives null.
     */
    @SerializedName("mallGoodsDtoList")
    private List<StarGoodsBean> starGoodsList;

    /**
     * The type and price tag lists share TagValueBean and differ only in their JSON keys.
     */
    @SerializedName("typeTagValueList")
    private List<TagValueBean> typeTagList;

    @SerializedName("priceTagValueList")
    private List<TagValueBean> priceTagList;

    public static class TagValueBean implements Serializable {

        @SerializedName("tagValueId")
        private String tagValueId;

        @SerializedName("tagValueName")
        private String tagValueName;

        public String getTagValueId() {
            return tagValueId;
        }

        public String getTagValueName() {
            return tagValueName;
        }

        public void setTagValueId(String tagValueId) {
            this.tagValueId = tagValueId;
        }

        public void setTagValueName(String tagValueName) {
            this.tagValueName = tagValueName;
        }
    }

    public static class StarGoodsBean implements Serializable {

        @SerializedName("goodsId")
        private String goodsId;

        /**
         * Several goods keys differ from their field names: name, picUrl, sales and leftInStock
         * map to goodsName, goodsPicUrl, goodsSales and leftAmount.
         */
        @SerializedName("name")
        private String goodsName;

        @SerializedName("picUrl")
        private String goodsPicUrl;

        /**
         * This remark key is read inside each item and is separate from the module-level remark,
         * because Gson resolves keys within each nested object.
         */
        @SerializedName("remark")
        private String goodsRemark;

        @SerializedName("sales")
        private String goodsSales;

        @SerializedName("leftInStock")
        private String leftAmount;

        @SerializedName("originPrice")
        private String originPrice;

        /**
         * paymentInRmb and paymentInStar fill payPrice and payStar, kept beside originPrice as
         * unparsed strings, so one item can carry both a money value and a star value.
         */
        @SerializedName("paymentInRmb")
        private String payPrice;

        @SerializedName("paymentInStar")
        private String payStar;

        @SerializedName("skipUrl")
        private String skipUrl;

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsPicUrl() {
            return goodsPicUrl;
        }

        public String getGoodsRemark() {
            return goodsRemark;
        }

        public String getGoodsSales() {
            return goodsSales;
        }

        public String getLeftAmount() {
            return leftAmount;
        }

        public String getOriginPrice() {
            return originPrice;
        }

        public String getPayPrice() {
            return payPrice;
        }

        public String getPayStar() {
            return payStar;
        }

        public String getSkipUrl() {
            return skipUrl;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setGoodsPicUrl(String goodsPicUrl) {
            this.goodsPicUrl = goodsPicUrl;
        }

        public void setGoodsRemark(String goodsRemark) {
            this.goodsRemark = goodsRemark;
        }

        public void setGoodsSales(String goodsSales) {
            this.goodsSales = goodsSales;
        }

        public void setLeftAmount(String leftAmount) {
            this.leftAmount = leftAmount;
        }

        public void setOriginPrice(String originPrice) {
            this.originPrice = originPrice;
        }

        public void setPayPrice(String payPrice) {
            this.payPrice = payPrice;
        }

        public void setPayStar(String payStar) {
            this.payStar = payStar;
        }

        public void setSkipUrl(String skipUrl) {
            this.skipUrl = skipUrl;
        }
    }

    public String getHasNextPage() {
        return hasNextPage;
    }

    public String getHasPullNum() {
        return hasPullNum;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public List<TagValueBean> getPriceTagList() {
        return priceTagList;
    }

    public String getRemark() {
        return remark;
    }

    public List<StarGoodsBean> getStarGoodsList() {
        return starGoodsList;
    }

    public List<TagValueBean> getTypeTagList() {
        return typeTagList;
    }

    public void setHasNextPage(String hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setHasPullNum(String hasPullNum) {
        this.hasPullNum = hasPullNum;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setPriceTagList(List<TagValueBean> priceTagList) {
        this.priceTagList = priceTagList;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStarGoodsList(List<StarGoodsBean> starGoodsList) {
        this.starGoodsList = starGoodsList;
    }

    public void setTypeTagList(List<TagValueBean> typeTagList) {
        this.typeTagList = typeTagList;
    }
}
