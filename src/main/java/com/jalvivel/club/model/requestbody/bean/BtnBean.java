/*
 * A Gson model of one server-sent dialog button. Its text and link fields have only getters, so
 * they are filled while parsing.
 */
package com.jalvivel.club.model.requestbody.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A dialog button from the server: its text and the link that it opens.
 */
public class BtnBean implements Serializable {

    @SerializedName("text")
    private String text;
    @SerializedName("link")
    private String link;

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }
}
