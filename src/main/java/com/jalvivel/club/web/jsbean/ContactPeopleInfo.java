package com.jalvivel.club.web.jsbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One looked-up phone number with the contact name found for it, sent back to the page.
 */
public class ContactPeopleInfo implements Serializable {

    @SerializedName("phoneNum")
    @Expose
    private String phoneNum;

    @SerializedName("name")
    @Expose
    private String name;

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setName(String name) {
        this.name = name;
    }
}
