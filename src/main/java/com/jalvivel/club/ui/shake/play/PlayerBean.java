/*
 * A Parcelable row for one player of a shake room: identity, shaking state, eggs won, tag, shake
 * text and rank. The parcel constructor mirrors writeToParcel field by field, and a change to one
 * without the other shifts every later field.
 */
package com.jalvivel.club.ui.shake.play;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One player of a shake room, parsed from the poll reply's player_list (ShakeRoomResult) and
 * handed to PlaySuccessActivity in the "list" extra.
 */
public class PlayerBean implements Parcelable {

    public static final Parcelable.Creator<PlayerBean> CREATOR = new PlayerBeanCreator();

    /** uid */
    public String uid;
    /** nickname */
    public String nickName;
    /** icon */
    public String avatarUrl;
    /** state == 1: still shaking. */
    public boolean shaking;
    /** points_prize: the eggs won this round. */
    public int eggs;
    /** sex */
    public int gender;
    /** style: the kind of the tag (1 fastest, 2 slowest). */
    public int tagType;
    /** The first tag's text. */
    public String tagText;
    /** The shake count text, such as "28次". */
    public String shakeText;
    /** 1-based rank in the server's list. */
    public int rank;
    /** Whether the success list has already animated this row; not parcelled. */
    public boolean animated;

    public PlayerBean() {
    }

    PlayerBean(Parcel in) {
        uid = in.readString();
        nickName = in.readString();
        avatarUrl = in.readString();
        // Booleans travel as 1 or 0, and any nonzero int reads as true.
        shaking = in.readInt() != 0;
        eggs = in.readInt();
        gender = in.readInt();
        tagType = in.readInt();
        // Ints and strings alternate here exactly as they are written; reading a string where an
        // int was written would corrupt every later field.
        tagText = in.readString();
        shakeText = in.readString();
        rank = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(nickName);
        dest.writeString(avatarUrl);
        dest.writeInt(shaking ? 1 : 0);
        dest.writeInt(eggs);
        dest.writeInt(gender);
        dest.writeInt(tagType);
        dest.writeString(tagText);
        dest.writeString(shakeText);
        dest.writeInt(rank);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
