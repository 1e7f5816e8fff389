/*
 * Carries four public strings across Android Parcels; writeToParcel and the Parcel constructor
 * must handle them in the same order.
 */
package com.zaltavel.component.baseinterface.idcardidentify;

import android.os.Parcel;
import android.os.Parcelable;

public class IDCardMsg implements Parcelable {

    public String citizenId;//身份证号码
    public String name;//姓名
    public String creditFront;//身份证正面地址
    public String creditBack;//身份证反面地址

    public IDCardMsg(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order is citizenId, name, creditFront, creditBack; reordering here without changing
        // the constructor swaps values on read, and null strings survive the round trip.
        dest.writeString(citizenId);
        dest.writeString(name);
        dest.writeString(creditFront);
        dest.writeString(creditBack);
    }

    protected IDCardMsg(Parcel in) {
        citizenId = in.readString();
        name = in.readString();
        creditFront = in.readString();
        creditBack = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel and to allocate typed
     * arrays of them.
     */
    public static final Creator<IDCardMsg> CREATOR = new Creator<IDCardMsg>() {
        @Override
        public IDCardMsg createFromParcel(Parcel in) {
            return new IDCardMsg(in);
        }

        @Override
        public IDCardMsg[] newArray(int size) {
            return new IDCardMsg[size];
        }
    };
}
