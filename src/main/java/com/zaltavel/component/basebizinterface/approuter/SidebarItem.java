/*
 * Parcelable value object describing one sidebar entry by id, key, title, title colours, image
 * URLs, tag and argument string, so it can travel in a Parcel. writeToParcel and the Parcel
 * constructor move all eleven string fields, and CREATOR rebuilds items through that constructor.
 */
package com.zaltavel.component.basebizinterface.approuter;

import android.os.Parcel;
import android.os.Parcelable;

public class SidebarItem implements Parcelable {
    public String id;
    public String imgUrl;
    public String key;
    public String title;
    public String titleColor;
    public String titleOnColor;
    public String bigImgUrl;
    public String imgOnUrl;
    public String bigImgOnUrl;
    public String tag;
    public String arguments;

    public SidebarItem() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, imgUrl, key, title, titleColor, titleOnColor, bigImgUrl, tag,
        // imgOnUrl, bigImgOnUrl, arguments; tag comes before imgOnUrl, unlike the field
        // declarations.
        dest.writeString(this.id);
        dest.writeString(this.imgUrl);
        dest.writeString(this.key);
        dest.writeString(this.title);
        dest.writeString(this.titleColor);
        dest.writeString(this.titleOnColor);
        dest.writeString(this.bigImgUrl);
        dest.writeString(this.tag);
        dest.writeString(this.imgOnUrl);
        dest.writeString(this.bigImgOnUrl);
        dest.writeString(this.arguments);
    }

    /**
     * Reads in exactly the write order; adding or moving a field on one side only would shift
     * every later value into the wrong field.
     */
    protected SidebarItem(Parcel in) {
        this.id = in.readString();
        this.imgUrl = in.readString();
        this.key = in.readString();
        this.title = in.readString();
        this.titleColor = in.readString();
        this.titleOnColor = in.readString();
        this.bigImgUrl = in.readString();
        this.tag = in.readString();
        this.imgOnUrl = in.readString();
        this.bigImgOnUrl = in.readString();
        this.arguments = in.readString();
    }

    public static final Parcelable.Creator<SidebarItem> CREATOR = new Parcelable.Creator<SidebarItem>() {
        @Override
        public SidebarItem createFromParcel(Parcel source) {
            return new SidebarItem(source);
        }

        @Override
        public SidebarItem[] newArray(int size) {
            return new SidebarItem[size];
        }
    };
}
