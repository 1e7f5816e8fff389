/*
 * Parses the server reply that the presenter requests with AddRoomRequest into either success data
 * (room id, poll interval, egg counts) or a ShakeFailReason. parseData returns false only when the
 * top-level result code is non-zero; a failure status inside result_rows still counts as parsed
 * and sets isSuccess to false.
 */
package com.jalvivel.club.ui.shake.play;

import com.jalvivel.club.ui.shake.fail.ShakeFailReason;
import com.zaltavel.component.baseinterface.net.BaseCompatibleResultData;

import org.json.JSONObject;

public class ShakeEggResult extends BaseCompatibleResultData {
    public boolean isSuccess;
    public ShakeFailReason failReason;
    public String roomId;
    /**
     * Milliseconds; stays 1000 unless a successful status overwrites it.
     */
    public int interval = 1000;

    public long myCrtEggs;
    public long myReduceEggs;
    public long myGiftEggs;

    @Override
    public boolean parseData(JSONObject rootObject) throws Exception {
        // getInt and getString throw when result or res_info is missing, so parsing fails before
        // the code is checked.
        result = rootObject.getInt("result");
        resInfo = rootObject.getString("res_info");
        if (result != 0) {
            return false;
        }
        JSONObject rows = rootObject.getJSONObject("result_rows");
        // A missing status reads as -1 and takes the failure branch.
        if (rows.optInt("status", -1) == 0) {
            isSuccess = true;
            roomId = rows.getString("room_id");
            // The server sends seconds: an absent value counts as 1, giving 1000 ms, and 3 becomes
            // 3000.
            interval = rows.optInt("interval", 1) * 1000;

            myCrtEggs = rows.optLong("points_player");
            myReduceEggs = rows.optLong("points_reduce");
            myGiftEggs = rows.optLong("points_gift");
        } else {
            isSuccess = false;
            failReason = new ShakeFailReason();
            failReason.reasonText = rows.optString("title");
            failReason.payBackText = rows.optString("sub_title");
            failReason.errorCode = rows.optInt("error_code");
        }
        return true;
    }
}
