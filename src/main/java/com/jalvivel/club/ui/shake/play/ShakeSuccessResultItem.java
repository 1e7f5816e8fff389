/*
 * A Parcelable bundle of a shake room's figures: the user's egg total, join points, current and
 * target shakes, prize pool range, group total, level, bonus rate and base eggs. Longs and ints
 * are mixed, and the parcel constructor reads each with the same width and in the same order as
 * writeToParcel, so both must change together.
 */
package com.jalvivel.club.ui.shake.play;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The figures of a shake room, parsed from the poll reply (ShakeRoomResult) and handed to
 * PlaySuccessActivity as the "success_result" extra.
 */
public class ShakeSuccessResultItem implements Parcelable {

    public static final Parcelable.Creator<ShakeSuccessResultItem> CREATOR = new ShakeSuccessResultItemCreator();

    /** points_player: the user's eggs. */
    public long totalEggs;
    /** room_info.points_join */
    public long joinPoints;
    /** room_info.shake_current */
    public long shakeCurrent;
    /** room_info.shake_target */
    public long shakeTarget;
    /** room_info.prize_pool_min */
    public int prizePoolMin;
    /** room_info.prize_pool_max */
    public int prizePoolMax;
    /** room_info.points_total: the eggs of the whole group. */
    public int groupTotalEggs;
    /** room_info.points_level */
    public String pointsLevel;
    /** room_info.points_addition: the bonus in percent. */
    public int additionRate;
    /** room_info.points_base: the eggs before the bonus. */
    public int baseEggs;

    public ShakeSuccessResultItem() {
    }

    /**
     * The first four values are longs and the rest ints or a string. Reading a long with readInt,
     * or the reverse, would misalign every field after it.
     */
    ShakeSuccessResultItem(Parcel in) {
        totalEggs = in.readLong();
        joinPoints = in.readLong();
        shakeCurrent = in.readLong();
        shakeTarget = in.readLong();
        prizePoolMin = in.readInt();
        prizePoolMax = in.readInt();
        groupTotalEggs = in.readInt();
        pointsLevel = in.readString();
        additionRate = in.readInt();
        baseEggs = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the parcel constructor depends on; keep additions
        // at matching positions in both.
        dest.writeLong(totalEggs);
        dest.writeLong(joinPoints);
        dest.writeLong(shakeCurrent);
        dest.writeLong(shakeTarget);
        dest.writeInt(prizePoolMin);
        dest.writeInt(prizePoolMax);
        dest.writeInt(groupTotalEggs);
        dest.writeString(pointsLevel);
        dest.writeInt(additionRate);
        dest.writeInt(baseEggs);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
