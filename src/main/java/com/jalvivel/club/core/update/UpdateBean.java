/*
 * Holds one update-check result as public fields and carries it across Parcel boundaries.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and CREATOR
 * rebuilds beans through UpdateBeanCreator.
 */
package com.jalvivel.club.core.update;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UpdateBean implements Parcelable {
    /**
     * Starts as an empty string; UpdateResultData overwrites it, and a missing JSON key also gives
     * an empty string.
     */
    public String updateMd5 = "";

    public boolean isForceUpdate;

    public boolean isNeedUpdate;

    public String updateContent;

    public String updateLink;

    public String updateTitle;

    public String updateVersionCode;

    public String remark;

    public int systemCode = 0;

    /**
     * Filled by splitting the server's channel_code on '&'; a bean from the no-arg constructor
     * holds null here until filled.
     */
    public ArrayList<String> channelCodes;
    public String picUrl;
    /**
     * ARGB colours parsed from hex strings by UpdateResultData; 0 when absent or unparseable.
     */
    public int fontColor;
    public int buttonColor;

    public UpdateBean() {
    }

    public String getUpdateLink() {
        return updateLink;
    }

    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }

    public String getUpdateMd5() {
        return updateMd5;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    /**
     * Delegates to UpdateBeanCreator, whose createFromParcel calls the protected Parcel
     * constructor.
     */
    public static final Creator<UpdateBean> CREATOR = new UpdateBeanCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as single bytes, 1 for true, and come back as true for any nonzero byte.
        dest.writeByte(this.isForceUpdate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNeedUpdate ? (byte) 1 : (byte) 0);
        dest.writeString(this.updateContent);
        dest.writeString(this.updateTitle);
        dest.writeString(this.updateLink);
        dest.writeString(this.updateVersionCode);
        dest.writeString(this.updateMd5);
        dest.writeString(this.remark);
        dest.writeInt(this.systemCode);
        // A null list is written in a form that createStringArrayList reads back as null.
        dest.writeStringList(this.channelCodes);
        dest.writeString(this.picUrl);
        dest.writeInt(this.fontColor);
        dest.writeInt(this.buttonColor);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must be added at
     * the same position in both.
     */
    protected UpdateBean(Parcel in) {
        this.isForceUpdate = in.readByte() != 0;
        this.isNeedUpdate = in.readByte() != 0;
        this.updateContent = in.readString();
        this.updateTitle = in.readString();
        this.updateLink = in.readString();
        this.updateVersionCode = in.readString();
        this.updateMd5 = in.readString();
        this.remark = in.readString();
        this.systemCode = in.readInt();
        this.channelCodes = in.createStringArrayList();
        this.picUrl = in.readString();
        this.fontColor = in.readInt();
        this.buttonColor = in.readInt();
    }
}
