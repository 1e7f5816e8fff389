/*
 * Carries WeChat's auth answer across a Parcel. writeToParcel writes errCode then five strings,
 * and the Parcel constructor reads them back in exactly that order, so a field added to one must
 * be added to the other at the same place.
 */
package com.jalvivel.club.core.pay.other;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 微信授权结果: what WeChat answered to an auth request (errCode 0 ok, -2 cancelled, -4 denied,
 * -1 failed before WeChat answered).
 */
public class WXAuthItem implements Parcelable {

    public static final Creator<WXAuthItem> CREATOR = new WXAuthItemCreator();

    public int errCode;
    public String errStr;
    public String code;
    public String state;
    public String lang;
    public String country;

    public WXAuthItem() {
    }

    WXAuthItem(Parcel in) {
        errCode = in.readInt();
        errStr = in.readString();
        code = in.readString();
        state = in.readString();
        lang = in.readString();
        country = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errCode);
        dest.writeString(errStr);
        dest.writeString(code);
        dest.writeString(state);
        dest.writeString(lang);
        dest.writeString(country);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }
}
