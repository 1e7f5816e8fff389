/*
 * A parcelable, time-limited lock flag: lock() sets it and stamps the current time, and
 * isLockedFor reports it held only within the given milliseconds of that stamp.
 */
package com.jalvivel.club.common.tools;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomLock implements Parcelable {

    private boolean locked = false;
    private long lockTime = System.currentTimeMillis();

    public static final Creator<CustomLock> CREATOR = new CustomLockCreator();

    public CustomLock() {
    }

    private void updateLockTime() {
        lockTime = System.currentTimeMillis();
    }

    /**
     * Example: locked at t=1000 and asked at t=1400 with 500, the elapsed 400 is below 500, so
     * true; at t=1600 it is false, though the flag stays set.
     */
    public boolean isLockedFor(final int lockTimeMs) {
        return locked && isWithin(lockTimeMs);
    }

    public void unlock() {
        this.locked = false;
    }

    public void lock() {
        locked = true;
        updateLockTime();
    }

    private boolean isWithin(final int lockTimeMs) {
        return System.currentTimeMillis() - lockTime < lockTimeMs;
    }

    /**
     * Fields are read in the order writeToParcel writes them, byte then long; changing only one
     * side scrambles the state.
     */
    protected CustomLock(Parcel in) {
        locked = in.readByte() != 0;
        lockTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeLong(lockTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
