/*
 * Parses a receive section into a point cost, current and old prices with display texts from
 * NumberFormatUtils, a text line, and a list of user tags from which an image address may be
 * taken.
 */
package com.jalvivel.club.model.home.bean;

import com.jalvivel.club.common.tools.CommonUtils;
import com.jalvivel.club.common.tools.NumberFormatUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReceiveInfo {
    public int consumePoint;
    public double price;
    public double oldPrice;
    public String priceText;
    public String oldPriceText;
    public String text;
    public String imgUrl;
    public ArrayList<UserTag> userTags;

    public static final class UserTag {
        public String type;
        public String content;

        public UserTag(JSONObject object) {
            object = CommonUtils.nonNullJson(object);
            type = object.optString("type");
            content = object.optString("content");
        }
    }

    public ReceiveInfo(JSONObject object) {
        object = CommonUtils.nonNullJson(object);
        consumePoint = object.optInt("consumePoint");
        // A missing or non-numeric price falls back to 0, and both texts are still built from that
        // 0.
        price = object.optDouble("price", 0);
        oldPrice = object.optDouble("oldPrice", 0);
        priceText = NumberFormatUtils.formatRatioPercent(price, 0, 2);
        oldPriceText = NumberFormatUtils.formatRatioPercent(oldPrice, 0, 2);
        text = object.optString("text");
        JSONArray array = object.optJSONArray("userTags");
        // userTags stays null, not empty, when the array is missing or has no elements.
        if (array != null && array.length() > 0) {
            int numbers = array.length();
            userTags = new ArrayList<>(numbers);
            for (int i = 0; i < numbers; i++) {
                // A non-object element yields a UserTag built from null. For example, tags
                // [{type:img,content:a.png},{type:text}] set imgUrl to a.png, while an img tag at
                // index 1 leaves imgUrl null.
                userTags.add(new UserTag(array.optJSONObject(i)));
                // only the first tag may supply the image
                if (i == 0) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        String type = item.optString("type");
                        if ("img".equals(type)) {
                            imgUrl = item.optString("content");
                        }
                    }
                }
            }
        }
    }
}
