/*
 * Parcelable picture record shared by the grid and the selection. Equality and hash use only the
 * path, so the same file reached through two folders is a single selection entry. Two camera
 * cells, both with a null path, are equal to each other.
 */
package com.ixlelor.imagechoose.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 图片实体：一张图片的路径、名称和时间。两张图片的路径相同即视为同一张。
 */
public class Image implements Parcelable {
    public String path;
    public String name;
    public long time;
    /**
     * true for the grid's camera entry, which stands for "take a photo" and has no file.
     */
    public boolean isCamera;

    public Image(String path, String name, long time, boolean isCamera) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.isCamera = isCamera;
    }

    protected Image(Parcel in) {
        path = in.readString();
        name = in.readString();
        time = in.readLong();
        // Fields are read in the same order writeToParcel writes them: path, name, time, then
        // isCamera as one byte. Changing one side alone corrupts the other fields.
        isCamera = in.readByte() != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Image)) {
            return false;
        }
        // TextUtils.equals treats two null paths as equal, and name, time and isCamera are
        // ignored.
        return TextUtils.equals(path, ((Image) o).path);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null path hashes to 0, the same for every camera cell.
        return path != null ? path.hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(time);
        dest.writeByte((byte) (isCamera ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
