/*
 * Parcelable creator that rebuilds a WXAuthItem through its parcel constructor and allocates empty
 * arrays of the requested size.
 */
package com.jalvivel.club.core.pay.other;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * WXAuthItem 的 CREATOR
 */
final class WXAuthItemCreator implements Parcelable.Creator<WXAuthItem> {
    @Override
    public WXAuthItem createFromParcel(Parcel source) {
        return new WXAuthItem(source);
    }

    @Override
    public WXAuthItem[] newArray(int size) {
        return new WXAuthItem[size];
    }
}
