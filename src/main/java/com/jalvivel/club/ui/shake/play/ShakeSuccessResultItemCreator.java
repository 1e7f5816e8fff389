/*
 * Recreates ShakeSuccessResultItem instances from a Parcel through its Parcel constructor and
 * supplies arrays of the requested size, as Android Parcelable unmarshalling requires.
 */
package com.jalvivel.club.ui.shake.play;

import android.os.Parcel;
import android.os.Parcelable;

final class ShakeSuccessResultItemCreator implements Parcelable.Creator<ShakeSuccessResultItem> {
    @Override
    public ShakeSuccessResultItem createFromParcel(Parcel source) {
        return new ShakeSuccessResultItem(source);
    }

    @Override
    public ShakeSuccessResultItem[] newArray(int size) {
        return new ShakeSuccessResultItem[size];
    }
}
