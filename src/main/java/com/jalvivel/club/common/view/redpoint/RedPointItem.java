/*
 * Holds the state of one red dot and can be passed between Android components as a Parcelable.
 */
package com.jalvivel.club.common.view.redpoint;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 小红点item数据
 */
public class RedPointItem implements Parcelable{
    public String mKey;
    public int mDotType;
    public boolean mCanClear;
    public int mRedNum;
    /**
     * GetRedPointConfigBean never sets this, so parsed items keep the default text.
     */
    public String mRedText = "NEW";
    /**
     * Starts as cancelled; the parser sets it to false only for keys found in the response.
     */
    public boolean isCancel = true;

    //红点有数字显示
    public final static int RED_POINT_TYPE_NUM = 30;
    //红点类型是NEW标识
    public final static int RED_POINT_TYPE_STRING = 20;
    //普通红点标识
    public final static int RED_POINT_TYPE_NORMAL = 10;

    public RedPointItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.mKey);
        parcel.writeInt(this.mDotType);
        // Each boolean is stored as one byte, 1 for true, and any non-zero byte reads back as
        // true.
        parcel.writeByte(this.mCanClear ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.mRedNum);
        parcel.writeString(this.mRedText);
        parcel.writeByte(this.isCancel ? (byte) 1 : (byte) 0);
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them: key, type, clear flag,
     * count, text, cancel flag. Changing one side without the other shifts every later field.
     */
    protected RedPointItem(Parcel parcel) {
        this.mKey = parcel.readString();
        this.mDotType = parcel.readInt();
        this.mCanClear = parcel.readByte() != 0;
        this.mRedNum = parcel.readInt();
        this.mRedText = parcel.readString();
        this.isCancel = parcel.readByte() != 0;
    }

    public static final Creator<RedPointItem> CREATOR = new Creator<RedPointItem>() {
        @Override
        public RedPointItem createFromParcel(Parcel source) {
            return new RedPointItem(source);
        }

        @Override
        public RedPointItem[] newArray(int size) {
            return new RedPointItem[size];
        }
    };
}
