/*
 * Rebuilds UpdateBean instances from a Parcel, and makes sized arrays, through UpdateBean's
 * protected Parcel constructor.
 */
package com.jalvivel.club.core.update;

import android.os.Parcel;
import android.os.Parcelable;

final class UpdateBeanCreator implements Parcelable.Creator<UpdateBean> {
    @Override
    public UpdateBean createFromParcel(Parcel source) {
        return new UpdateBean(source);
    }

    @Override
    public UpdateBean[] newArray(int size) {
        return new UpdateBean[size];
    }
}
