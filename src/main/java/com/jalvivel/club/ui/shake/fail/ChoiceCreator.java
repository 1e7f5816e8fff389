/*
 * Rebuilds ShakeFailReason.Choice objects from a Parcel through Choice's Parcel constructor, and
 * allocates typed arrays of the requested size for parceled lists.
 */
package com.jalvivel.club.ui.shake.fail;

import android.os.Parcel;
import android.os.Parcelable;

final class ChoiceCreator implements Parcelable.Creator<ShakeFailReason.Choice> {

  @Override
  public ShakeFailReason.Choice createFromParcel(Parcel in) {
    return new ShakeFailReason.Choice(in);
  }

  @Override
  public ShakeFailReason.Choice[] newArray(int size) {
    return new ShakeFailReason.Choice[size];
  }
}
