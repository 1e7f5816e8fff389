/*
 * A Parcelable description of a failed shake round: reason text, payback text, error code and
 * whether shaking again is allowed. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so the two must change together. The nested Choice parcels nothing so
 * far.
 */
package com.jalvivel.club.ui.shake.fail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Why a shake round failed, handed to PlayFailActivity as the "fail_reason" extra: the reason
 * shown as the title, the text about the points paid back, the server's error code, and whether
 * the user may shake again.
 */
public class ShakeFailReason implements Parcelable {

    public static final Parcelable.Creator<ShakeFailReason> CREATOR = new ShakeFailReasonCreator();

    public String reasonText;
    public String payBackText;
    public int errorCode;
    /**
     * A fresh object allows another shake until a sender clears this.
     */
    public boolean canShakeAgain = true;

    public ShakeFailReason() {
    }

    ShakeFailReason(Parcel in) {
        reasonText = in.readString();
        payBackText = in.readString();
        errorCode = in.readInt();
        // The boolean travels as an int, 1 or 0, so any nonzero value reads as true.
        canShakeAgain = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reasonText);
        dest.writeString(payBackText);
        dest.writeInt(errorCode);
        dest.writeInt(canShakeAgain ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** A choice offered on the failure page; it carries nothing yet. */
    public static class Choice implements Parcelable {

        /**
         * Any field added to Choice must be written and read here in the same order, or the parcel
         * loses its alignment.
         */
        public static final Parcelable.Creator<Choice> CREATOR = new ChoiceCreator();

        public Choice() {
        }

        Choice(Parcel in) {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
