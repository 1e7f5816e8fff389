/*
 * Rebuilds a ShakeFailReason from a Parcel through its Parcel constructor; PlayFailActivity reads
 * one under the key fail_reason.
 */
package com.jalvivel.club.ui.shake.fail;

import android.os.Parcel;
import android.os.Parcelable;

final class ShakeFailReasonCreator implements Parcelable.Creator<ShakeFailReason> {
  @Override
  public ShakeFailReason createFromParcel(Parcel in) {
    return new ShakeFailReason(in);
  }

  @Override
  public ShakeFailReason[] newArray(int size) {
    return new ShakeFailReason[size];
  }
}
