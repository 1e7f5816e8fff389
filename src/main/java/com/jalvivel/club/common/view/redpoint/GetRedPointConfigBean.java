/*
 * Parses the red-dot query response into one RedPointItem per requested key, taking the key list
 * from the request that was sent rather than from the response. A non-zero result returns false
 * before anything is read. A missing result_rows object or key list still counts as success, with
 * an empty list. Keys absent from result_rows become cancelled items that carry only the requested
 * key. Keys that are present copy key, dot type, count and clear flag, and the "mine" item is also
 * kept in mHomeRedItem.
 */
package com.jalvivel.club.common.view.redpoint;

import com.google.gson.JsonArray;
import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRedPointConfigBean extends BaseCompatibleResultData {

    public ArrayList<RedPointItem> redPointList = new ArrayList<>(8);

    //key为mine的红点
    public RedPointItem mHomeRedItem;

    @Override
    public boolean parseData(JSONObject json) throws JSONException {
        result = json.getInt("result");
        resInfo = json.getString("res_info");
        if (result != 0) {
            return false;
        }
        JSONObject result_rows = json.optJSONObject("result_rows");
        if (result_rows == null) {
            return true;
        }
        // Parsing depends on the request being the GetRedPointConfigScene that sent the query; any
        // other request type leaves the list empty but still returns true.
        Object requestBean = super.requestBean;
        if (requestBean instanceof GetRedPointConfigScene) {
            JsonArray keys = ((GetRedPointConfigScene) requestBean).keys;
            if (keys == null) {
                return true;
            }
            for (int i = 0; i < keys.size(); i++) {
                String keyValue = keys.get(i).getAsString();
                JSONObject optObject = result_rows.optJSONObject(keyValue);
                RedPointItem redPointItem = new RedPointItem();
                if (optObject == null) {
                    redPointItem.isCancel = true;
                    redPointItem.mKey = keyValue;
                    redPointList.add(redPointItem);
                } else {
                    // The key comes from the response object, not from keyValue, so lookups by key
                    // match what the server returned.
                    redPointItem.mKey = optObject.optString("key");
                    redPointItem.mDotType = optObject.optInt("dotType");
                    redPointItem.mRedNum = optObject.optInt("count");
                    // Only a value of exactly 1 makes the dot clearable; a missing field or any
                    // other value reads as false.
                    redPointItem.mCanClear = optObject.optInt("canClear") == 1;
                    redPointItem.isCancel = false;

                    if (RedPointUtil.KEY_HOME_AVATAR.equals(redPointItem.mKey)) {
                        mHomeRedItem = redPointItem;
                    }

                    redPointList.add(redPointItem);
                }

            }
        }
        return true;
    }
}
