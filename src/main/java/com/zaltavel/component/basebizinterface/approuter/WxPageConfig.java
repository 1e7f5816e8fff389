/*
 * Page configuration built either from a JSON string by resolver or from a Parcel, carrying name,
 * key, URL, the jsMd5 and fileMd5 strings and display flags. resolver fills every field except key
 * and always sets showPageBottom to false. The Parcel round trip stores each boolean as one byte.
 */
package com.zaltavel.component.basebizinterface.approuter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WxPageConfig implements Parcelable {

    public String key;
    public String name;
    /**
     * Starts as an empty string and stays so unless resolver finds a name longer than 24
     * characters.
     */
    public String jsMd5 = "";
    public String url;
    public boolean enable = false;
    public boolean showHeader;
    public boolean showPageBottom;
    public String fileMd5 = "";
    public boolean transparentBg;

    /**
     * Returns null for null or empty input and for text org.json cannot parse as an object;
     * missing keys take org.json defaults, so an absent enable or isShowPageHeader reads as 0 and
     * becomes false.
     */
    public static WxPageConfig resolver(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        WxPageConfig weex = new WxPageConfig();
        JSONObject json;
        try {
            json = new JSONObject(data);
            weex.enable = json.optInt("enable") == 1;
            weex.name = json.optString("name");
            // Takes characters 8 to 23 as jsMd5: a 30-character name gives a 16-character value,
            // while a name of 24 characters or fewer leaves jsMd5 empty.
            if (!TextUtils.isEmpty(weex.name) && weex.name.length() > 24) {
                weex.jsMd5 = weex.name.substring(8, 24);
            }
            weex.url = json.optString("url");
            weex.showHeader = json.optInt("isShowPageHeader") == 1;
            weex.showPageBottom = false;
            weex.fileMd5 = json.optString("fileMd5");
            // Read as a JSON boolean, unlike the integer 1/0 flags above.
            weex.transparentBg = json.optBoolean("transparent");
            return weex;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "[" + this.name + " key:" + this.key + "jsMd5:" + this.jsMd5 + "url:" + this.url
                + " enable:" + this.enable + " showHeader:" + this.showHeader
                + " showPageBottom:" + this.showPageBottom + " fileMd5:" + this.fileMd5
                + " transparentBg:" + this.transparentBg
                + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The private Parcel constructor must read fields in this same order; booleans go out as 1
        // or 0 and come back true for any non-zero byte.
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeString(this.jsMd5);
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        dest.writeString(this.url);
        dest.writeByte(this.showHeader ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showPageBottom ? (byte) 1 : (byte) 0);
        dest.writeString(this.fileMd5);
        dest.writeByte(this.transparentBg ? (byte) 1 : (byte) 0);
    }

    public WxPageConfig() {
    }

    private WxPageConfig(Parcel in) {
        this.key = in.readString();
        this.name = in.readString();
        this.jsMd5 = in.readString();
        this.enable = in.readByte() != 0;
        this.url = in.readString();
        this.showHeader = in.readByte() != 0;
        this.showPageBottom = in.readByte() != 0;
        this.fileMd5 = in.readString();
        this.transparentBg = in.readByte() != 0;
    }

    public static final Creator<WxPageConfig> CREATOR = new Creator<WxPageConfig>() {
        @Override
        public WxPageConfig createFromParcel(Parcel source) {
            return new WxPageConfig(source);
        }

        @Override
        public WxPageConfig[] newArray(int size) {
            return new WxPageConfig[size];
        }
    };
}
