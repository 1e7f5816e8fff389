/*
 * Rebuilds PlayerBean objects from a Parcel through PlayerBean's Parcel constructor, and allocates
 * arrays of the requested size for Android Parcelable unmarshalling.
 */
package com.jalvivel.club.ui.shake.play;

import android.os.Parcel;
import android.os.Parcelable;

final class PlayerBeanCreator implements Parcelable.Creator<PlayerBean> {
    @Override
    public PlayerBean createFromParcel(Parcel source) {
        return new PlayerBean(source);
    }

    @Override
    public PlayerBean[] newArray(int size) {
        return new PlayerBean[size];
    }
}
