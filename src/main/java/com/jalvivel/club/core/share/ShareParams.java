/*
 * Holds one share request, parsed from JSON or built from a scene number, plus two nested types.
 * ShareData keeps the raw "data" object. ShareDetailConfig loads a default title and description
 * from the "share_detail" static router item. The scene also fixes shareType through
 * computeShareType, which both constructors call last.
 */
package com.jalvivel.club.core.share;

import android.text.TextUtils;

import com.jalvivel.club.common.tools.CommonUtils;
import com.zaltavel.component.approuter.AppRouterManager;
import com.zaltavel.component.basebizinterface.approuter.StaticItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享类(包含详情页所需的配置文件)
 */
public final class ShareParams {

    public static class ShareDetailConfig {

        public String shareTitle;
        public String shareDesc;

        /**
         * The fields stay null when the router item is missing or has no arguments; if the
         * arguments are not valid JSON, the exception is printed and the fields also stay null.
         */
        public ShareDetailConfig() {
            //初始化值
            StaticItem cfg = AppRouterManager.getStaticItemByKey("share_detail");
            if (cfg == null || TextUtils.isEmpty(cfg.mArguments)) {
                return;
            }
            try {
                JSONObject args = new JSONObject(cfg.mArguments);
                shareTitle = args.optString("shareTitle", "");
                shareDesc = args.optString("shareDesc", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static ShareDetailConfig newDetailConfig() {
        return new ShareDetailConfig();
    }

    /**
     * Result callback that ShareSingleTask passes to ShareSender; neither constructor sets it.
     */
    public ShareResultCallback detail;

    public int scene;
    public int shareType;
    public String titleUrl;
    public String title;
    public String content;
    public String imgUrl;
    public String platform;

    public ShareData data;
    public String shareSubtitle;

    public String wxUserName;
    public String wxPath;

    public String wxImgUrl;
    public String wxMiniProgramType;


    public static class ShareData {
        private JSONObject dataJson;
        public String imgUrl;

        public ShareData(JSONObject ob) {
            dataJson = CommonUtils.nonNullJson(ob);
            // imgUrl is "" when the data object has no imgUrl key.
            imgUrl = dataJson.optString("imgUrl","");
        }

        public String toJsonString() {
            return dataJson != null ? dataJson.toString() : "";
        }
    }

    public ShareParams(JSONObject jsonObject) {
        JSONObject json = CommonUtils.nonNullJson(jsonObject);
        scene = json.optInt("scene");
        title = json.optString("title");
        titleUrl = json.optString("titleUrl");
        content = json.optString("content");
        String camelCaseImgUrl = json.optString("imgUrl");
        // The camelCase key wins; the lowercase "imgurl" key is read only when "imgUrl" is missing
        // or empty.
        imgUrl = TextUtils.isEmpty(camelCaseImgUrl) ? json.optString("imgurl") : camelCaseImgUrl;
        platform = json.optString("platform");
        wxUserName = json.optString("wxUserName");
        wxPath = json.optString("wxPath");
        wxImgUrl = json.optString("wxImgUrl");
        wxMiniProgramType = json.optString("wxMiniProgramType");
        // data stays null when the "data" key is absent or does not hold a JSON object.
        JSONObject dataJsonObj = json.optJSONObject("data");
        if (dataJsonObj != null) {
            data = new ShareData(dataJsonObj);
        }
        computeShareType();
    }

    public ShareParams(int scene) {
        this.scene = scene;
        computeShareType();
    }

    /**
     * Maps scene to shareType: 1, 2 and 4 give 2, 3 gives 11, and 5 gives 4. Any other scene
     * leaves shareType untouched, which is 0 from the field default.
     */
    private void computeShareType() {
        switch (scene) {
            case 1:
            case 2:
            case 4:
                shareType = 2;
                break;
            case 3:
                shareType = 11;
                break;
            case 5:
                shareType = 4;
                break;
            default:
                break;
        }
    }
}
