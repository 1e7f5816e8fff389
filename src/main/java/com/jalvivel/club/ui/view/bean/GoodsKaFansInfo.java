package com.jalvivel.club.ui.view.bean;

import com.jalvivel.club.common.tools.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GoodsKaFansInfo{

    /**
     * The object is passed through CommonUtils.nonNullJson before it is read. userList stays null
     * when "userList" is missing or empty. Entries that are not objects are skipped, so the list
     * can be shorter than the array.
     */
    public GoodsKaFansInfo(JSONObject object){
        object = CommonUtils.nonNullJson(object);
        text = object.optString("text");
        JSONArray userLiList = object.optJSONArray("userList");
        if(userLiList!=null && userLiList.length() > 0) {
            int len = userLiList.length();
            userList = new ArrayList<>(len);
            for(int i=0; i<len; ++i) {
                JSONObject user = userLiList.optJSONObject(i);
                if(user!=null) {
                    userList.add(user.optString("icon"));
                }
            }
        }
    }

    public String text;
    public ArrayList<String> userList;
}
