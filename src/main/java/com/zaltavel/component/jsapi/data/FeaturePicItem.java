/*
 * Parcelable holder for a picture URL and a title, so the pair can be passed through Android
 * intents or bundles.
 */
package com.zaltavel.component.jsapi.data;

import android.os.Parcel;
import android.os.Parcelable;

public class FeaturePicItem implements Parcelable {

    public FeaturePicItem() {

    }

    /**
     * Reads the fields in the same order writeToParcel writes them, picUrl then title; changing
     * one order without the other swaps the two values.
     */
    protected FeaturePicItem(Parcel in) {
        picUrl = in.readString();
        title = in.readString();
    }

    public static final Creator<FeaturePicItem> CREATOR = new Creator<FeaturePicItem>() {
        @Override
        public FeaturePicItem createFromParcel(Parcel in) {
            return new FeaturePicItem(in);
        }

        @Override
        public FeaturePicItem[] newArray(int size) {
            return new FeaturePicItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(picUrl);
        dest.writeString(title);
    }
    public String picUrl;
    public String title;
}
