/*
 * Parses the update-check JSON reply into an UpdateBean. A nonzero result stops parsing and
 * returns false; otherwise result_rows fills the bean using opt getters, so missing keys give 0,
 * false or empty strings rather than exceptions.
 */
package com.jalvivel.club.core.update;

import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;
import com.jalvivel.club.core.statistics.error.ErrorReportHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateResultData extends BaseCompatibleResultData {
    @Override
    public boolean parseData(JSONObject data) throws JSONException {
        // getInt and getString throw JSONException when result or res_info is missing, before any
        // bean is made.
        result = data.getInt("result");
        resInfo = data.getString("res_info");
        if (result != 0) {
            // updateBean keeps its previous value, which is null on a fresh instance.
            return false;
        }
        JSONObject jsonObject = data.optJSONObject("result_rows");
        UpdateBean updateBean = new UpdateBean();
        // Without result_rows, the returned bean keeps its constructor defaults, including a null
        // updateLink.
        if (jsonObject != null) {
            updateBean.isForceUpdate = jsonObject.optInt("is_force_update") == 1;
            updateBean.isNeedUpdate = jsonObject.optInt("is_need_update") == 1;
            updateBean.updateContent = jsonObject.optString("update_content");
            updateBean.updateLink = jsonObject.optString("update_link");
            updateBean.updateTitle = jsonObject.optString("update_title");
            updateBean.updateVersionCode = jsonObject.optString("update_version_code");
            updateBean.updateMd5 = jsonObject.optString("update_md5");
            updateBean.remark = jsonObject.optString("remark");
            updateBean.systemCode = jsonObject.optInt("system_code");
            String codes = jsonObject.optString("channel_code");
            // Splits on '&': "a&b" gives [a, b], and a missing key gives a list holding one empty
            // string.
            String[] splits = codes.split("\\&");
            updateBean.channelCodes = new ArrayList<>();
            for (String code : splits) {
                updateBean.channelCodes.add(code);
            }
            updateBean.picUrl = jsonObject.optString("pic_url");

            String fontColor = jsonObject.optString("font_color");
            int color;
            if (null != fontColor && fontColor.length() > 0) {
                try {
                    // Strips "0x", parses six hex digits and subtracts 0x1000000 to set the alpha
                    // byte to FF: "0xFF0000" gives 16711680 − 16777216 = −65536, which is
                    // 0xFFFF0000, opaque red. An eight-digit value exceeds int range and falls to
                    // the catch, as does a leading '#'.
                    color = Integer.parseInt(fontColor.replace("0x", ""), 16) - 0x1000000;
                } catch (NumberFormatException e) {
                    color = 0;
                    // An unparseable colour becomes 0 and is reported instead of failing the whole
                    // parse.
                    ErrorReportHelper.reportThrowable(90002700, e, 0);
                }
            } else {
                color = 0;
            }
            updateBean.fontColor = color;

            String buttonColor = jsonObject.optString("button_color");
            int bcolor;
            if (null != buttonColor && buttonColor.length() > 0) {
                try {
                    // Same conversion as the font colour, applied to the button colour.
                    bcolor = Integer.parseInt(buttonColor.replace("0x", ""), 16) - 0x1000000;
                } catch (NumberFormatException e) {
                    bcolor = 0;
                    ErrorReportHelper.reportThrowable(90002700, e, 0);
                }
            } else {
                bcolor = 0;
            }
            updateBean.buttonColor = bcolor;
        }


        this.updateBean = updateBean;
        return true;
    }

    public UpdateBean updateBean;
}
