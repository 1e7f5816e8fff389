/*
 * Rebuilds CustomLock objects from a Parcel through the CustomLock constructor that takes a
 * Parcel, and allocates typed arrays, as Parcelable.Creator requires.
 */
package com.jalvivel.club.common.tools;

import android.os.Parcel;
import android.os.Parcelable;

final class CustomLockCreator implements Parcelable.Creator<CustomLock> {
  @Override public CustomLock createFromParcel(Parcel source) {
    return new CustomLock(source);
  }

  @Override public CustomLock[] newArray(int size) {
    return new CustomLock[size];
  }
}
