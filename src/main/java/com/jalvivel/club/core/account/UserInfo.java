/*
 * The signed-in user's profile, built from two JSON shapes. fromJson reads the server's keys;
 * parse reads the app's own stored form, which toJson writes and AccountManager keeps in
 * preferences. Both builders end by deriving vip from userLevel.
 */
package com.jalvivel.club.core.account;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvivel.club.common.tools.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有关用户信息
 */
public class UserInfo {
    public String userIconUrl;
    public String userName;
    public int starPoint;
    public int sex;
    public int userLevel;
    public String mobile;
    /**
     * Derived and never written by toJson. Changing userLevel directly leaves it unchanged until
     * the object is rebuilt.
     */
    public boolean vip;

    /**
     * Instances come only from parse or fromJson, so vip is always set once at creation.
     */
    private UserInfo() {

    }

    public static UserInfo parse(String data) {
        UserInfo result = new UserInfo();
        JSONObject json;
        try {
            // Empty or invalid JSON becomes an empty object, so parse never returns null. Missing
            // keys give "" for strings and 0 for sex and userLevel.
            if (!TextUtils.isEmpty(data)) {
                json = new JSONObject(data);
            } else {
                json = new JSONObject();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            json = new JSONObject();
        }

        result.userName = json.optString("userName");
        result.userIconUrl = json.optString("userIconUrl");
        result.sex = json.optInt("sex");
        // Defaults to -1 here but to 0 in fromJson when the key is absent.
        result.starPoint = json.optInt("starPoint", -1);
        result.userLevel = json.optInt("userLevel", 0);
        result.mobile = json.optString("mobile","");
        result.computeVip();
        return result;
    }

    private void computeVip(){
        // Example: level 10 gives true; 9 or 11 give false.
        vip = (userLevel == 10);
    }

    /**
     * 解析 JSON 中的用户信息
     */
    public static UserInfo fromJson(JSONObject cacheUserInfo) {
        // The keys differ from parse ("icon", "nickname", "point", "level"), so server JSON must
        // not be passed to parse.
        JSONObject json = CommonUtils.nonNullJson(cacheUserInfo);
        UserInfo result = new UserInfo();
        result.userIconUrl = json.optString("icon");
        result.userName = json.optString("nickname");
        result.sex = json.optInt("sex");
        result.starPoint = json.optInt("point");
        result.userLevel = json.optInt("level");
        result.mobile = json.optString("mobile");
        result.computeVip();
        return result;
    }

    /**
     * 将用户信息保存为Json */
    @NonNull
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            //保存用户头像URL
            json.put("userIconUrl", userIconUrl);
            //保存用户名
            json.put("userName", userName);
            //    星级
            json.put("starPoint", starPoint);
            //性别
            json.put("sex", sex);
            //会员等级
            json.put("userLevel", userLevel);
            //手机号码
            json.put("mobile",mobile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The keys written here are exactly the ones parse reads, so a saved profile round-trips;
        // vip is recomputed on load.
        return json.toString();
    }
}
