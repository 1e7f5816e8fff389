/*
 * Holds one device fingerprint result and moves it between JSON text and Parcel form. The result
 * is an encrypted code, a validity value, a similarity flag, its origin, an error code and a UID.
 * resolveJson and toJsonStr use the same six keys, so non-null fields survive a round trip.
 * writeToParcel and the Parcel constructor must keep the same field order and types.
 */
package com.zaltavel.component.antifraud.finger;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.zaltavel.component.antifraud.core.AntiSDK;
import com.zaltavel.component.antifraud.extra.AntiExtraUtil;

import org.json.JSONObject;

/**
 * Describe: 设备指纹
 */
public class DeviceFingerItem implements Parcelable {

    /**
     * 数据有效期
     */
    public long validDate;

    /**
     * 加密后的唯一码
     */
    public String macCode;

    // 相似度是否满足条件
    // 如果该值为 false ，则UID属于相似度不满足条件的
    // 如果该值为 true ，则UID属于相似度满足条件的
    public boolean isSimilarValid;

    /**
     * 是否来源于服务端
     */
    public boolean isFromServer;

    /**
     * 网络请求错误码
     */
    public int errorType;

    /**
     * UID
     */
    public String uid;

    /**
     * resolveJson uses the same -1 default when errorType is absent.
     */
    public DeviceFingerItem() {
        this.isSimilarValid = false;
        this.isFromServer = false;
        this.errorType = -1;
    }

    @NonNull
    public static DeviceFingerItem resolveJson(String source) throws Exception {
        DeviceFingerItem item = new DeviceFingerItem();
        JSONObject jsonObject = new JSONObject(source);
        item.validDate = jsonObject.optLong("validDate", 0);
        item.macCode = jsonObject.optString("macCode", "");
        item.isSimilarValid = jsonObject.optBoolean("isSimilarValid", false);
        item.isFromServer = jsonObject.optBoolean("isFromServer", false);
        item.errorType = jsonObject.optInt("errorType", -1);
        item.uid = jsonObject.optString("uid");
        return item;
    }

    public String toJsonStr() {
        JSONObject json = new JSONObject();
        try {
            json.put("validDate", validDate);
            // A null macCode or uid makes put drop that key, so resolveJson later reads "" for it.
            json.put("macCode", macCode);
            json.put("isSimilarValid", isSimilarValid);
            json.put("isFromServer", isFromServer);
            json.put("errorType", errorType);
            json.put("uid", uid);
        } catch (Exception e) {
            // A JSON error is logged, and the fields added so far are still returned.
            AntiExtraUtil.logE(AntiSDK.getTag(), "", e);
        }
        return json.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.validDate);
        dest.writeString(this.macCode);
        // Each boolean is written as one byte, 1 or 0, and the Parcel constructor reads any
        // non-zero byte as true.
        dest.writeByte((byte) (this.isSimilarValid ? 1 : 0));
        dest.writeByte((byte) (this.isFromServer ? 1 : 0));
        dest.writeInt(this.errorType);
        dest.writeString(this.uid);
    }

    /**
     * Reads in exactly the order writeToParcel writes, so a change to either method must be
     * mirrored in the other.
     */
    protected DeviceFingerItem(Parcel in) {
        this.validDate = in.readLong();
        this.macCode = in.readString();
        this.isSimilarValid = in.readByte() != 0;
        this.isFromServer = in.readByte() != 0;
        this.errorType = in.readInt();
        this.uid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceFingerItem> CREATOR = new Creator<DeviceFingerItem>() {
        @Override
        public DeviceFingerItem createFromParcel(Parcel source) {
            return new DeviceFingerItem(source);
        }

        @Override
        public DeviceFingerItem[] newArray(int size) {
            return new DeviceFingerItem[size];
        }
    };
}
