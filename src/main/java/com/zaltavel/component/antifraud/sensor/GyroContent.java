/*
 * Builds the gyroscope counterpart of the accelerometer export. Rows from GyroInfo.get for the
 * event's start and stop become JSON objects with time, x, y and z, and null rows are skipped.
 */
package com.zaltavel.component.antifraud.sensor;

import com.zaltavel.component.antifraud.db.info.GyroInfo;
import com.zaltavel.component.antifraud.extra.AntiExtraUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GyroContent {

    public JSONArray getGyroInfoJson(Duration event) {
        JSONArray result = new JSONArray();
        try {
            List<GyroInfo> infos = GyroInfo.get(event.start, event.stop);
            if (infos != null && infos.size() > 0) {
                for (int i = 0; i < infos.size(); i++) {
                    GyroInfo gyroInfo = infos.get(i);
                    if (gyroInfo != null) {
                        JSONObject one = new JSONObject();
                        // Integer division drops the milliseconds, so 12345 becomes 12.
                        one.put("time", gyroInfo.getTime() / 1000L);
                        one.put("x", gyroInfo.getX());
                        one.put("y", gyroInfo.getY());
                        one.put("z", gyroInfo.getZ());
                        result.put(one);
                    }
                }
            }
        } catch (Exception e) {
            // On any exception the failure is uploaded and the partly filled array is returned.
            AntiExtraUtil.uploadException(e);
        }
        return result;
    }
}
