/*
 * Parses a multi-image upload response into a list of per-file items, keeping only the files the
 * server reports as successful.
 */
package com.zaltavel.component.netok.upload;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadMultiImagesResult extends UploadResult
{

    public ArrayList<UploadMultiImgItem> multiImgList = new ArrayList<>();
    /**
     * retcode and retmsg are required and throw if absent, while a missing or empty results array
     * leaves multiImgList empty. Each item's allUrl is domain followed directly by url, and an
     * item is dropped when retcodeforfile is nonzero; a missing code counts as 0, so the item is
     * kept. Returns true whenever nothing throws.
     */
    @Override
    public boolean parseData(JSONObject object) throws Exception
    {
        this.retCode = object.getInt("retcode");
        this.retMsg = object.getString("retmsg");
        JSONArray array = object.optJSONArray("results");
        if (array != null && array.length()>0)
        {
            UploadMultiImgItem model;
            for (int i=0;i<array.length();i++)
            {
                JSONObject imObj = array.optJSONObject(i);
                model = new UploadMultiImgItem();
                model.id = imObj.optInt("id");
                model.domain = imObj.optString("domain");
                model.filename = imObj.optString("filename");
                model.retCodeForFile = imObj.optInt("retcodeforfile", 0);
                model.retMsgForFile = imObj.optString("retmsgforfile");
                model.src = imObj.optString("src");
                model.url = imObj.optString("url");
                model.allUrl = model.domain + model.url;
                if (model.retCodeForFile == 0) multiImgList.add(model);
            }
        }
        return true;
    }

}
