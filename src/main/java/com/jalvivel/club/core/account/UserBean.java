/*
 * A serializable user record mapped by Gson, with one getter and setter per field. Every field,
 * including level, point and days, is kept as a String, so callers parse numbers themselves.
 */
package com.jalvivel.club.core.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserBean implements Serializable{
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("icon")
    private String icon;
    @SerializedName("level")
    private String level;
    /**
     * Stored as text; a numeric reply becomes its string form only if Gson's lenient conversion
     * accepts it.
     */
    @SerializedName("point")
    private String point;
    @SerializedName("sex")
    private String sex;
    @SerializedName("days")
    private String days;
    @SerializedName("uid")
    private String uid;
    /**
     * Gson binds the key "nikname" exactly as written here, whatever the Java field is called. The
     * value must match what the JSON sends.
     */
    @SerializedName("nikname")
    private String nikMame;


    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNikMame() {
        return nikMame;
    }

    public void setNikMame(String nikMame) {
        this.nikMame = nikMame;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
